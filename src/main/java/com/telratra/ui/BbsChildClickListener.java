/*
 * Opens the thread list for a forum when a child row of the expandable forum list is tapped,
 * passing the chosen forum id as the "fid" extra.
 */
package com.telratra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

final class BbsChildClickListener implements ExpandableListView.OnChildClickListener {

	final BbsActivity activity;

	BbsChildClickListener(BbsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		Bundle bundle = new Bundle();
		Intent intent = new Intent(activity, BbsThreadListActivity.class);
		// The group index picks a key from forumIds, that key picks the child id list from
		// forumChildren, and the child index picks the fid.
		@SuppressWarnings("unchecked")
		ArrayList<String> fidList = (ArrayList<String>) activity.forumChildren.get(activity.forumIds
				.get(groupPosition));
		bundle.putString("fid", fidList.get(childPosition));
		intent.putExtras(bundle);
		activity.startActivity(intent);

		return true;
	}

}
