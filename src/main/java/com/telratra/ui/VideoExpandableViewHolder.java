/*
 * Caches a row's label and icon; group rows set only the label.
 */
package com.telratra.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class VideoExpandableViewHolder {
	TextView label;

	ImageView icon;
}
