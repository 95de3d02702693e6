/*
 * Callback contract that hands back a bitmap loaded for a list position and scroll orientation.
 */
package com.telratra.intface;

import android.graphics.Bitmap;

public interface BitmapListener {

	public void onBitmapLoaded(int position, int scrollOrientation, Bitmap bitmap);

}
