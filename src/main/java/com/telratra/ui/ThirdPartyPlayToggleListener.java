/*
 * Stores the switch state under the preference key userdThirdPaly each time it changes. commit
 * writes synchronously, and any reader of the setting must use exactly this key.
 */
package com.telratra.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class ThirdPartyPlayToggleListener implements CompoundButton.OnCheckedChangeListener {

	final SystemConfigActivity activity;

	ThirdPartyPlayToggleListener(SystemConfigActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		SharedPreferences prefs = activity.getPrefs();

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("userdThirdPaly", isChecked);
		editor.commit();
	}

}
