/*
 * Opens PhotoShowActivity for one ImageItem, sending its article id under both channelid and
 * articleid, plus its title, from the activity's base context.
 */
package com.telratra.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.telratra.model.ImageItem;

final class PhotoItemClickListener implements View.OnClickListener {
	final PhotoAdapter adapter;
	private final ImageItem item;

	PhotoItemClickListener(PhotoAdapter adapter, ImageItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View view) {
		Log.e("MSG", "1");
		final Intent intent = new Intent(adapter.activity.getBaseContext(), PhotoShowActivity.class);
		intent.putExtra("channelid", item.getArticleId());
		intent.putExtra("articleid", item.getArticleId());
		intent.putExtra("title", item.getTitle());
		adapter.activity.startActivity(intent);
	}

}
