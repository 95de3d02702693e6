/*
 * A tap ends the grid screen with RESULT_OK and the tapped position in the "index" extra,
 * returning it to the activity that started the grid for a result.
 */
package com.telratra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class PhotoGridItemClickListener implements View.OnClickListener{
	private final int index;
	final PhotoGridAdapter adapter;
	PhotoGridItemClickListener(PhotoGridAdapter adapter, int index){
		this.adapter = adapter;
		this.index = index;
	}
	public final void onClick(View view) {
		final Intent intent = new Intent();
		final Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		intent.putExtras(bundle);
		adapter.activity.setResult(Activity.RESULT_OK, intent);
		adapter.activity.finish();
	}
}
