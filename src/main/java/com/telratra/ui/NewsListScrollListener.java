/*
 * Tracks the news list's top row and fetches the next page when the user reaches the end of a list
 * of 20 or more rows.
 */
package com.telratra.ui;

import android.view.View;
import android.widget.AbsListView;

import com.telratra.util.ToastUtils;

final class NewsListScrollListener implements AbsListView.OnScrollListener{

	final NewsListActivity activity;

	NewsListScrollListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	
		
	}

	@Override
	public void onScroll(AbsListView view, int first, int visibleCount,
			int total) {
		// Recorded before any early return, so the list knows its first visible item even when the
		// data is empty.
		activity.newsListView.setFirstVisibleItem(first);
		
		if (activity.newsList == null || activity.newsList.size() == 0) return;
		// load the next page once the last item is visible
		if( first + visibleCount != total ) return;
		if (total < 20) return;
		
		// loading gates paging and is cleared before loadNews, so repeated scroll callbacks at the
		// bottom start one request. For example, first 15 plus 5 visible equals total 20, which
		// loads the next page once.
		if (activity.loading) {
			if (!activity.isNetworkAvailable()) {
				activity.errorRetryLayout.setVisibility(View.VISIBLE);
				activity.errorText.setText(R.string.Net_Failure);
				ToastUtils.showToast(activity, R.string.Net_Failure);
				return;
			}
			activity.loading = false;
			activity.disableRefresh();
			activity.pullRefreshing = false;
			activity.page++;
			activity.loadNews();
		}
	}
}
