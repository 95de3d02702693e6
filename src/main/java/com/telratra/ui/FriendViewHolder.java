/*
 * Caches one friend row's avatar and name views for reuse when binding.
 */
package com.telratra.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendViewHolder {
	ImageView avatarView;
	TextView nameView;
}
