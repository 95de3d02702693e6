/*
 * Runs the login form: onClick checks the user name and password, shows a progress dialog and runs
 * a LoginTask whose result comes back to onLoginResult. When the result's message value is
 * "location_login_succeed", the session values go into the TelratraApp singleton and the
 * preferences, changed profile fields are saved, MemberCenterActivity opens and this screen
 * finishes. The remember-me box starts from the "isRememberMe" preference and reports changes to
 * RememberMeListener. The register button opens MemberRegisterActivity.
 */
package com.telratra.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.telratra.app.TelratraApp;
import com.telratra.model.UserInfo;
import com.telratra.task.LoginTask;
import com.telratra.util.ToastUtils;
import com.telratra.widget.CYAutoCompleteTextView;
import com.telratra.widget.CYBasicItem;
import com.telratra.widget.CYTableView;
import com.telratra.widget.GoldenRatioItem;

import java.util.HashMap;

/**
 * 登陆
 * 
 */
public class LoginActivity extends CYActivity implements View.OnClickListener {

    /**
     * Holds the user name; an empty value shows the empty-username message.
     */
    CYAutoCompleteTextView emailInput;

    TextView passwordInput;

    CheckBox rememberCheckBox;

    GoldenRatioItem loginButton;

    private ProgressDialog progressDialog;

    private TextView headTitle;
    private Button registerButton;

    /**
     * The progress dialog is dismissed for every result; nothing else happens for a null or empty
     * map.
     */
    public final void onLoginResult(HashMap info) {
        // The dialog is created in onClick before the task starts, so this callback must only
        // follow that call.
        progressDialog.dismiss();
    	if (info != null && info.size() > 0) {
            // The server message is shown if present; otherwise a welcome text followed by the
            // returned user name.
            String resultText = (String) info.get("messagestr");
            ToastUtils.showToast(LoginActivity.this,
                    TextUtils.isEmpty(resultText) ? "欢迎回来,"
                            + (String) info.get("username") : resultText,
                    Toast.LENGTH_SHORT);
            String noticeType = (String) info.get("messageval");
            // Any other message value ends here, after the toast.
            if (noticeType.equals("location_login_succeed")) {
                TelratraApp.getInstance().setFormHash((String) info.get("formhash"));
                // The cookie prefix must be set before the two putParam calls below, which read
                // it back through getCookiePre.
                TelratraApp.getInstance().setCookiePre((String) info.get("cookiepre"));
                // userid and groupid must be decimal integer strings; otherwise Integer.valueOf
                // throws.
                TelratraApp.getInstance().setUserId(
                        Integer.valueOf(String.valueOf((String) info
                                .get("userid"))));
                // Values take the form prefix + "auth=" + value; with prefix "p_" and auth "xyz"
                // this is "p_auth=xyz", the same string later saved to preferences.
                TelratraApp.getInstance().putParam("auth",
                        TelratraApp.getInstance().getCookiePre() + "auth="+(String) info.get("auth"));
                TelratraApp.getInstance().putParam("saltkey",
                        TelratraApp.getInstance().getCookiePre() +"saltkey="+(String) info.get("saltkey"));
                TelratraApp.getInstance().setGroupId(
                        Integer.valueOf(String.valueOf((String) info
                                .get("groupid"))));
                SharedPreferences prefs = this.getPrefs();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("auth", TelratraApp.getInstance().getCookiePre()+"auth="+(String)info.get("auth"));
                editor.putString("saltkey", TelratraApp.getInstance().getCookiePre()+"saltkey="+(String)info.get("saltkey"));
                // These three session values are committed in their own edit, apart from the
                // profile fields below.
                editor.putString("formhash", (String) info.get("formhash"));
                editor.commit();
                
                String userId = (String) info.get("userid");
                UserInfo user = new UserInfo(Integer.valueOf(String.valueOf(userId)), (String)info.get("username"));

                SharedPreferences mainSet = getPrefs();
                SharedPreferences.Editor prefsEditor = mainSet.edit();
                // Counts profile fields that differ from the saved ones; with the same uid and
                // nickname but a new avatar, changes is 1 and one commit follows.
                int changes = 0;
                // A missing uid reads as 0.
                if (mainSet.getInt("my_uid", 0) != user.getUid()) {
                    changes++;
                    prefsEditor.putInt("my_uid", user.getUid());
                }
                if (!mainSet.getString("my_nick", "").equals(user.getNickname())) {
                    changes++;
                    prefsEditor.putString("my_nick", user.getNickname());
                }
                if (!mainSet.getString("my_avatar", "").equals(user.getAvatar())) {
                    changes++;
                    prefsEditor.putString("my_avatar", user.getAvatar());
                }
                if (!mainSet.getString("email", "").equals(user.getEmail())) {
                    changes++;
                    prefsEditor.putString("email", user.getEmail());
                }
                if (changes > 0) {
                    prefsEditor.commit();
                }
                Intent intent = new Intent(this,MemberCenterActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the row toggles the box, which in turn fires its change listener.
        if (v.getId() == R.id.remember_me) {
            rememberCheckBox.toggle();
        }
        if (v.getId() == R.id.btn_cy) {
            // Both inputs are trimmed, so whitespace alone counts as empty.
            String email = emailInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();

            if (TextUtils.isEmpty(email)) {
                ToastUtils.showToast(LoginActivity.this, R.string.empty_username);
            } else if (TextUtils.isEmpty(password)) {
                ToastUtils.showToast(LoginActivity.this, R.string.empty_password);
            } else {
                progressDialog = ProgressDialog.show(this, "", "登陆中,请稍候···",
                        true);
                LoginTask t = new LoginTask(this);
                t.execute(new String[] { email, password });
            }
        }
        // R.id.done is the register button set up in onCreate.
        if (v.getId() == R.id.done) {
        	startActivity(new Intent(this,MemberRegisterActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_login);
        headTitle = (TextView) findViewById(R.id.main_head_title);
        headTitle.setText(R.string.login);
        this.registerButton = (Button)findViewById(R.id.done);
        this.registerButton.setText("注册");
        this.registerButton.setVisibility(View.VISIBLE);

        CYTableView tableView = (CYTableView) findViewById(R.id.tableView);

        CYBasicItem remberMe = (CYBasicItem) findViewById(R.id.remember_me);
        remberMe.setClickable(true);
        remberMe.setOnClickListener(this);

        SharedPreferences prefs = this.getPrefs();

        boolean isRemember = prefs.getBoolean("isRememberMe", false);
        rememberCheckBox = (CheckBox) remberMe.findViewById(R.id.itemCheckBox);
        // The box is set before the listener is attached, so restoring the saved value does not
        // fire RememberMeListener.
        rememberCheckBox.setChecked(isRemember);
        rememberCheckBox
                .setOnCheckedChangeListener(new RememberMeListener(this));

        View emailView = findViewById(R.id.email_edt);
        emailInput = (CYAutoCompleteTextView) emailView;
        // The email view is itself the input, while the password field sits inside a table row as
        // its itemInput.
        View passwordView = tableView.findViewById(R.id.passwd_edt);
        passwordInput = (TextView) passwordView.findViewById(R.id.itemInput);

        loginButton = (GoldenRatioItem) findViewById(R.id.login_but);
        loginButton.setText("登陆");
        loginButton.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
    }
}
