/*
 * Static helpers that read connection state from ConnectivityManager and sizes from the display
 * metrics, plus an MD5 hex digest of a string.
 */
package com.telratra.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.util.HashMap;

/**
 * 网络状态、屏幕尺寸与论坛图片密钥工具类
 */
public final class DeviceUtils {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Gives false when no network is active at all.
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Asks only about the Wi-Fi network, so a connected mobile network alone gives false.
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public static int getDensity(Context context) {
		// The cast truncates the density, so 1.5 becomes 1 and 0.75 becomes 0.
		return (int) context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 屏幕宽高（像素），键为 "w" 和 "h"
	 */
	public static HashMap getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Raw map holding boxed Integer values.
		HashMap map = new HashMap();
		map.put("w", Integer.valueOf(metrics.widthPixels));
		map.put("h", Integer.valueOf(metrics.heightPixels));
		return map;
	}

	/**
	 * 下拉提示框的纵向偏移（5dp 折算为像素）
	 */
	public static int dropDownOffset(Context context) {
		// Adding 0.5 before the cast rounds to the nearest pixel: at density 1.5, 7.5 + 0.5 gives
		// 8, and at 1.33, 6.65 + 0.5 gives 7.
		return (int) (0.5f + 5 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * 论坛图片密钥：文本的 MD5 十六进制小写串
	 */
	public static String encrypt(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// OR-ing 0x100 forces three hex digits and substring(1) keeps the last two, so
				// byte 0x0a gives "0a" rather than "a". The result is always 32 characters.
				sb.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure gives "", including a null text, whose NullPointerException is raised
			// inside the try.
			return "";
		}
	}
}
