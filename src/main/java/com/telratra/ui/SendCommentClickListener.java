/*
 * Checks the typed comment and, when online, shows the progress bar and starts SendCommentTask
 * with the news id, channel id, text and stored "my_nick" value, in that order.
 */
package com.telratra.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.telratra.task.SendCommentTask;
import com.telratra.util.ToastUtils;

final class SendCommentClickListener implements View.OnClickListener {
	final SendCommentActivity activity;

	SendCommentClickListener(SendCommentActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View arg0) {
		final String msg = activity.messageInput.getText().toString();
		// Text must be longer than 5 characters: empty input gets one toast, 1 to 5 characters
		// another, so "hello" is refused.
		if (TextUtils.isEmpty(msg)) {
			ToastUtils.showToast(activity, "请把言留下！", Toast.LENGTH_SHORT);
			return;
		} else if (msg.length() <= 5) {
			ToastUtils.showToast(activity, "在多评论写内容吧！", Toast.LENGTH_SHORT);
			return;
		}
		if (activity.isNetworkAvailable()) {
			activity.progressBar.setVisibility(View.VISIBLE);
			// A missing nickname is sent as an empty string.
			final String userid = activity.getPrefs().getString("my_nick", "");
			new SendCommentTask(activity).execute(new String[] { activity.newsId, activity.channelId, msg, userid });
		} else {
			ToastUtils.showToast(activity, "您处于离线状态！", Toast.LENGTH_SHORT);
		}
	}
}
