/*
 * Loads the next page of emotions when the list is scrolled to its end, showing the loading footer
 * and disabling refresh first; when offline it removes the footer and shows a network-failure
 * toast.
 */
package com.telratra.ui;

import android.util.Log;
import android.widget.AbsListView;

import com.telratra.util.ToastUtils;

final class EmotionScrollListener implements AbsListView.OnScrollListener {
    final EmotionActivity emotionActivity;

    EmotionScrollListener(EmotionActivity emotionActivity) {
        this.emotionActivity = emotionActivity;
    }

    @Override    
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No paging happens until a first page has filled the list.
        if (emotionActivity.emotions==null || emotionActivity.emotions.size()==0)
            return;
        //当滑动到底部则自动加载下一页
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount >= 20){
            // hasMore gates the request, so once the activity clears it, scrolling to the end
            // stops loading.
            if (emotionActivity.hasMore){
                boolean connected = emotionActivity.isNetworkAvailable();
                if (connected) {                    
                    emotionActivity.showLoadingFooter(emotionActivity);
                    emotionActivity.disableRefresh(emotionActivity);
                    // page is advanced before loadEmotions, which requests that page, and the loading
                    // footer is added first.
                    emotionActivity.page++;
                    emotionActivity.emotionList.addFooterView(emotionActivity.loadingFooter);
                    emotionActivity.loadEmotions();
                } else { 
                    Log.e("Tag:", "true");
                    emotionActivity.emotionList.removeFooterView(emotionActivity.loadingFooter);                                 
                    ToastUtils.showToast(emotionActivity, R.string.Net_Failure);
                }                
            }                    
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
       
    } 
}
