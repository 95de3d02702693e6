/*
 * Downloads one bitmap off the UI thread and reports it to a BitmapListener together with the
 * caller's request id and slot, so one listener can tell several loads apart. The URL is the first
 * string passed to execute. The listener is called on the UI thread even when no bitmap was
 * obtained, and then receives null.
 */
package com.telratra.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.telratra.intface.BitmapListener;
import com.telratra.util.HttpUtils;

import java.lang.ref.WeakReference;

/**
 * 异步任务类：加载图片
 */
public final class BitmapLoadTask extends AsyncTask {
    private BitmapListener callback;
    private WeakReference imageViewRef;
    private int requestSlot;
	private int requestId;

    public BitmapLoadTask(int requestId,final int requestSlot,
                          BitmapListener callback) {
        this.callback = callback;
        this.requestSlot = requestSlot;
        this.requestId=requestId;
    }

    public BitmapLoadTask(int requestId, BitmapListener callback) {
    	this.callback = callback;
    	this.requestSlot = 1;
    	this.requestId=requestId;
    }
    
    @Override
	protected final Object doInBackground(Object... args) {
        String url = ((String[]) args)[0];
        Bitmap bitmap = null;
        // Null or whitespace-only URLs skip the download and produce null.
        if (url != null && url.trim().length() > 0) {
            bitmap = HttpUtils.downloadBitmap(url);
        }
  
        return bitmap;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        // A cancelled task reports null rather than the downloaded bitmap.
        if (isCancelled()) {
            bitmap = null;
        }
        if (imageViewRef != null) {
            ImageView imageView = (ImageView) imageViewRef.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        callback.onBitmapLoaded(requestId,requestSlot, bitmap);
    }
}
