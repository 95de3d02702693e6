/*
 * Sets a bitmap delivered by the image loader on its target image view; the activity field is
 * stored but never read.
 */
package com.telratra.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.telratra.image.ImageCallback;

final class VideoShowImageCallback implements ImageCallback {

	final VideoShowActivity activity;

	VideoShowImageCallback(VideoShowActivity activity) {
		this.activity = activity;
	}

	public final void onImageLoaded(ImageView imageView,
			Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
	
}
