/*
 * Keeps one current Toast in a static field so each new message cancels the previous one before it
 * shows. Both showToast overloads follow the same order: cancel, create, centre on screen, show.
 */
package com.telratra.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 单例模式Toast[程序中只显示一个Toast,方便控制]
 */
public final class ToastUtils {

    private static Toast currentToast = null;
    public static final String[] categories = { "news", "finance", "tech",
	    "sports", "ent" };

    /** 取消当前Toast显示 */
    private static void cancelToast() {
	if (currentToast != null) {
	    currentToast.cancel();
	}
    }

    /**
     * 显示Toast
     * 
     * @param context
     *            上下文
     * @param resId
     *            文字Id
     */
    public static void showToast(Context context, int resId) {
	cancelToast();
	// Replaced only after the old toast is cancelled, so the field refers to the latest toast
	// shown.
	currentToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
	currentToast.setGravity(Gravity.CENTER, 0, 0);
	currentToast.show();
    }

    /**
     * 显示Toast
     * 
     * @param context
     *            上下文
     * @param text
     *            文字内容
     * @param duration
     *            显示时长
     */
    public static void showToast(Context context, String text, int duration) {
	cancelToast();
	currentToast = Toast.makeText(context, text, duration);
	currentToast.setGravity(Gravity.CENTER, 0, 0);
	currentToast.show();
    }
}
