/*
 * Holds shared date-format templates and provides the clock adjusted by an offset, plus a
 * relative-age label for a date.
 */
package com.telratra.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public final class TimeUtils {
    // 当前时间的偏移量
    private static long serverTimeOffset = 0;
    // 常用时间格式化模板
    private static final DateFormat shortDateFormat = new SimpleDateFormat(
	    "MM-dd");
    private static final DateFormat dateTimeFormat = new SimpleDateFormat(
	    "MM-dd HH:mm");
    private static final DateFormat fullDateTimeFormat = new SimpleDateFormat(
	    "yy-MM-dd HH:mm");
    private static final DateFormat yearDateFormat = new SimpleDateFormat(
	    "yy-MM-dd");
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /** 获取当前时间(加上偏移量) */
    public static long currentTime() {
	// Adds the offset, which starts at 0, to the device clock in milliseconds.
	return System.currentTimeMillis() + serverTimeOffset;
    }

    /** 格式化Unix时间 */
    public static String describeElapsed(Date date) {
	long elapsedSeconds = (System.currentTimeMillis() - date.getTime()) / 1000;

	// Picks the largest unit the age strictly exceeds: 90,000 seconds gives 1 day, exactly 86,400
	// gives 24 hours, and 59 seconds or a future date gives the just-now label.
	String elapseString = elapsedSeconds > 24 * 60 * 60 ? elapsedSeconds
		/ (24 * 60 * 60) + "天前" : elapsedSeconds > 60 * 60 ? elapsedSeconds
		/ (60 * 60) + "小时前" : elapsedSeconds > 60 ? elapsedSeconds
		/ (60) + "分钟前" : "刚刚";

	return elapseString + "更新";
    }
}
