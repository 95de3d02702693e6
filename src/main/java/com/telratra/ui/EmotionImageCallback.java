package com.telratra.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.telratra.image.ImageCallback;

/**
 * Sets a bitmap on its ImageView once ImageLoader finishes loading it.
 */
final class EmotionImageCallback implements ImageCallback {
    final EmotionAdapter adapter;

    EmotionImageCallback(EmotionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
        // ImageLoader calls back only while the view still shows this image's row.
        imageView.setImageBitmap(bitmap);
    }
}
