package com.telratra.ui;

import android.content.Intent;
import android.view.View;

import com.telratra.model.ImageItem;

import java.util.ArrayList;

final class PhotoShowClickListener implements View.OnClickListener {
	final PhotoShowActivity activity;

	PhotoShowClickListener(PhotoShowActivity activity) {
		this.activity = activity;
	}

	/**
	 * An empty list opens nothing; otherwise the picture URLs go to the grid as "img" in picList
	 * order, so a returned index maps back here.
	 */
	public final void onClick(View view) {
		if (activity.picList == null || activity.picList.size() <= 0) {
			return;
		} else {
			final ArrayList<String> list = new ArrayList<String>(activity.picList.size());
			for (int i = 0; i < activity.picList.size(); i++) {
				list.add(((ImageItem) activity.picList.get(i)).getPicUrl());
			}
			final Intent intent = new Intent(activity.getContext(), PhotoGridActivity.class);
			intent.putExtra("channelid", activity.channelId);
			intent.putExtra("articleid", activity.articleId);
			intent.putExtra("title", activity.articleTitle);
			intent.putStringArrayListExtra("img", list);
			// Request code 12 marks this grid's result.
			activity.startActivityForResult(intent, 12);
		}
	}
}
