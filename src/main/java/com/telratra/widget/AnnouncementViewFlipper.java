/*
 * A ViewFlipper that moves the layout's navigation dots forward or back with each page change made
 * through showNext or showPrevious, so the dots stay in step with the shown page.
 */
package com.telratra.widget;

import android.content.Context;
import android.widget.ViewFlipper;

/**
 * 公告组件的内部类
 * 
 * @see AnnouncementLayout
 */
final class AnnouncementViewFlipper extends ViewFlipper {

    private final AnnouncementLayout layout;

    AnnouncementViewFlipper(AnnouncementLayout layout, Context context) {
        super(context);
        this.layout = layout;
    }

    @Override
    public final void showNext() {
        super.showNext();
        layout.dots.next();
    }

    @Override
    public final void showPrevious() {
        super.showPrevious();
        layout.dots.previous();
    }

}
