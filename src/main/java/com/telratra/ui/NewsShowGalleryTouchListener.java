/*
 * On touch, records the touched gallery position and that picture's URL as the activity's
 * shareUrl, then hands the event to the shared gestureDetector.
 */
package com.telratra.ui;

import android.view.MotionEvent;
import android.view.View;

import com.telratra.model.ImageItem;

final class NewsShowGalleryTouchListener implements View.OnTouchListener{
	private final int position;
	final NewsShowActivity activity;
	
	NewsShowGalleryTouchListener(NewsShowActivity activity, int position){
		this.activity = activity;
		this.position = position;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag = false;
		// With no images the event is left alone and false is returned, so the view's own touch
		// handling still runs.
		if(activity.imageItems.size() != 0){
			activity.imageIndex = position;
			if(activity.imageIndex < 0 || activity.imageIndex > activity.imageItems.size()){
				activity.imageIndex = 0;
			}
			activity.shareUrl = ((ImageItem) activity.imageItems.get(position)).getPicUrl();
			flag = activity.gestureDetector.onTouchEvent(event);
		}
		return flag;
	}
}
