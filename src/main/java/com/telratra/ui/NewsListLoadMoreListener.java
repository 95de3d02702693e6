/*
 * Pages the news list: when the last row scrolls into view it bumps the activity's page and calls
 * loadData, or, offline, hides the loading row and shows a network toast.
 */
package com.telratra.ui;

import android.view.View;
import android.widget.AbsListView;

import com.telratra.util.ToastUtils;

final class NewsListLoadMoreListener implements AbsListView.OnScrollListener {
	final NewsListSecondActivity activity;

	NewsListLoadMoreListener(NewsListSecondActivity activity) {
		this.activity = activity;
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires only when the last visible row is the final item, the list holds 20 to 99 rows and
		// loading is true; e.g. 20 rows with 12 first and 8 visible (12+8=20) requests the next
		// page.
		if ((activity.items != null) && (activity.items.size() != 0) && (firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount < 100) && (totalItemCount >= 20) && activity.loading) {
			if (activity.isNetworkAvailable()) {
				activity.resetLoading();
				activity.page += 1; // 接着下一页
				activity.loadData();
			} else {
				activity.loadItem.setVisibility(View.GONE);
				ToastUtils.showToast(activity, R.string.Net_Failure);
			}
		}
	}

}
