/*
 * Caches one favourite-thread row's views so binding skips findViewById calls.
 */
package com.telratra.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class FavThreadsViewHolder {
	ImageView isReadView;
	TextView subjectView;
	TextView descriptionView;
}
