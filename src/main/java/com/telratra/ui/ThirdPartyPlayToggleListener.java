package com.telratra.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class ThirdPartyPlayToggleListener implements CompoundButton.OnCheckedChangeListener {

	final SystemConfigActivity activity;

	ThirdPartyPlayToggleListener(SystemConfigActivity paramSystemConfigActivity) {
		activity = paramSystemConfigActivity;
	}

	public final void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		SharedPreferences localSharedPreferences = activity.getPrefs();

		SharedPreferences.Editor localEditor = localSharedPreferences.edit();
		localEditor.putBoolean("userdThirdPaly", paramBoolean);
		localEditor.commit();
	}

}
