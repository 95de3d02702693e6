/*
 * Keeps a photo row's image and description views so a recycled row reuses them.
 */
package com.telratra.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class PhotoViewHolder {
	ImageView imageView;
	TextView descView;
}
