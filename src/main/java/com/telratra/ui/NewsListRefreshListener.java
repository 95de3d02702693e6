/*
 * Handles pull-to-refresh by restarting at page 1 with pullRefreshing set, showing the header
 * progress and reloading news.
 */
package com.telratra.ui;

import android.view.View;

import com.telratra.util.ToastUtils;
import com.telratra.widget.RefreshListener;

final class NewsListRefreshListener implements RefreshListener {
	final NewsListActivity activity;

	NewsListRefreshListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (!activity.isNetworkAvailable()) {
			// When offline, refreshComplete closes the pull at once and a toast reports the
			// failure.
			activity.newsListView.refreshComplete();
			ToastUtils.showToast(activity, R.string.Net_Failure);
			return;
		}
		activity.page = 1;
		activity.pullRefreshing = true;
		activity.headProgress.setVisibility(View.VISIBLE);
		activity.loadNews();
	}
}
