/*
 * Binds EmotionActivity's emotions list of NewsItem objects to news_list_item rows showing title,
 * summary and publish date. When the activity's loadImages flag is on, each row's icon is filled
 * through ImageLoader, with a default picture until a bitmap is available and EmotionImageCallback
 * setting it later; when the flag is off, the icon is hidden as the row is created.
 */
package com.telratra.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telratra.image.ImageLoader;
import com.telratra.image.ImageType;
import com.telratra.model.NewsItem;

final class EmotionAdapter extends BaseAdapter {
    final EmotionActivity emotionActivity;

    Context context;
    private LayoutInflater inflater;
    
    public EmotionAdapter(EmotionActivity emotionActivity, Context context) {
        this.emotionActivity = emotionActivity;
        this.context = context;
        inflater = LayoutInflater.from(context);
        
    }

    /**
     * A null emotions list counts as zero rows.
     */
    public int getCount() {
        return (emotionActivity.emotions == null) ? 0 : emotionActivity.emotions.size();
    }

    public Object getItem(int position) {
        return (emotionActivity.emotions == null) ? null : emotionActivity.emotions.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	emotionActivity.imageLoader = new ImageLoader();
        // A null or empty list yields a plain TextView with fixed placeholder text instead of a
        // row, and that view carries no holder.
        if (emotionActivity.emotions == null || emotionActivity.emotions.size() == 0){
            TextView retView = new TextView(context);
            retView.setText("暂无数据");       
            return retView;
        }
        EmotionViewHolder holder = new EmotionViewHolder();
        View newsView = null;
        if (convertView == null) {
        	newsView = inflater.inflate(R.layout.news_list_item, null);
            holder = new EmotionViewHolder();
            holder.icon = (ImageView) newsView.findViewById(R.id.icon);
            // Hiding happens only when the row is first built, so a recycled row keeps whichever
            // visibility it was given then.
            if(!emotionActivity.loadImages) {
            	holder.icon.setVisibility(View.GONE);
            }
            holder.datetime = (TextView) newsView.findViewById(R.id.datetime);
            holder.title = (TextView) newsView.findViewById(R.id.title);
            holder.desc = (TextView) newsView.findViewById(R.id.desc);
            newsView.setTag(holder);  
        } else {
            holder = (EmotionViewHolder)convertView.getTag();
            newsView = convertView;
        }
        
        NewsItem news = (NewsItem) emotionActivity.emotions.get(position);
        holder.title.setText(news.title);
        holder.desc.setText(news.summary);
        holder.datetime.setText(news.pubDate);
        if(emotionActivity.loadImages) {
        	// A null result shows default_small in the meantime; the callback passed along sets
        	// the bitmap on the view it is handed.
        	Bitmap bitmap = emotionActivity.imageLoader.loadBitmap(ImageType.Emotion, holder.icon, news.picUrl, new EmotionImageCallback(this));
        	if (bitmap == null) {
        		holder.icon.setImageResource(R.drawable.default_small);
        	} else {
        		holder.icon.setImageBitmap(bitmap);
        	}
        }
        return newsView;
    }
}
