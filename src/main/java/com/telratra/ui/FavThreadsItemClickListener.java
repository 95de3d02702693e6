/*
 * Opens a favourited thread when its row is tapped, passing the row map's "tid" as an extra to
 * BbsViewThreadActivity.
 */
package com.telratra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class FavThreadsItemClickListener implements AdapterView.OnItemClickListener {

	final MemberFavThreadsActivity activity;

	FavThreadsItemClickListener(MemberFavThreadsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The adapter's getItem reads the activity's threads list at the tapped position.
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = ((HashMap<String, String>) activity.adapter
				.getItem(position));
		// A null item, which getItem returns when threads is null, or an empty map opens nothing.
		if (map == null || map.size() <= 0)
			return;
		Bundle bundle = new Bundle();
		Intent intent = new Intent(activity, BbsViewThreadActivity.class);
		bundle.putString("tid", map.get("tid"));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}
