/*
 * Caches a news row's icon, date, title and description views.
 */
package com.telratra.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class NewsViewHolder {
	ImageView iconView;
	TextView dateView;
	TextView titleView;
	TextView descriptionView;
}
