/*
 * Retries loading from the "more" footer when online: errorState 0 reloads through loadNews, and
 * any other value continues through loadMore.
 */
package com.telratra.ui;

import android.view.View;

final class NewsListMoreClickListener implements View.OnClickListener {
	final NewsListActivity activity;

	NewsListMoreClickListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if(!activity.isNetworkAvailable()) return;
		if(activity.errorState==0){
			activity.loadNews();
		}else{
			activity.loadMore();
		}
	}
}
