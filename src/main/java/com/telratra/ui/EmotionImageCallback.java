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
        // Sets the image on whichever view the loader was given, even if that view was recycled
        // for another row by then.
        imageView.setImageBitmap(bitmap);
    }
}
