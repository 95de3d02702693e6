/*
 * Loads the next page of videos when the last row becomes visible and adds the footer view while
 * the page loads. With no network it removes the footer and shows a failure toast.
 */
package com.telratra.ui;

import android.widget.AbsListView;

import com.telratra.util.ToastUtils;

final class VideoListScrollListener implements AbsListView.OnScrollListener {

	final VideoListActivity activity;

	VideoListScrollListener(VideoListActivity activity) {
		this.activity = activity;
	}

	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Requires at least 20 rows, the last row on screen and hasMore set; unlike the thread
		// list, there is no upper limit. For example, 10+10==20 passes.
		if ((activity.videos == null) || (activity.videos.size() == 0)
				|| (firstVisibleItem + visibleItemCount != totalItemCount)
				|| (totalItemCount < 20)
				|| (!activity.hasMore)) {
			return;
		}

		if (activity.isNetworkAvailable()) {
			VideoListActivity.closePagingGate(activity);
			VideoListActivity.leaveRefreshState(activity);
			activity.page += 1;
			activity.listView.addFooterView(activity.footerView);
			activity.loadVideos();
		} else {
			activity.listView.removeFooterView(activity.footerView);
			ToastUtils.showToast(activity,
					R.string.Net_Failure);
		}

	}

	public final void onScrollStateChanged(
			AbsListView view, int scrollState) {
	}
	
}
