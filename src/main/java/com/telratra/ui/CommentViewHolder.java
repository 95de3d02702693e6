/*
 * Caches one comment row's avatar, account, time and content views for reuse.
 */
package com.telratra.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class CommentViewHolder
{

    CommentViewHolder()
    {
    }

    ImageView avatar;
    TextView account;
    TextView inputTime;
    TextView content;
}
