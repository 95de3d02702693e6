/*
 * Lists photo entries for PhotoActivity: picList supplies each row's ImageItem and title, while
 * bitmapList, indexed by the same position, supplies any loaded picture. Rows without a bitmap
 * show a placeholder and open PhotoShowActivity when clicked. Views are recycled through a
 * PhotoViewHolder kept in the tag.
 */
package com.telratra.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telratra.model.ImageItem;

final class PhotoAdapter extends BaseAdapter {
	
	final PhotoActivity activity;
	Activity context;
	private LayoutInflater inflater;

	public PhotoAdapter(PhotoActivity activity, Activity context) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public final int getCount() {
		if (activity.picList == null) {
			return 0;
		} else {
			return activity.picList.size();
		}
	}

	public final Object getItem(int position) {
		// With picList null getCount reports zero, so the list does not ask for an item.
		return activity.picList.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// With no picList a null view is returned.
		if (activity.picList == null) {
			rowView = null;
		} else {
			PhotoViewHolder holder = new PhotoViewHolder();
			if (convertView == null) {
				rowView = inflater.inflate(R.layout.photo_list_item, null);
				holder.imageView = (ImageView) rowView.findViewById(R.id.bigImg);
				holder.descView = (TextView) rowView.findViewById(R.id.imgDesc);
				rowView.setTag(holder);
			}
			// The holder is read from the tag for both fresh and recycled rows; a fresh row got
			// its tag just above.
			holder = (PhotoViewHolder) rowView.getTag();
			// Every picList entry must be an ImageItem; the cast is not checked.
			final ImageItem item = (ImageItem) activity.picList.get(position);
			// Rows with a bitmap show it and get no listener here (a recycled row drops the one it
			// had); rows without one show the "no" drawable and open the item on click.
			if (activity.bitmapList != null && position < activity.bitmapList.size()) {
				if (activity.bitmapList.get(position) != null) {
					holder.imageView.setImageBitmap((Bitmap) activity.bitmapList.get(position));
					rowView.setOnClickListener(null);
					rowView.setClickable(false);
				} else {
					holder.imageView.setImageResource(R.drawable.no);
					rowView.setOnClickListener(new PhotoItemClickListener(this, item));
				}
			} else {
				holder.imageView.setImageResource(R.drawable.no);
				rowView.setOnClickListener(new PhotoItemClickListener(this, item));
			}
			// The title is set on every bind, so a recycled row never shows the previous entry's
			// text.
			holder.descView.setText(item.getTitle());
		}

		return rowView;
	}
}
