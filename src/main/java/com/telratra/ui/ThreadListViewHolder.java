/*
 * Caches one thread row's child views so ThreadListAdapter can rebind recycled rows without
 * looking them up again.
 */
package com.telratra.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ThreadListViewHolder {
    TextView subject;
    TextView replies;
    TextView views;
    TextView lastPoster;
    TextView lastPost;
    ImageView isReadIcon;
    ImageView attachmentIcon;
}
