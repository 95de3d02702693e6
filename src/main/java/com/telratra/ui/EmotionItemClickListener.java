/*
 * Opens NewsShowActivity for a tapped emotion row, passing the article id, type id and title as
 * the newsId, channelId and newsTitle extras.
 */
package com.telratra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.telratra.model.NewsItem;

final class EmotionItemClickListener implements AdapterView.OnItemClickListener {
    final EmotionActivity emotionActivity;

    EmotionItemClickListener(EmotionActivity emotionActivity) {
        this.emotionActivity = emotionActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        Object objItem = emotionActivity.emotionAdapter.getItem(position);
        // Only NewsItem entries start the screen; a null item from an unloaded list, or any other
        // type, makes the tap do nothing.
        if (objItem instanceof NewsItem) {
        	NewsItem item = (NewsItem) objItem;
            Bundle bundle = new Bundle();                  
            Intent intent = new Intent(emotionActivity, com.telratra.ui.NewsShowActivity.class);                      
            // Logs the article id at error level under the "NEWSID:" tag on every tap.
            Log.e("NEWSID:",item.articleId+"");
            bundle.putString("newsId", item.articleId);
            bundle.putString("channelId", item.typeId);
            bundle.putString("newsTitle", item.title);
            intent.putExtras(bundle);                          
            emotionActivity.startActivity(intent);
        }
    }
}
