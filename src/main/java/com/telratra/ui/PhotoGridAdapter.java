/*
 * Shows PhotoGridActivity's bitmaps as a grid of 100 by 100 pixel cells, the count following
 * bitmapList's size. Tapping a cell hands its position to PhotoGridItemClickListener, which
 * returns it to the caller.
 */
package com.telratra.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class PhotoGridAdapter extends BaseAdapter {

	final PhotoGridActivity activity;
	
	public PhotoGridAdapter(PhotoGridActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		if (activity.bitmapList == null) {
			return 0;
		} else {
			return activity.bitmapList.size();
		}
	}

	public final Object getItem(int position) {
		if (activity.bitmapList == null) {
			return null;
		} else {
			return activity.bitmapList.get(position);
		}
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		// A missing or empty list yields a plain TextView; getCount is zero then, so the list does
		// not normally ask.
		if (activity.bitmapList == null || activity.bitmapList.size() == 0) {
			itemView = new TextView(activity);
		} else {
			ImageView imageView;
			if (convertView == null) { // if it's not recycled, initialize some
				// attributes
				imageView = new ImageView(activity);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The size is in raw pixels, so cells look smaller on denser screens.
				imageView.setLayoutParams(new AbsListView.LayoutParams(100, 100));
			} else {
				// Recycled views are taken to be the ImageViews made above.
				imageView = (ImageView) convertView;
			}
			imageView.setImageBitmap((Bitmap) activity.bitmapList.get(position));
			// A new listener is set on each bind so a recycled cell reports its current position,
			// not the one it first showed.
			imageView.setOnClickListener(new PhotoGridItemClickListener(this, position));
			itemView = imageView;
		}
		return itemView;
	}

}
