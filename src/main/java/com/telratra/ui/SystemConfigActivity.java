/*
 * Settings screen. onCreate wires each CYBasicItem row to onClick, shows the current version, sets
 * both check boxes from the stored preferences and starts a CacheSizeCalcThread. onClick
 * dispatches by view id: it offers a share chooser, toggles a check box, opens the about or
 * feedback screen, clears the cache on a CacheClearThread behind a progress dialog, or runs the
 * update check.
 */
package com.telratra.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telratra.util.AppUpdater;
import com.telratra.widget.CYBasicItem;

public class SystemConfigActivity extends CYActivity implements View.OnClickListener{

	private TextView titleView;
	CheckBox imageCheckBox;
	CheckBox thirdPartyCheckBox;
	TextView cacheCountView;
	ProgressDialog progressDialog;
	/**
	 * Static, so its value is shared by every instance of this activity.
	 */
	static boolean cacheCleaning = false;
	/**
	 * startActivity with these custom actions needs an activity that declares a filter for them.
	 */
	private final String aboutAction = "com.telratra.action.ABOUT";
	private final String feedbackAction = "com.telratra.action.FEEDBACK";
	
	Handler handler = new SystemConfigHandler(this);
	@Override
	public void onClick(View v) {
		
	// The checks are separate ifs, but each compares against a different resource id, so at most
	// one branch runs.
	int id;
   id = v.getId();
   if(id ==R.id.more_share) {
   Intent intent = new Intent(Intent.ACTION_SEND);
   intent.setType("text/plain");
   intent.putExtra(Intent.EXTRA_SUBJECT,"您的朋友为您推荐一款手机软件");
   intent.putExtra(Intent.EXTRA_TEXT,"我正在使用示例手机客户端，看看网友的点评和推荐，你也试试哈：http://android.site.example");
   startActivity(Intent.createChooser(intent, "告诉朋友"));
   }
	  if(id ==R.id.more_show_image){
			  // Toggling the box fires its change listener, just as tapping the box itself would.
			  this.imageCheckBox.toggle();}
	  if(id ==R.id.third_play){
		  this.thirdPartyCheckBox.toggle();}
	  
		  	
		
		if(id ==R.id.more_about){
			
			this.startActivity(new Intent(this.aboutAction));
		
		}
		
		
		if(id ==R.id.more_help){
			// The indeterminate dialog is shown before the clearing thread starts.
			this.progressDialog = ProgressDialog.show(this, "", "缓存清理中,请稍候\u00b7\u00b7\u00b7", true); 
	    	new CacheClearThread(this).start(); 
		
		}
		if(id ==R.id.more_feedback){
			
			this.startActivity(new Intent(this.feedbackAction));
			
			}
		if(id ==R.id.more_push){
			
			AppUpdater.getInstance().checkForUpdate(this);}
	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_config);
	//标题设置
		this.titleView = ((TextView) findViewById(R.id.main_head_title));
		this.titleView.setText(R.string.system_config);
	//检查更新设置
		CYBasicItem checkUpdateItem = (CYBasicItem)findViewById(R.id.more_push);
		checkUpdateItem.setOnClickListener(this);
		// The version text goes into the itemCount view of the update row.
		TextView countView = (TextView)((CYBasicItem)findViewById(R.id.more_push)).findViewById(R.id.itemCount);
		String currentVersion = "";
		// If the package is not found, the version label stays empty.
		try {
		currentVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
		}
		countView.setText("当前版本："+currentVersion);
		countView.setTextSize(12);
	//是否显示图片操作
		CYBasicItem imageItem = (CYBasicItem)findViewById(R.id.more_show_image);
		imageItem.setClickable(true);
		imageItem.setOnClickListener(this);
		// The setting defaults to true when it has never been saved.
		boolean showListImage = this.getPrefs().getBoolean("isShowListImage", true);
		this.imageCheckBox = (CheckBox) imageItem.findViewById(R.id.itemCheckBox);
		this.imageCheckBox.setChecked(showListImage);
		// The listener is attached after setChecked, so setting the stored value does not fire it.
		this.imageCheckBox.setOnCheckedChangeListener(new ListImageToggleListener(this));
		
		
		//第三方视频播放
		CYBasicItem thirdPartyItem = (CYBasicItem)findViewById(R.id.third_play);
		thirdPartyItem.setClickable(true);
		thirdPartyItem.setOnClickListener(this);
		// "userdThirdPaly" is read with the same default of true.
		boolean  thirdparty = this.getPrefs().getBoolean("userdThirdPaly", true);
		this.thirdPartyCheckBox = (CheckBox) thirdPartyItem.findViewById(R.id.itemCheckBox);
		this.thirdPartyCheckBox.setChecked(thirdparty);
		this.thirdPartyCheckBox.setOnCheckedChangeListener(new ThirdPartyPlayToggleListener(this));
		
		//缓存处理

		CYBasicItem help = (CYBasicItem)findViewById(R.id.more_help);
		this.cacheCountView = (TextView)help.findViewById(R.id.itemCount);
		// The cache size is recomputed in the background every time this screen is created.
		final  CacheSizeCalcThread checkCacheThread = new  CacheSizeCalcThread(this); 
		checkCacheThread.start(); 
		help.setOnClickListener(this);
	//意见反馈
		CYBasicItem feedback = (CYBasicItem)findViewById(R.id.more_feedback);
		feedback.setOnClickListener(this);
	//程序信息显示	
		CYBasicItem about = (CYBasicItem)findViewById(R.id.more_about);
		about.setOnClickListener(this);	
	//分享应用	
		CYBasicItem share = (CYBasicItem)findViewById(R.id.more_share);
		share.setOnClickListener(this);
	
	}
	@Override
	protected void onResume() {
		// Nothing is refreshed on resume beyond the base class.
		super.onResume();
		
				
	}
	
}
