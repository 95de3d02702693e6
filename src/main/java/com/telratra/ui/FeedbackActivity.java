/*
 * Collects feedback text and an optional email address, then sends both with a FeedbackTask.
 * onCreate sets up a multi-line content field, prefills the email from the "email" preference and
 * gives the submit button a FeedbackSubmitListener bound to this activity. checkEmail and
 * submitFeedback are the package-level steps available to that listener, and onSubmitResult closes
 * the dialog and reports the result.
 */
package com.telratra.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telratra.task.FeedbackTask;
import com.telratra.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackActivity extends CYActivity {

    static final Pattern emailPattern = Pattern
            .compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", Pattern.CASE_INSENSITIVE);
    
    private TextView headTitle;
    EditText emailInput;

    EditText contentInput;

    private ProgressDialog progressDialog;

    /**
     * An empty email is accepted; a malformed one shows an error toast.
     */
    static boolean checkEmail(FeedbackActivity activity, String email) {
        boolean valid = true;
        // The matcher is built before the empty check, so email must not be null.
        Matcher matcher = emailPattern.matcher(email);
        if (!TextUtils.isEmpty(email) && !matcher.matches()) {
            ToastUtils.showToast(activity, R.string.feed_email_error);
            valid = false;
        }
        return valid;
    }
    
    public final void onSubmitResult(String result) {
    	progressDialog.dismiss();
        // Only the exact string "success" counts; null or any other text shows the failure toast.
        if ("success".equals(result)) {
            // The toast still appears after finish, because it is only queued with this activity
            // as its context.
            this.finish();
            ToastUtils.showToast(FeedbackActivity.this,
                    R.string.feed_submit_succ);
        } else {
        	ToastUtils.showToast(FeedbackActivity.this,
                    R.string.feed_submit_erro);
        }
    }

    public final void submitFeedback(String email, String content) {
        // The dialog is kept in a field so onSubmitResult can dismiss it; onSubmitResult must not
        // run before this.
        progressDialog = ProgressDialog.show(this, "", "正在提交···", true);
        FeedbackTask t = new FeedbackTask(this);
        // The task receives the email first and the content second.
        t.execute(new String[] { email, content });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back);
        headTitle = (TextView) findViewById(R.id.main_head_title);
        headTitle.setText(R.string.feed_back);
        View contentView = findViewById(R.id.feedback_content);
        contentInput = (EditText) contentView.findViewById(R.id.itemInput);
        contentInput.setSingleLine(false);
        contentInput.setGravity(Gravity.TOP);
        contentInput.setMinLines(11);

        View emailView = findViewById(R.id.feedback_email);
        emailInput = (EditText) emailView.findViewById(R.id.itemInput);
        // This is the same "email" key that LoginActivity writes after a successful login.
        if(!TextUtils.isEmpty(this.getPrefs().getString("email", ""))){
        	emailInput.setText(this.getPrefs().getString("email", ""));
        }
        ((Button) findViewById(R.id.submit)).setOnClickListener(
                new FeedbackSubmitListener(this));
    }
}
