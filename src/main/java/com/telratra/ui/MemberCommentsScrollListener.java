/*
 * Loads the next comment page when the list is scrolled to its last row, between 20 and 99 rows
 * are loaded and the activity still expects more.
 */
package com.telratra.ui;

import android.view.View;
import android.widget.AbsListView;

import com.telratra.util.ToastUtils;

final class MemberCommentsScrollListener implements AbsListView.OnScrollListener {

	MemberCommentsScrollListener(MemberCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: 20 rows with rows 12 to 19 shown gives 12 + 8 == 20, so a page is requested.
		if (activity.comments != null && activity.comments.size() != 0
				&& (firstVisibleItem + visibleItemCount) == totalItemCount
				&& totalItemCount < 100 && totalItemCount >= 20
				&& activity.hasMore) {
			if (activity.isNetworkAvailable()) {
				activity.footerView.setVisibility(View.VISIBLE);
				// Clearing hasMore first stops repeated onScroll calls from requesting the same
				// page again.
				activity.hasMore = false;
				activity.page++;
				activity.loadPage();
			} else {
				activity.loadingItem.setVisibility(View.GONE);
				ToastUtils.showToast(activity, R.string.Net_Failure);
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	final MemberCommentsActivity activity;
}
