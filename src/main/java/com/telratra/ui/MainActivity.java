/*
 * Hosts five tabs, each running its own activity, and replaces the stock tab bar with five
 * RelativeLayout buttons that switch tabs by index and by tag. The options menu opens the version,
 * feedback, settings, member center and forum screens, or asks before exiting. Pressing back also
 * asks instead of closing, and onDestroy ends the process when the activity is finishing.
 */
package com.telratra.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

/**
 * Main page for app.
 */
public class MainActivity extends TabActivity implements View.OnClickListener {

	/** the tabhost */
	private TabHost tabHost;
	/** the button of tab */
	private RelativeLayout[] tabButtons = new RelativeLayout[5];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// create the layout
		setContentView(R.layout.main);
		// init TabBar
		tabHost = getTabHost();

		// button
		tabButtons[0] = (RelativeLayout) findViewById(R.id.tab_home);
		// The array order must match the order in which tabs are added, because onClick uses the
		// array index as the tab index.
		tabButtons[1] = (RelativeLayout) findViewById(R.id.tab_at);
		tabButtons[2] = (RelativeLayout) findViewById(R.id.tab_msg);
		tabButtons[3] = (RelativeLayout) findViewById(R.id.tab_hall);
		tabButtons[4] = (RelativeLayout) findViewById(R.id.tab_focus);
		// Every button sends its clicks to onClick.
		for (RelativeLayout btn : tabButtons) {
			btn.setOnClickListener(this);
		}
	     // new news
        TabSpec tab1 = tabHost.newTabSpec("tab1").setIndicator("tab1");
        // The tags "tab1" to "tab5" are the ones onClick's switch selects by.
        tab1.setContent(new Intent(this, NewsListActivity.class));
        tabHost.addTab(tab1);
		// new emotion
		TabSpec tab2 = tabHost.newTabSpec("tab2").setIndicator("tab2");
		tab2.setContent(new Intent(this, EmotionActivity.class));
		tabHost.addTab(tab2);
		// new photo
		TabSpec tab3 = tabHost.newTabSpec("tab3").setIndicator("tab3");
		tab3.setContent(new Intent(this, PhotoActivity.class));
		tabHost.addTab(tab3);
		// new video
		TabSpec tab4 = tabHost.newTabSpec("tab4").setIndicator("tab4");
		tab4.setContent(new Intent(this, VideoActivity.class));
		tabHost.addTab(tab4);
		// new bbs
		TabSpec tab5 = tabHost.newTabSpec("tab5").setIndicator("tab5");
		tab5.setContent(new Intent(this, BbsActivity.class));
		tabHost.addTab(tab5);

		tabHost.getCurrentTabTag();
		// The first tab is shown and its button marked selected, so both start out in step.
		tabHost.setCurrentTab(0);
		tabButtons[0].setSelected(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids run from Menu.FIRST to Menu.FIRST + 5 and match the cases in
		// onOptionsItemSelected.
		menu.add(0, Menu.FIRST, 0, R.string.menu_version).setShortcut('4', 'd')
				.setIcon(R.drawable.wb_menu_04);
		menu.add(0, Menu.FIRST + 1, 0, R.string.menu_message)
				.setShortcut('4', 'd').setIcon(R.drawable.wb_menu_02);
		menu.add(0, Menu.FIRST + 2, 0, R.string.menu_about)
				.setShortcut('4', 'd').setIcon(R.drawable.wb_menu_01);
		menu.add(0, Menu.FIRST + 3, 0, R.string.menu_user)
				.setShortcut('4', 'd').setIcon(R.drawable.wb_menu_03);
		menu.add(0, Menu.FIRST + 4, 0, R.string.menu_bbs)
				.setShortcut('4', 'd').setIcon(R.drawable.wb_menu_06);
		menu.add(0, Menu.FIRST + 5, 0, R.string.menu_exit)
				.setShortcut('4', 'd').setIcon(R.drawable.wb_menu_05);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			startActivity(new Intent(this, VersionActivity.class));
			break;
		case Menu.FIRST + 1:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case Menu.FIRST + 2:
			startActivity(new Intent(this, SystemConfigActivity.class));
			break;
		case Menu.FIRST + 3:
			startActivity(new Intent(this, MemberCenterActivity.class));
			break;
		case Menu.FIRST + 4:
			startActivity(new Intent(this, BbsActivity.class));
			break;
		case Menu.FIRST + 5:
			this.confirmExit();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Marks only the tapped button as selected; tapping tab_msg selects index 2, shows tab 2
		// and clears the others.
		for (int i = 0, length = tabButtons.length; i < length; i++) {

			// Buttons are compared by reference with the view found through the clicked view's id.
			if (tabButtons[i] == (RelativeLayout) findViewById(v.getId())) {
				tabButtons[i].setSelected(true);
				tabHost.setCurrentTab(i);
				continue;
			}
			tabButtons[i].setSelected(false);
		}

		// Selects the same tab again by tag, matching the index chosen above.
		switch (v.getId()) {
		case R.id.tab_home:
			tabHost.setCurrentTabByTag("tab1");
			break;
		case R.id.tab_at:
			tabHost.setCurrentTabByTag("tab2");
			break;
		case R.id.tab_msg:
			tabHost.setCurrentTabByTag("tab3");
			break;
		case R.id.tab_hall:
			tabHost.setCurrentTabByTag("tab4");
			break;
		case R.id.tab_focus:
			tabHost.setCurrentTabByTag("tab5");
			break;
		}
	}
	
	 /**
     * 退出应用询问
     */
    private void confirmExit() {
		// Cancel goes to DismissDialogListener and confirm to LogoutListener; both receive this
		// activity.
		new AlertDialog.Builder(this).setMessage("确认退出应用？")
				.setNegativeButton(R.string.str_cancel,
						new DismissDialogListener(this))
				.setPositiveButton(R.string.str_submit,
						new LogoutListener(this)).show();
	}
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Only the first down event of a press opens the dialog, so holding back does not stack
		// dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			this.confirmExit();
		}
		// Back never closes this activity directly; every other key goes on to the views.
		return keyCode == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the tab host ends the process, which also ends every tab activity it hosts; a
        // configuration change only recreates it.
        if (isFinishing()) {
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
