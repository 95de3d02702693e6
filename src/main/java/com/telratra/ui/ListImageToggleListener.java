/*
 * Stores the switch state under the preference key isShowListImage each time it changes, using
 * commit so the write finishes before the callback returns.
 */
package com.telratra.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class ListImageToggleListener implements CompoundButton.OnCheckedChangeListener {

	final SystemConfigActivity activity;

	ListImageToggleListener(SystemConfigActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		SharedPreferences prefs = activity.getPrefs();

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isShowListImage", isChecked);
		editor.commit();
	}

}
