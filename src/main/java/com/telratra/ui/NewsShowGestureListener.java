/*
 * Receives double-tap callbacks for the article screen; only a confirmed single tap acts, opening
 * NewsShowBigImageActivity with shareUrl passed as IMGURL.
 */
package com.telratra.ui;

import android.content.Intent;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class NewsShowGestureListener implements GestureDetector.OnDoubleTapListener{
	final NewsShowActivity activity;
	
	NewsShowGestureListener(NewsShowActivity activity){
		this.activity = activity;
	}
	
	public final boolean onDoubleTap(MotionEvent e) {
		Log.v("test", "onDoubleTap");
        return false;
	}

	public final boolean onDoubleTapEvent(MotionEvent e) {
		Log.v("test", "onDoubleTapEvent");
        return false;
	}

	public final boolean onSingleTapConfirmed(MotionEvent e) {
		Log.v("test", "onSingleTapConfirmed");
		// A null, empty or whitespace-only URL opens nothing.
		if(activity.shareUrl != null && !activity.shareUrl.trim().equals("")){
			Intent intent = new Intent(activity, NewsShowBigImageActivity.class);
			intent.putExtra("IMGURL", activity.shareUrl);
			activity.startActivity(intent);					
		}
        // Each callback returns false, reporting the event as not consumed.
        return false;
	}
}
