/*
 * Turns raw touches on the photo viewer into actions. ACTION_DOWN saves the start point on the
 * activity; ACTION_UP either toggles the bottom bar for a short tap or steps to the next or
 * previous picture with a slide animation. Every event then goes to the activity's
 * gestureDetector, whose result is returned.
 */
package com.telratra.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class PhotoShowTouchListener implements View.OnTouchListener {
	final PhotoShowActivity activity;

	PhotoShowTouchListener(PhotoShowActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		int diffX;
		Animation animation;
		Log.e("Action", String.valueOf(event.getAction()));
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The start point is kept on the activity because the UP event arrives in a later call
			// and needs it to measure the drag.
			activity.downX = event.getRawX();
			activity.downY = event.getRawY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Log.e("TAG", "1");
			diffX = (int) (event.getRawX() - activity.downX);
			int upY = (int) event.getRawY();
			// A move under 40 px sideways, released more than 50 px from the top and bottom edges,
			// counts as a tap; e.g. down at x 300 and up at x 320 gives diffX 20 and toggles the
			// bar.
			if (diffX < 40 && diffX > -40 && upY > 50 && upY < (activity.screenHeight - 50)) { //操作标题 动作条
				activity.barsShown = !activity.barsShown;
				if (activity.barsShown) {
					activity.setBottomVisibility(View.VISIBLE);
				} else {
					activity.setBottomVisibility(View.INVISIBLE);
				}
			} else if (upY > 50 || upY < (activity.screenHeight - 50)) { //前后切换
				// A leftward drag (negative diffX) moves forward with slide_left; any other moves
				// back with slide_right.
				if (diffX < 0) {
					activity.index += 1;
					animation = AnimationUtils.loadAnimation(activity.getContext(), R.anim.slide_left);
				} else {
					activity.index -= 1;
					animation = AnimationUtils.loadAnimation(activity.getContext(), R.anim.slide_right);
				}
				// The index wraps: with 5 pictures, stepping forward from 4 gives 0 and stepping
				// back from 0 gives 4.
				if (activity.index < 0) {
					activity.index = activity.picList.size() - 1;
				} else if (activity.index >= activity.picList.size()) {
					activity.index = 0;
				}
				activity.bigImage.setAnimation(animation);
				activity.resetCurrentBitmap();
				activity.showPic(activity.index);
			}
		}
		// The detector gets every event, including DOWN and UP, after the handling above.
		boolean handled = activity.gestureDetector.onTouchEvent(event);
		Log.e("EVENT", String.valueOf(handled));
		return handled;
	}

}
