/*
 * Loads the next page of photos once the last entry of picList scrolls into view, while the list
 * holds fewer than 50 entries and canLoadMore is set.
 */
package com.telratra.ui;

import android.widget.AbsListView;

final class PhotoScrollListener implements AbsListView.OnScrollListener{
	final PhotoActivity activity;
	PhotoScrollListener(PhotoActivity activity){
		this.activity = activity;
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Compares against picList's size, not totalItemCount; e.g. 20 entries with 15 first and 5
		// visible (15+5=20) triggers the load.
		if (activity.picList != null && activity.picList.size() != 0 && (firstVisibleItem + visibleItemCount == activity.picList.size())) {
			if (activity.picList.size() < 50) { //最后只加载50条新闻
				if (activity.canLoadMore) {
					activity.showBottomLoading();
					activity.hideErrorLayout();
					activity.resetLoadState();
					//下一页
					activity.page += 1;
					activity.loadPicList();
				}
			}
		}
	}
}
