/*
 * Shows the app name, the installed version name and the last stored update notes from preferences
 * under a fixed title.
 */
package com.telratra.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

public class VersionActivity extends CYActivity{

	private TextView titleView;
	private TextView versionTitle;
	private TextView updateContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version);

		// 定义标题栏
		titleView = (TextView) findViewById(R.id.main_head_title);
		titleView.setText(R.string.version);
		versionTitle = (TextView) findViewById(R.id.ver_title);
		updateContent = (TextView) findViewById(R.id.update_content);
		
		// Stays empty if the package lookup fails, so the screen still renders.
		String strVName = "";
        try {
        	strVName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		versionTitle.setText(getString(R.string.app_name) 
				+ " Android客户端\n" +"当前版本："+ strVName);
		// An absent or empty UpdateMessage shows the empty_update text instead of a bare heading.
		if("".equals(getPrefs().getString("UpdateMessage", ""))){
			updateContent.setText(getString(R.string.empty_update));
		}else {
			updateContent.setText("更新內容如下："+"\n" + getPrefs().getString("UpdateMessage", ""));
		}
	}

}
