package com.telratra.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * ImageLoader Interface for callbacks to be invoked when the image has been
 * loaded
 * 
 */
public interface ImageCallback {

	/**
	 * Called on the handler's thread. bitmap is null when loading failed.
	 */
	public abstract void onImageLoaded(ImageView imageView, Bitmap bitmap);
}
