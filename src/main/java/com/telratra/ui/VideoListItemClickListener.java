package com.telratra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telratra.model.NewsItem;

final class VideoListItemClickListener implements AdapterView.OnItemClickListener {

	final VideoListActivity activity;

	VideoListItemClickListener(VideoListActivity paramVideoListActivity) {
		activity = paramVideoListActivity;
	}

	public final void onItemClick(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {

		Object localObject = activity.adapter.getItem(paramInt);

		if ((localObject instanceof NewsItem)) {
			NewsItem localNewsItem = (NewsItem) localObject;
			Bundle localBundle = new Bundle();
			Intent localIntent = new Intent(activity,
					VideoShowActivity.class);
			localBundle.putString("id", localNewsItem.articleId);
			localBundle.putString("cid", localNewsItem.typeId);
			localIntent.putExtras(localBundle);
			activity.startActivity(localIntent);
		}

	}
	
}
