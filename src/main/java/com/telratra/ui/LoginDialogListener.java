/*
 * Dialog button handler that opens LoginActivity on top of CommentActivity, with no extras and
 * regardless of which button was pressed.
 */
package com.telratra.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginDialogListener implements android.content.DialogInterface.OnClickListener {
    final CommentActivity commentActivity;

    LoginDialogListener(CommentActivity commentActivity) {
        this.commentActivity = commentActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        commentActivity.startActivity(new Intent(commentActivity, LoginActivity.class));
    }
}
