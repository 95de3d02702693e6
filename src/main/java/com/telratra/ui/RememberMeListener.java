/*
 * Persists the remember-me checkbox into LoginActivity's shared preferences as the isRememberMe
 * boolean each time it changes.
 */
package com.telratra.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class RememberMeListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity loginActivity;

    RememberMeListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = loginActivity.getPrefs().edit();
        editor.putBoolean("isRememberMe",isChecked);
        // commit writes synchronously, so the value is saved before the handler returns.
        editor.commit();
    }
}
