/*
 * Holds the title, description, date and icon views of one video row for reuse.
 */
package com.telratra.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class VideoListViewHolder {

	TextView datetime;
	TextView desc;
	ImageView icon;
	TextView title;

}
