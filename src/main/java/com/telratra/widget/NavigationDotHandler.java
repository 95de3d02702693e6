/*
 * Drives a moving navigation dot: a message with what 1 advances the dot and posts itself again
 * after the dot's delayMillis, looping until that message is removed from the queue; other codes
 * are ignored.
 */
package com.telratra.widget;

import android.os.Handler;
import android.os.Message;

final class NavigationDotHandler extends Handler {

    private final NavigationDot dot;

    NavigationDotHandler(NavigationDot dot) {
        this.dot = dot;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            dot.next();
            // 延时发出消息，实现运动的导航点
            sendEmptyMessageDelayed(1, dot.delayMillis);
            break;
        default:
            break;
        }
    }
}
