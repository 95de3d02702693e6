/*
 * Opens CommentActivity for the shown article, passing channelId and newsId in a bundle; both are
 * read from the activity at click time, not when the listener is built.
 */
package com.telratra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class NewsShowCommentClickListener implements View.OnClickListener {
	final NewsShowActivity activity;

	NewsShowCommentClickListener(NewsShowActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
			final Intent intent = new Intent(activity, CommentActivity.class);
			final Bundle bundle = new Bundle();
			bundle.putString("channelId", activity.channelId);
			bundle.putString("newsId", activity.newsId);
			intent.putExtras(bundle);
			activity.startActivity(intent);
	}

}
