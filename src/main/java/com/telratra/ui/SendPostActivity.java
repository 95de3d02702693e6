/*
 * Screen for replying to the thread given by the "tid" extra. onCreate sets up the message box and
 * hands the done button to SendPostClickListener. onReplyResult receives the reply map from the
 * server, hides the progress bar and reports the outcome in a toast.
 */
package com.telratra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telratra.util.ToastUtils;

import java.util.HashMap;

public class SendPostActivity extends CYActivity{

	String tid;
	private TextView titleView;

	private Button doneButton;
	ProgressBar progressBar;
	EditText messageInput;
		
	public final void onReplyResult(HashMap stateInfoMap) {
		progressBar.setVisibility(ProgressBar.GONE);
		// A null or empty map shows a fixed retry message instead of the server's text.
		if(stateInfoMap == null ||stateInfoMap.size()<=0){
			ToastUtils.showToast(this, "回帖异常, 请重试！", Toast.LENGTH_SHORT);
			return;
		}
		String valueString = (String) stateInfoMap.get("messageval");
		String stateInfoString  = (String) stateInfoMap.get("messagestr");
		// On "reply_success", RESULT_OK is set before finish, so the calling activity receives it
		// in onActivityResult. Any other value leaves this screen open.
		if ("reply_success".equals(valueString)) {
			this.setResult(RESULT_OK);
			this.finish();
		}
		ToastUtils.showToast(this, stateInfoString, Toast.LENGTH_SHORT);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		if(intent != null) {
			Bundle extras = intent.getExtras();
			if(extras != null) {
				try{
					this.tid = extras.getString("tid");
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		// requestWindowFeature is called before setContentView, which Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_post);
		this.titleView = ((TextView) findViewById(R.id.main_head_title));
		this.titleView.setText(R.string.send_comment);
		this.progressBar = (ProgressBar)findViewById(R.id.main_head_progress);
		this.messageInput = (EditText) findViewById(R.id.message);
		this.messageInput.setFocusable(true);
		this.doneButton = (Button) findViewById(R.id.done);
		this.doneButton.setVisibility(View.VISIBLE);
		doneButton.setOnClickListener(new SendPostClickListener(this));
	}
}
