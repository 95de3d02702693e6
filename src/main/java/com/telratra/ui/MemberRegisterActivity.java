/*
 * Shows the registration form and checks the input on the device before submitting. The checks run
 * in order: username, password, matching confirmation, email format, then network availability.
 * Each failure shows a toast and stops. On success, a progress dialog opens and RegisterTask gets
 * the username, password and email. onRegisterResult closes the dialog, shows the server's
 * message, and goes to the login screen only when the result value is "register_successed". The
 * header's done button opens the login screen directly.
 */
package com.telratra.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telratra.util.ToastUtils;
import com.telratra.widget.GoldenRatioItem;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Register
 *
 */
public class MemberRegisterActivity extends CYActivity implements View.OnClickListener {

    private TextView titleText;
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText password2Input;
    private EditText emailInput;
    private Button loginButton;
    private GoldenRatioItem submitItem;
    private ProgressDialog progressDialog;
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", Pattern.CASE_INSENSITIVE);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_register);
        titleText = (TextView)findViewById(R.id.main_head_title);
        titleText.setText(R.string.register);
        usernameInput = (EditText)findViewById(R.id.siteview_more_register_username);
        passwordInput = (EditText)findViewById(R.id.siteview_more_register_password);
        password2Input = (EditText)findViewById(R.id.siteview_more_register_password2);
        emailInput = (EditText)findViewById(R.id.siteview_more_register_email);
        loginButton = (Button)findViewById(R.id.done);
        // The header's done button is shown and relabelled to act as a link to the login screen.
        loginButton.setText("登陆");
        loginButton.setVisibility(View.VISIBLE);
        submitItem = (GoldenRatioItem)findViewById(R.id.login_but);
        submitItem.setText("确认注册");
        submitItem.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    /**
     * 注册响应
     * @param message 注册提示状态
     */
    public final void onRegisterResult(HashMap message) {
        // The dialog is created in onClick just before the task starts, so this callback expects
        // that dialog to exist. It is dismissed before any result handling.
        progressDialog.dismiss();
        // A null or empty result only dismisses the dialog, with no message shown.
        if (message != null && message.size()>0) {
            String messagestr = (String)message.get("messagestr");
            String messageval = (String)message.get("messageval");
            ToastUtils.showToast(this,messagestr,Toast.LENGTH_SHORT);
            // Only a successful registration leaves this screen. For any other result the form
            // stays open so the user can change the input.
            if(messageval.equals("register_successed")){
                startActivity(new Intent(MemberRegisterActivity.this, LoginActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // This screen is not finished here, so Back from login returns to the form.
        if (v.getId() == R.id.done) {//登陆
            startActivity(new Intent(MemberRegisterActivity.this, LoginActivity.class));
        }
        if(v.getId() == R.id.btn_cy){//注册
            String username = usernameInput.getText().toString();
            String password = passwordInput.getText().toString();
            String password2 = password2Input.getText().toString();
            String email = emailInput.getText().toString();
            // The first failing check wins. For example, username "ab" fails here at under 3
            // characters, and the later checks never run.
            if (TextUtils.isEmpty(username) || username.length() < 3) {
                ToastUtils.showToast(this, R.string.check_username);
                return;
            } else if(TextUtils.isEmpty(password) || password.length()< 6){
                ToastUtils.showToast(this, R.string.check_password);
                return;
            } else if(TextUtils.isEmpty(password2) || !password2.equals(password)){
                ToastUtils.showToast(this, R.string.check_repassword);
                return;
            } else if(!isValidEmail(email) || TextUtils.isEmpty(email)){
                ToastUtils.showToast(this, R.string.feed_email_error);
                return;
            } else if(isNetworkAvailable()) {
                // Indeterminate progress dialog that stays up until onRegisterResult dismisses it.
                progressDialog = ProgressDialog.show(MemberRegisterActivity.this, "", "正在提交,请稍候···", true);
                // The task arguments are username, password and email, in that order.
                new RegisterTask(this).execute(new String[]{username,password,email});
            }
            else {
                ToastUtils.showToast(this, R.string.Net_Failure);
            }
        }
    }

    /**
     * Uses matches(), so the whole string must fit EMAIL_PATTERN, not just a part of it.
     */
    private boolean isValidEmail(String email) {
        return EMAIL_PATTERN.matcher(email).matches();
    }

}
