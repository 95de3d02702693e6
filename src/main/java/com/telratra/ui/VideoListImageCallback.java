/*
 * Sets each asynchronously loaded bitmap on the image view it was requested for; the adapter field
 * is never read.
 */
package com.telratra.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.telratra.image.ImageCallback;

final class VideoListImageCallback implements ImageCallback {

	final VideoListAdapter adapter;

	VideoListImageCallback(VideoListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onImageLoaded(ImageView imageView,
			Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
	
}
