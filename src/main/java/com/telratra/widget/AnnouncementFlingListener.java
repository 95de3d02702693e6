/*
 * Turns a fast horizontal fling into a manual page change, but only while the announcement flipper
 * is auto-flipping: a leftward fling shows the next page with push-left animations, and a
 * rightward one shows the previous page with push-right animations.
 */
package com.telratra.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class AnnouncementFlingListener extends GestureDetector.SimpleOnGestureListener {

    private final AnnouncementLayout layout;

    AnnouncementFlingListener(AnnouncementLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onFling(MotionEvent initialEvent, MotionEvent secondEvent, float xVelocity,
            float yVelocity) {

        if (layout.flipping) {
            // Velocities are in pixels per second, so -800 moves to the next page, while anything
            // from -500 to 500 falls through and returns false, leaving the gesture unhandled.
            if (xVelocity < -500) {
                layout.flipper.setInAnimation(layout.pushLeftIn);
                layout.flipper.setOutAnimation(layout.pushLeftOut);
                layout.stopFlipping();
                layout.showNext();
                layout.startFlipping();
                return true;
            }
            if (xVelocity > 500) {
                layout.flipper.setInAnimation(layout.pushRightIn);
                layout.flipper.setOutAnimation(layout.pushRightOut);
                layout.stopFlipping();
                layout.showPrevious();
                layout.startFlipping();
                layout.applyAnimations();
                return true;
            }
        }
        return false;
    }
}
