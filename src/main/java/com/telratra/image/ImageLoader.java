/*
 * Resolves an image for a view in three steps: a SoftReference in the in-memory cache, then a file
 * in the type's folder under StorageUtils.cacheDir, then a background DownloadTask. A hit returns
 * a Bitmap at once. On a miss the method returns null, and the bitmap arrives later through
 * CallbackHandler and the ImageCallback.
 */
package com.telratra.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.telratra.util.StorageUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ImageLoader {

	/**
	 * Maps an image URL to a SoftReference of its Bitmap; it is synchronized because DownloadTask
	 * writes it from pool threads.
	 */
	Map cache = null;// 图片缓冲
	private ThreadPoolExecutor executor;// 线程池

	public ImageLoader() {
		cache = Collections.synchronizedMap(new HashMap());
		// With an unbounded queue, ThreadPoolExecutor never grows past its core size, so downloads
		// run one at a time on a single thread.
		executor = new ThreadPoolExecutor(1, 50, 3 * 60, TimeUnit.SECONDS, new LinkedBlockingQueue());
	}

	/**
	 * loadBitmap 加载图片并存储到指定目录
	 * 
	 * @param type
	 * @param imageView
	 * @param imageURL
	 * @param imageCallback
	 */
	public final Bitmap loadBitmap(ImageType type, ImageView imageView, String imageURL, ImageCallback imageCallback) {
		Log.e("ImageUrl:", imageURL);
		// the view now shows this image; a download still running for an image it showed before
		// no longer reaches it
		imageView.setTag(imageURL);
		String parentPath = StorageUtils.cacheDir + File.separator;
		String savePath = parentPath;
		switch (type) {
		case Avatar:
			savePath += "avatar";
			break;
		case News:
			savePath += "News";
			break;
		case Emotion:
			savePath += "Emotion";
			break;
		case Video:
			savePath += "Video";
			break;
		case Adver:
			savePath += "Adver";
			break;
		case User:
			savePath += "User";
			break;
		case Photo:
		default:
			savePath += "Photo";
			break;
		}
		File file = new File(savePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		if (!cache.containsKey(imageURL)) {// 先从缓冲中找，没有的话
			String fileName = imageURL.substring(imageURL.lastIndexOf("/") + 1).replace(".", "_");
			File[] files = new File(savePath).listFiles();
			if (files == null) {
				files = new File[0];
			}
			int index = 0;
			for (; index < files.length; index++) {
				if (fileName.equals(files[index].getName())) {
					break;
				}
			}
			// A disk hit is decoded and returned without being put in the cache, so each call
			// reads the file again.
			if (index < files.length) {// 文件已经存在
				return BitmapFactory.decodeFile(savePath + File.separator + fileName);
			}
		} else {
			// If the soft reference was cleared, the method falls through to a new download.
			Bitmap bitmap = (Bitmap) ((SoftReference) (cache.get(imageURL))).get();// 从缓冲中取
			if (bitmap != null) {
				return bitmap;
			}
		}
		CallbackHandler callbackHandler = new CallbackHandler(this, imageCallback, imageView, imageURL);
		executor.execute(new DownloadTask(this, imageURL, callbackHandler, savePath));// 加入线程池，还要传递 回调的handler对象
		return null;
	}
}
