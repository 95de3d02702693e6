/*
 * Checks the typed reply and, when online, shows the progress bar and starts SendReplyTask with
 * the thread id, stored formhash, text and stored username, in that order.
 */
package com.telratra.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.telratra.task.SendReplyTask;
import com.telratra.util.ToastUtils;

final class SendPostClickListener implements View.OnClickListener {
	final SendPostActivity activity;
	SendPostClickListener(SendPostActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		final String msg = activity.messageInput.getText().toString();
		if (TextUtils.isEmpty(msg)) {
			ToastUtils.showToast(activity, "请把言留下！",Toast.LENGTH_SHORT);
			return;
		} else if (msg.length() <= 5) {
			ToastUtils.showToast(activity, "在多评论写内容吧！",Toast.LENGTH_SHORT);
			return;
		}
		if (activity.isNetworkAvailable()) {
			activity.progressBar.setVisibility(View.VISIBLE);
			// A missing username or formhash is sent as an empty string.
			String username = activity.getPrefs().getString("username", "");
			//tid formhash message username
			new SendReplyTask(activity).execute(new String[] { activity.tid,activity.getPrefs().getString("formhash", ""),msg,username });
		} else {
			ToastUtils.showToast(activity, "您处于离线状态！",Toast.LENGTH_SHORT);
		}
	}
}
