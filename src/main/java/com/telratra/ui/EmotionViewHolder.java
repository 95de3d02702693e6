/*
 * Plain fields filled once per row view, then read on each bind.
 */
package com.telratra.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the child views of one news row for reuse.
 */
final class EmotionViewHolder {
	TextView title;
	TextView desc;
	ImageView icon;
	TextView datetime;
}
