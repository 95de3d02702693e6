/*
 * Keeps a news row's three text views so a recycled row skips findViewById.
 */
package com.telratra.ui;

import android.widget.TextView;

final class NewsListViewHolder {
	TextView titleView;
	TextView descView;
	TextView timeView;
}
