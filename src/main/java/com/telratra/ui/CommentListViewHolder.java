/*
 * Plain fields, so a comment row's image and three texts are found once per row view.
 */
package com.telratra.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the child views of one comment row for reuse.
 */
final class CommentListViewHolder {
    ImageView posImage;
    TextView account;
    TextView inputTime;
    TextView content;
}
