/*
 * Fetches one image over HTTP on a pool thread, records it in ImageLoader's cache, posts it to a
 * CallbackHandler and then writes it as a JPEG into the folder for its image type. The stored file
 * name is built the same way ImageLoader builds it, so later lookups find the file on disk.
 */
package com.telratra.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * DownloadTask Download images
 */
final class DownloadTask implements Runnable {

	final ImageLoader loader;
	private final String url;
	private final Handler handler;
	private final String savePath;

	DownloadTask(ImageLoader loader, String url, Handler handler, String path) {
		this.loader = loader;
		this.url = url;
		this.handler = handler;
		this.savePath = path;
	}

	@Override
	public final void run() {
		// 子线程中工作
		InputStream is = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			// On any status other than 200, or on an exception, the stream stays null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		// The result is cached and posted even when it is a null bitmap, so the callback also runs
		// on failure.
		loader.cache.put(url, new SoftReference(bitmap));// 方便下次使用
		Message message = handler.obtainMessage(0, bitmap);// 新建消息
		handler.sendMessage(message);// 发送到主线程，handler将变更通知主线程中回调的对象！

		if (bitmap == null) {// 下载失败，不保存空文件
			return;
		}
		String fileName = url.substring(url.lastIndexOf("/") + 1).replace(".", "_");
		File f = new File(savePath + File.separator + fileName);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			// Saved as JPEG at quality 60 whatever the source format was.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
