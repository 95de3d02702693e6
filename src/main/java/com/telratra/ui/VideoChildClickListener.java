/*
 * Opens the video list screen for a tapped child category and passes the category's child id as
 * the cid extra. The category is looked up in the activity's children list by group and child
 * position, so that list must match what the adapter shows. Returning true marks the click as
 * handled.
 */
package com.telratra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.telratra.model.CateList;

final class VideoChildClickListener implements ExpandableListView.OnChildClickListener {

	final VideoActivity activity;

	VideoChildClickListener(VideoActivity activity) {
		this.activity = activity;
	}

	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
									  int childPosition, long id) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(activity, VideoListActivity.class);
		CateList cateList = activity.children.get(groupPosition).get(childPosition);
		bundle.putInt("cid", cateList.getChildId());
		intent.putExtras(bundle);
		activity.startActivity(intent);
		return true;
	}
	
}
