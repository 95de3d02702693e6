/*
 * Loads the next page of a thread list when the user scrolls to the bottom. Paging depends on list
 * size, the hasMore flag and network availability; with no network it hides the loading view and
 * shows a network failure toast.
 */
package com.telratra.ui;

import android.view.View;
import android.widget.AbsListView;

import com.telratra.util.ToastUtils;

final class BbsThreadScrollListener implements AbsListView.OnScrollListener {

	final BbsThreadListActivity activity;

	BbsThreadScrollListener(BbsThreadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Pages only when the last row is on screen and the list holds 20 to 99 rows. For example,
		// 15+5==20 with hasMore set passes, while a list of 100 rows never pages again.
		if (activity.items == null || activity.items.size() == 0 || firstVisibleItem + visibleItemCount != totalItemCount || totalItemCount >= 100 || totalItemCount < 20 || !activity.hasMore) {
			return;
		}

		if (activity.isNetworkAvailable()) {
			BbsThreadListActivity.closePagingGate(activity);
			++activity.page;
			activity.loadPage();
		} else {
			activity.loadingView.setVisibility(View.GONE);
			ToastUtils.showToast(activity,
					R.string.Net_Failure);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
