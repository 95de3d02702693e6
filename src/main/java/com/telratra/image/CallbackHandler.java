/*
 * Hands a Bitmap posted by DownloadTask to the caller's ImageCallback on the thread whose looper
 * created this handler.
 */
package com.telratra.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class CallbackHandler extends Handler {

	private final ImageCallback callback;
	private final ImageView view;
	private final String url;
	final ImageLoader loader;

	CallbackHandler(ImageLoader loader, ImageCallback callback, ImageView view, String url) {
		this.loader = loader;
		this.callback = callback;
		this.view = view;
		this.url = url;
	}

	@Override
	public final void handleMessage(Message message) {// 主线程中更新。
		// The view's tag holds the URL it last asked for, so a result for an older URL is dropped
		// instead of replacing a newer image.
		if (url.equals(view.getTag())) {
			callback.onImageLoaded(view, (Bitmap) message.obj);
		}
	}
}
