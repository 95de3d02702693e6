/*
 * Opens the second-level news list for a tapped category, passing its "catid" and "cateName" as
 * extras.
 */
package com.telratra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class NewsCategoryClickListener implements AdapterView.OnItemClickListener {

	final NewsListActivity activity;

	NewsCategoryClickListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		@SuppressWarnings("unchecked")
		HashMap<String, String> item = (HashMap<String, String>) activity.moreAdapter
				.getItem(position);
		// getItem returns null when moreList is null, and then nothing opens. A map without those
		// keys still starts the activity, with null extras.
		if (item == null)
			return;
		Bundle bundle = new Bundle();
		Intent intent = new Intent(activity, NewsListSecondActivity.class);
		bundle.putString("catid", item.get("catid"));
		bundle.putString("cateName", item.get("cateName"));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}
