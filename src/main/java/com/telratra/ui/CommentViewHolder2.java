package com.telratra.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the child views of one comment row for reuse.
 */
final class CommentViewHolder2 {
    ImageView posImage;
    TextView account;
    TextView inputTime;
    TextView content;
}
