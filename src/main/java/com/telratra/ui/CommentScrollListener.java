/*
 * Pages more comments in when the list is scrolled to its bottom, advancing CommentActivity's page
 * and calling loadComments, or hiding the footer and showing a toast when offline.
 */
package com.telratra.ui;

import android.view.View;
import android.widget.AbsListView;

import com.telratra.util.ToastUtils;

final class CommentScrollListener implements AbsListView.OnScrollListener {
    final CommentActivity commentActivity;

    CommentScrollListener(CommentActivity cmtact) {
        commentActivity = cmtact;
    }

    public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads only when the last row is visible and the list holds 20 to 99 rows; e.g. first 15,
        // visible 5, total 20 gives 15 + 5 = 20 and triggers, while 100 rows stop paging.
        if(commentActivity.comments != null && commentActivity.comments.size() != 0 && firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount < 100 && totalItemCount >= 20) {
            if(commentActivity.hasMore) {
                if(commentActivity.isNetworkAvailable()) {
                    commentActivity.showLoadingFooter(commentActivity);
                    // The page is advanced before loadComments, which requests the new page number.
                    commentActivity.page = 1 + commentActivity.page;
                    commentActivity.loadComments();
                } else {
                    commentActivity.footerView.setVisibility(View.GONE);
                    ToastUtils.showToast(commentActivity, R.string.Net_Failure);
                }
            }
        }
    }

    public final void onScrollStateChanged(AbsListView abslistview, int i) {
    }
}
