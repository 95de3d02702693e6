/*
 * Dialog button handler that opens SendCommentActivity for the article shown in CommentActivity.
 */
package com.telratra.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class SendCommentDialogListener implements android.content.DialogInterface.OnClickListener {
    final CommentActivity commentActivity;

    SendCommentDialogListener(CommentActivity cmtact) {
        commentActivity = cmtact;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent(commentActivity, SendCommentActivity.class);
        Bundle bundle = new Bundle();
        // Both ids are read from the activity at click time, so they reflect its current channelId
        // and newsId, passed under the same key names.
        bundle.putString("channelId", commentActivity.channelId);
        bundle.putString("newsId", commentActivity.newsId);
        intent.putExtras(bundle);
        commentActivity.startActivity(intent);
    }
}
