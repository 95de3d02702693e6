/*
 * Shows one image full screen. Its URL comes from the saved state or else from the "IMGURL" extra.
 * onCreate feeds onBitmapLoaded a null bitmap with resolution 0, which starts a BitmapLoadTask
 * with resolution -1. When the bitmap arrives it is shown on white and the spinner is hidden; a
 * second null, with -1, starts nothing.
 */
package com.telratra.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.telratra.intface.BitmapListener;
import com.telratra.task.BitmapLoadTask;

public class NewsShowBigImageActivity extends CYActivity implements
		View.OnTouchListener, BitmapListener {

	private ImageView bigImage;
	private String imageUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.news_show_imgbig);
		this.imageUrl = savedInstanceState != null ? savedInstanceState
				.getString("IMGURL") : null;
		if (this.imageUrl == null) {
			Bundle data = this.getIntent().getExtras();
			this.imageUrl = data != null ? data.getString("IMGURL") : null;
		}
		this.bigImage = (ImageView) this.findViewById(R.id.bigImg);
		this.bigImage.setVisibility(View.INVISIBLE);
		this.bigImage.setOnClickListener(new NewsShowBigImageCloseListener(this));
		
		// Resolution 0 passes the >= 0 check and starts the load; the task returns -1, so a failed
		// load does not start another.
		this.onBitmapLoaded(0, 0, null);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// A move returns false; any other action, such as down or up, closes the screen.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			return false;
		} else {
			finish();
			return true;
		}

	}

	@Override
	public final void onBitmapLoaded(int index, int resolution, Bitmap bitmap) {

		if (bitmap != null) {
			this.findViewById(R.id.imgloading).setVisibility(View.GONE);
			this.bigImage.setVisibility(View.VISIBLE);
			this.bigImage.setBackgroundColor(getResources().getColor(R.color.color_white));
			this.bigImage.setImageBitmap(bitmap);
		} else if (resolution >= 0) {
			// 首次加载失败时重试一次
			new BitmapLoadTask(0, -1, this).execute(new String[] { this.imageUrl,"","" });
		}
	}
}
