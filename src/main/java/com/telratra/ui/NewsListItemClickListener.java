/*
 * Opens the article screen for a tapped news row, passing the article id, the type id as channelId
 * and the title as extras.
 */
package com.telratra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.telratra.model.NewsItem;

final class NewsListItemClickListener implements AdapterView.OnItemClickListener {
	final NewsListActivity activity;
	NewsListItemClickListener(NewsListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The tapped position is reduced by one before lookup, so position 3 reads newsList index
		// 2.
		Object object = activity.newsAdapter.getItem(position - 1);
		// The instanceof test also skips a null item, which getItem returns when newsList is null.
		if (object instanceof NewsItem) {
			NewsItem newsItem = (NewsItem) object;
			Bundle bundle = new Bundle();
			Intent intent = new Intent(activity, NewsShowActivity.class);
			Log.e("NEWSID:", newsItem.articleId + "");
			bundle.putString("newsId", newsItem.articleId);
			bundle.putString("channelId", newsItem.typeId);
			bundle.putString("newsTitle", newsItem.title);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
