package com.telratra.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

// handler
final class CallbackHandler extends Handler {

	private final ImageCallback callback;
	private final ImageView view;
	final ImageLoader loader;

	CallbackHandler(ImageLoader loader, ImageCallback callback, ImageView view) {
		this.loader = loader;
		this.callback = callback;
		this.view = view;
	}

	@Override
	public final void handleMessage(Message message) {// 主线程中更新。
		callback.onImageLoaded(view, (Bitmap) message.obj);
	}
}
