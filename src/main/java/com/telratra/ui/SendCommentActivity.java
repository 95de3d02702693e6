/*
 * Screen for writing a comment on a news item. onCreate reads the newsId and channelId extras,
 * sets up the message box and hands the done button to SendCommentClickListener. onSendResult
 * receives the reply map from the server, hides the progress bar and reports the outcome in a
 * toast.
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

public class SendCommentActivity extends CYActivity{
	
	String channelId;
	String newsId;
	private TextView titleView;

	private Button doneButton;
	ProgressBar progressBar;
	EditText messageInput;
		
	public final void onSendResult(HashMap stateInfoMap) {
		progressBar.setVisibility(ProgressBar.GONE);
		// A null or empty map shows a fixed retry message instead of the server's text.
		if(stateInfoMap == null ||stateInfoMap.size()<=0){
			ToastUtils.showToast(this, "评论提交异常, 请重试！", Toast.LENGTH_SHORT);
			return;
		}
		String valueString = (String) stateInfoMap.get("messageval");
		String stateInfoString  = (String) stateInfoMap.get("messagestr");
		// Only "send_success" closes the screen. The messagestr toast is shown in every case that
		// reaches here, including success.
		if ("send_success".equals(valueString)) {
			this.finish();
		}
		ToastUtils.showToast(this, stateInfoString, Toast.LENGTH_SHORT);	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, and that order is kept here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = this.getIntent();
		if(intent != null) {
			Bundle extras = intent.getExtras();
			if(extras != null) {
				// Any exception while reading the extras leaves the ids null, and the screen still
				// opens.
				try{
					this.newsId = extras.getString("newsId");
					this.channelId = extras.getString("channelId");
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		setContentView(R.layout.sub_comment);
		this.titleView = ((TextView) findViewById(R.id.main_head_title));
		this.titleView.setText(R.string.send_comment);
		this.progressBar = (ProgressBar)findViewById(R.id.main_head_progress);
		this.messageInput = (EditText) findViewById(R.id.message);
		this.messageInput.setFocusable(true);
		this.doneButton = (Button) findViewById(R.id.done);
		this.doneButton.setVisibility(View.VISIBLE);
		doneButton.setOnClickListener(new SendCommentClickListener(this));
	}
}
