/*
 * Starts the reply screen for the current thread when a user is logged in; otherwise shows a toast
 * and opens the login screen instead.
 */
package com.telratra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.telratra.util.ToastUtils;

final class ReplyClickListener implements View.OnClickListener {
    final BbsViewThreadActivity viewThreadActivity;

    ReplyClickListener(BbsViewThreadActivity viewThreadActivity) {
        this.viewThreadActivity = viewThreadActivity;
    }

    public final void onClick(View view) {
        if(viewThreadActivity.getLoginUser() != null) {
            Intent intent = new Intent(viewThreadActivity, SendPostActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("tid", viewThreadActivity.tid);
            intent.putExtras(bundle);
            // The thread id goes as the tid extra, and request code 99 marks the result that
            // SendPostActivity returns to BbsViewThreadActivity.
            viewThreadActivity.startActivityForResult(intent, 99);
        } else {
            ToastUtils.showToast(viewThreadActivity, "请登录后回帖！", Toast.LENGTH_SHORT);
            viewThreadActivity.startActivity(new Intent(viewThreadActivity, LoginActivity.class));
        }
    }
}
