/*
 * Caches one thread row's views: read marker, subject, last post and poster, reply and view
 * counts, and image marker.
 */
package com.telratra.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ThreadViewHolder {
	ImageView isReadView;
	TextView subjectView;
	TextView lastPostView;
	TextView lastPosterView;
	TextView repliesView;
	TextView viewsView;
	ImageView hasImageView;
}
