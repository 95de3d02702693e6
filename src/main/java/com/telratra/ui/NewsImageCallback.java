/*
 * Receives a news thumbnail from the image loader and sets it onto the ImageView that was
 * registered for that row.
 */
package com.telratra.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.telratra.image.ImageCallback;

final class NewsImageCallback implements ImageCallback {

	final NewsAdapter adapter;

	NewsImageCallback(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

}
