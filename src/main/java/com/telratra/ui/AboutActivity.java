/*
 * Shows the about screen with the app's version name, read from the package manager.
 */
package com.telratra.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

public class AboutActivity extends CYActivity {
	
    private TextView versionView;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        titleView = ((TextView) findViewById(R.id.main_head_title));
        titleView.setText(R.string.about);
        versionView=(TextView) findViewById(android.R.id.text1);
        versionView.setClickable(true);
        PackageInfo info = null;
        try {
            // If this lookup of the app's own package throws, the version text stays as the layout
            // set it.
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
            StringBuilder sb = new StringBuilder();
            sb.append("软件版本：").append(info.versionName);
            versionView.setText(sb.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
}
