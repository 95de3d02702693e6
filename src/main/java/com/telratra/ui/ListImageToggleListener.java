package com.telratra.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class ListImageToggleListener implements CompoundButton.OnCheckedChangeListener {

	final SystemConfigActivity activity;

	ListImageToggleListener(SystemConfigActivity paramSystemConfigActivity) {
		activity = paramSystemConfigActivity;
	}

	public final void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		SharedPreferences localSharedPreferences = activity.getPrefs();

		SharedPreferences.Editor localEditor = localSharedPreferences.edit();
		localEditor.putBoolean("isShowListImage", paramBoolean);
		localEditor.commit();
	}

}
