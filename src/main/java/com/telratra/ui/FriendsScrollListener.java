/*
 * Loads further pages of friends once the last row is visible, or hides the footer and shows a
 * network-failure toast when offline.
 */
package com.telratra.ui;

import android.view.View;
import android.widget.AbsListView;

import com.telratra.util.ToastUtils;

final class FriendsScrollListener implements AbsListView.OnScrollListener {

	final MemberFriendsActivity activity;

	FriendsScrollListener(MemberFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visibleCount,
			int total) {
		if (activity.friends == null || activity.friends.size() == 0) return;
		// load the next page once the last item is visible
		if (first + visibleCount != total) return;
		// Only lists of 20 to 99 rows with hasMore set page on; at 100 rows reaching the end
		// requests nothing.
		if (total < 100 && total >= 20 && activity.hasMore) {
			if (!activity.isNetworkAvailable()) {
				activity.footerView.setVisibility(View.GONE);
				ToastUtils.showToast(activity, R.string.Net_Failure);
				return;
			}
			// page is raised before loadPage is called, so with page at 1 loadPage runs with page
			// 2. When offline the return above leaves page untouched.
			activity.startLoadMore();
			activity.page++;
			activity.loadPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
