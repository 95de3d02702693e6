package com.telratra.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the login screen whichever dialog button was pressed.
 */
final class LoginDialogListener implements android.content.DialogInterface.OnClickListener {
    final CommentActivity commentActivity;

    LoginDialogListener(CommentActivity cmtact) {
        commentActivity = cmtact;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        commentActivity.startActivity(new Intent(commentActivity, LoginActivity.class));
    }
}
