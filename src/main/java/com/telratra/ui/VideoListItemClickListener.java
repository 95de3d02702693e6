/*
 * Opens the video detail screen for a tapped row, passing the item's articleId as id and its
 * typeId as cid. The item comes from the adapter, and the instanceof check ignores taps on
 * anything that is not a NewsItem, including null results.
 */
package com.telratra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telratra.model.NewsItem;

final class VideoListItemClickListener implements AdapterView.OnItemClickListener {

	final VideoListActivity activity;

	VideoListItemClickListener(VideoListActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent,
			View view, int position, long id) {

		Object item = activity.adapter.getItem(position);

		if ((item instanceof NewsItem)) {
			NewsItem video = (NewsItem) item;
			Bundle bundle = new Bundle();
			Intent intent = new Intent(activity,
					VideoShowActivity.class);
			bundle.putString("id", video.articleId);
			bundle.putString("cid", video.typeId);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}

	}
	
}
