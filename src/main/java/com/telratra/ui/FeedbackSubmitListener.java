/*
 * Validates the feedback form and, when online, hands contact and content to
 * FeedbackActivity.submitFeedback.
 */
package com.telratra.ui;

import android.text.TextUtils;
import android.view.View;

import com.telratra.util.ToastUtils;

final class FeedbackSubmitListener implements View.OnClickListener {
    final FeedbackActivity feedbackActivity;

    FeedbackSubmitListener(FeedbackActivity feedbackActivity) {
        this.feedbackActivity = feedbackActivity;
    }

    public final void onClick(View view) {
        String contact = feedbackActivity.emailInput.getText().toString();
        String content = feedbackActivity.contentInput.getText().toString();
        // Empty content stops submission with a toast before the contact is looked at.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(feedbackActivity, R.string.feed_content_empty);
            return;
        }
        // The contact must pass checkEmail, or nothing is submitted.
        if (!FeedbackActivity.checkEmail(feedbackActivity, contact)) {
            return;
        }
        // The network check comes last, so an offline tap with empty content still gets the
        // content toast rather than the network one.
        if (feedbackActivity.isNetworkAvailable()) {
            feedbackActivity.submitFeedback(contact, content);
        } else {
            ToastUtils.showToast(feedbackActivity, R.string.Net_Failure);
        }
    }
}
