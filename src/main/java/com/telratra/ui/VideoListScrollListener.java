package com.telratra.ui;

import android.widget.AbsListView;

import com.telratra.util.ToastUtils;

final class VideoListScrollListener implements AbsListView.OnScrollListener {

	final VideoListActivity activity;

	VideoListScrollListener(VideoListActivity activity) {
		this.activity = activity;
	}

	public final void onScroll(AbsListView paramAbsListView,
			int paramInt1, int paramInt2, int paramInt3) {

		if ((activity.videos == null) || (activity.videos.size() == 0)
				|| (paramInt1 + paramInt2 != paramInt3)
				|| (paramInt3 < 20)
				|| (!activity.hasMore)) {
			return;
		}

		if (activity.isNetworkAvailable()) {
			VideoListActivity.closePagingGate(activity);
			VideoListActivity.leaveRefreshState(activity);
			activity.page = (1 + activity.page);
			activity.listView.addFooterView(activity.footerView);
			activity.loadVideos();
		} else {
			activity.listView.removeFooterView(activity.footerView);
			ToastUtils.showToast(activity,
					R.string.Net_Failure);
		}

	}

	public final void onScrollStateChanged(
			AbsListView paramAbsListView, int paramInt) {
	}
	
}
