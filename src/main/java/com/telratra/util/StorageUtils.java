/*
 * Builds fixed paths under the external storage root and provides helpers to format a byte count
 * and to delete or measure a directory tree recursively.
 */
package com.telratra.util;

import android.os.Environment;

import java.io.File;

/**
 * SD卡工具类
 */
public final class StorageUtils {
    /** SD卡根目录 */
    public static final String rootDir = Environment
	    .getExternalStorageDirectory() + File.separator + "SampleApp";
    /** 本地缓存目录 */
    public static final String cacheDir = rootDir + File.separator + "cache";
    /** 文件下载目录 */
    public static final String downloadDir = rootDir + File.separator
	    + "download";

    /** 格式化文件大小 */
    public static String formatSize(long size) {
	String result = null;
	// At 1 MiB or more, shows two decimals truncated, not rounded: 1,572,864 bytes gives 1.50M.
	// Below that it shows whole KiB, so 1,500 bytes gives 1K and anything under 1024 gives 0K.
	if (size >= 1024 * 1024) {
	    String tempStr = String.format("%02d", size % (1024 * 1024) * 100
		    / (1024 * 1024));
	    result = size / (1024 * 1024) + "." + tempStr + "M";
	} else {
	    result = size / 1024 + "K";
	}

	return result;
    }

    /** 删除指定目录或文件 */
    public static boolean deleteRecursively(File dir) {
	boolean result = false;
	// Unmounted storage or a missing path returns true at once without touching anything; every
	// other path returns false, whatever the delete calls return.
	if (!Environment.getExternalStorageState().equals(
		Environment.MEDIA_MOUNTED)) {
	    result = true;
	} else if (!dir.exists()) {
	    result = true;
	}

	if (result)
	    return result;

	if (dir.isFile()) {
	    dir.delete();
	}

	if (dir.isDirectory()) {
	    File[] children = dir.listFiles();
	    // Children go before the directory itself, since delete removes only an empty directory;
	    // an exception in one child is logged and the rest still run.
	    for (int i = 0; i < children.length; i++) {
		try {
		    deleteRecursively(children[i]);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	    dir.delete();
	}

	return result;
    }

    /**
     * 计算指定目录下的文件大小
     * 
     * @param dir
     *            Must be Directory
     */
    public static long folderSize(File dir) {
	long result = 0;

	// A missing path gives 0; on an exception or OutOfMemoryError the partial sum gathered so far
	// is returned.
	if (dir.exists()) {
	    try {
		File[] fileList = dir.listFiles();

		for (int i = 0; i < fileList.length; i++) {
		    if (fileList[i].isDirectory()) {
			result += folderSize(fileList[i]);
		    } else {
			result += fileList[i].length();
		    }
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    } catch (OutOfMemoryError e) {
		e.printStackTrace();
	    }
	}
	return result;
    }
}
