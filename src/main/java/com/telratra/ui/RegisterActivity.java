/*
 * Shows the member_login layout under the register title, and sets up no input handling of its
 * own.
 */
package com.telratra.ui;

import android.os.Bundle;
import android.widget.TextView;

public class RegisterActivity extends CYActivity {
	private TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.member_login);
		
		titleView = ((TextView) findViewById(R.id.main_head_title));
		titleView.setText(R.string.register);
		
    	
	}
}
