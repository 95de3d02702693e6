/*
 * Dialog button handler that ends the session on MainActivity: unless remember-me is stored as
 * true, it deletes the saved user keys, then closes the activity.
 */
package com.telratra.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

final class LogoutListener implements android.content.DialogInterface.OnClickListener {

	LogoutListener(MainActivity mainActivity)
	{
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		SharedPreferences.Editor editor;
		SharedPreferences share = mainActivity.getSharedPreferences(
				mainActivity.getPackageName(), Context.MODE_PRIVATE);
		// A missing isRememberMe flag counts as false, so the keys are deleted.
		if(!share.getBoolean("isRememberMe", false))
			{
			Log.e("My_Nick:", share.getString("my_nick", ""));
			editor = share.edit();
			editor.remove("my_uid");
			editor.remove("my_nick");
			editor.remove("my_avatar");
			editor.remove("email");
			// commit writes synchronously, so the keys are gone before finish runs.
			editor.commit();
			}
		mainActivity.finish();
	}

	final MainActivity mainActivity;
}
