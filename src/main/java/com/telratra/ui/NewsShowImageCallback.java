/*
 * Puts a bitmap into the image view once the image loader reports it loaded, passing both back
 * through onImageLoaded.
 */
package com.telratra.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.telratra.image.ImageCallback;

final class NewsShowImageCallback implements ImageCallback{
	final NewsShowActivity activity;
	NewsShowImageCallback(NewsShowActivity activity){
		this.activity = activity;
	}
	
	public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
}
