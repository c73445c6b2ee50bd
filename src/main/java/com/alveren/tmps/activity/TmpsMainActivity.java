/*
 * Hosts a tabbed tire-pressure screen. onCreate picks the UI locale from a system setting, falling
 * back to the device's display language, then inflates the layout, builds one instance of each
 * page fragment and shows the monitor page. Tab buttons swap pages through the static
 * switchToFragment, which depends on the static fragment manager that onCreate sets. onResume
 * reloads the sound flag, recomputes voiceLanguage and connects the shared TmpsController, handing
 * it to four fragments once the service binds; onPause and onDestroy disconnect it. A home-key
 * broadcast shows a notification and moves the task to the back.
 */
package com.alveren.tmps.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.alveren.tmps.R;
import com.torlator.connect.service.TmpsController;
import com.torlator.fragment.AbsBaseFragment;
import com.torlator.fragment.ExchangeIdFragment;
import com.torlator.fragment.HelpFragment;
import com.torlator.fragment.MonitorFragment;
import com.torlator.fragment.SettingFragment;
import com.torlator.fragment.StudyFragment;
import com.torlator.fragment.TireDisconnectFragment;
import com.torlator.service.TmpsProtocalUtils;
import com.torlator.service.TmpsService;
import com.torlator.service.aidl.TmpsFeature;
import com.torlator.utils.NotificationExtend;
import com.yt.uart.AbsServiceControllerTmps;

import java.util.Locale;

public class TmpsMainActivity extends Activity implements View.OnClickListener {
	public static final boolean DEBUG = true;
	private int index,currentTabIndex;
	private static int isCurrentSoundOn = 0;//0 is on, 1 is off
	private Button mBtnMainMonitor,mBtnMainStudy,mBtnExchange,mBtnSetting,mBtnMainHelp;
	AbsBaseFragment mMonitorFragment;
	AbsBaseFragment mStudyFragment;
	AbsBaseFragment mExchangeFragment;
	AbsBaseFragment mSettingFragment;
	AbsBaseFragment mHelpFragment;
	AbsBaseFragment mDisConnectFragment;
	Resources resources;
	Configuration config;
	DisplayMetrics dm;
	int mCurrentLauguage = 0;
	public static int voiceLanguage = -1; //1 is 中文字符， 2 is 英文字符
	TmpsMainActivity mInstance;
	protected TmpsController mTmpsController;
	private Button mBtnSound;
	/**
	 * Holds only the four tab buttons at indices 0 to 3, so help and sound have no slot and
	 * setSelected accepts only 0..3.
	 */
	private Button[] mBtns;
	private static Fragment mCurrentFragment;
	/**
	 * Static so that the static switchToFragment can reach it; it is null until onCreate assigns
	 * it.
	 */
	private static FragmentManager mFragmentManager;
        protected TmpsFeature mTmpsFeature;
        protected NotificationExtend mNotification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = new TmpsMainActivity();
		//初始化语言
		resources = this.getResources();		
		config = resources.getConfiguration();
		dm = resources.getDisplayMetrics();
		// Default used when the "tmps_language_key" setting is absent: 2 when the display language
		// reads "English", otherwise 0. Example: an English device with nothing stored gets 2,
		// which selects Locale.ENGLISH.
		int lge = 0;
		java.util.Locale locale = java.util.Locale.getDefault();
		String langStr = locale.getDisplayLanguage();
		if (langStr.equals("English")) {
			lge = 2;
		}else {
			lge = 0;
		}
		mCurrentLauguage = Settings.System.getInt(getContentResolver(), "tmps_language_key", lge);
		// Stored value 1 maps to Locale.TAIWAN, 2 to Locale.ENGLISH and any other value, including
		// 0, to Locale.CHINA; both Chinese variants set voiceLanguage to 1.
		if (mCurrentLauguage ==1) { //中文
			config.locale = java.util.Locale.TAIWAN; //切换语言 --》繁体中文
			resources.updateConfiguration(config, dm);
			voiceLanguage = 1;
		} else if (mCurrentLauguage == 2) { //英文
			config.locale = java.util.Locale.ENGLISH; //切换语言 --》英语
			resources.updateConfiguration(config, dm);
			voiceLanguage = 2;
		} else {
			config.locale = java.util.Locale.CHINA; //切换语言 --》简体中文
			resources.updateConfiguration(config, dm);
			voiceLanguage = 1;
		}
		// The layout is inflated after updateConfiguration, so its strings resolve in the locale
		// chosen above.
		setContentView(R.layout.main_layout);
		mTmpsController = TmpsController.getInstance(TmpsMainActivity.this.getBaseContext());
		mMonitorFragment = new MonitorFragment();
		mExchangeFragment = new ExchangeIdFragment();
		mSettingFragment = new SettingFragment();
		mStudyFragment = new StudyFragment();
		mHelpFragment = new HelpFragment();		
		mDisConnectFragment = new TireDisconnectFragment();
		// Must be assigned before the first switchToFragment call on the next line.
		mFragmentManager = getFragmentManager();
		switchToFragment(mMonitorFragment,false);
		mBtnMainMonitor = (Button)findViewById(R.id.main_monitor);
		mBtnMainStudy = (Button)findViewById(R.id.main_study);
		mBtnExchange = (Button)findViewById(R.id.main_exchange);
		mBtnSetting = (Button)findViewById(R.id.main_setting);
		mBtnMainHelp = (Button)findViewById(R.id.main_help);
		mBtnSound = (Button)findViewById(R.id.main_sound);
		mBtns = new Button[]{mBtnMainMonitor,mBtnMainStudy,mBtnExchange,mBtnSetting};
		mBtnSound.setOnClickListener(this);
		mBtnMainMonitor.setOnClickListener(this);
		mBtnMainStudy.setOnClickListener(this);
		mBtnExchange.setOnClickListener(this);
		mBtnSetting.setOnClickListener(this);
		mBtnMainHelp.setOnClickListener(this);
		// currentTabIndex starts at 0, so this first call clears and then sets the same monitor
		// button.
		setSelected(0);
		IntentFilter filter = new IntentFilter();
	     filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	     registerReceiver(homeKeyReceiver, filter);
	}
	/**
	 * Deselects the previously recorded tab button before selecting the new one, so exactly one of
	 * the four stays highlighted.
	 */
	private void setSelected(int aIndex) {
		Button lastBtn = mBtns[currentTabIndex];
		lastBtn.setSelected(false);
		Button nowbtn = mBtns[aIndex];
		nowbtn.setSelected(true);
		currentTabIndex = aIndex;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue;
		
		switch (keyCode) {
		// Back opens the home screen instead of finishing, leaving this activity alive in the
		// background.
		case KeyEvent.KEYCODE_BACK:
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);  			  
			retValue = true;
			break;
		default:
			retValue = super.onKeyDown(keyCode, event);
			break;
		}
		return retValue;
	}
	
    @Override
	public void onBackPressed() {
		finish();
	}
	/**
	 * Replaces whatever occupies right_frame_layout. A back-stack entry is added only when
	 * isAddStack is true. The new fragment is recorded in mCurrentFragment.
	 */
	public static final void switchToFragment(Fragment aFragment,boolean isAddStack) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.right_frame_layout, aFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);//如果需要动态效果请改这个
		if (isAddStack) {
			ft.addToBackStack(null);
		}
		ft.commit();
		mCurrentFragment = aFragment;
	}
	
private void restoreBackGround() {
}
	@Override
	protected void onResume() {
		super.onResume();
		// A missing "tmps_sound_key" reads as 0, meaning sound on.
		isCurrentSoundOn = Settings.System.getInt(getContentResolver(),
				"tmps_sound_key", 0);
		// Only logged; nothing else reads this value.
		long timeDiatance = System.currentTimeMillis() - TmpsService.mUsbAddTime;
		Log.i("test", "timeDiatance="+ timeDiatance+ " mUsbAddTime="+TmpsService.mUsbAddTime);
		if (isCurrentSoundOn == 0) {
			mBtnSound.setBackgroundResource(R.drawable.btn_sound_on_selector);
		} else {
			
			mBtnSound.setBackgroundResource(R.drawable.btn_sound_off_selector);
		}
		// voiceLanguage is taken again from the live locale country. TW or CN gives 1; anything
		// else, including Locale.ENGLISH with its empty country, gives 2.
		if (getResources().getConfiguration().locale.getCountry().equals("TW")
				|| getResources().getConfiguration().locale.getCountry().equals("CN")) {
			voiceLanguage = 1;
		} else {
			voiceLanguage = 2;
		}
				
		// Connects on every resume. Only once the service binds is the feature stored on the
		// controller and the controller passed to the monitor, exchange, setting and study
		// fragments; the help and disconnect fragments are not given it.
		mTmpsController.connectService(new AbsServiceControllerTmps.OnServiceConnectSuccessListener() {
			@Override
			public void onServiceConnectSuccess() {
				mTmpsController.setTmpsController(TmpsMainActivity.this.getBaseContext());
				mMonitorFragment.completeDeviceConnectService(mTmpsController);
				mExchangeFragment.completeDeviceConnectService(mTmpsController);
				mSettingFragment.completeDeviceConnectService(mTmpsController);
				mStudyFragment.completeDeviceConnectService(mTmpsController);
			}

		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the connect in onResume, so the service connection lasts only while the
		// activity is in the foreground.
		if (mTmpsController != null) {
			mTmpsController.disconnectService();
		}
	}
	@Override
	protected void onDestroy() {
		// Disconnects the service, releases the shared controller, unregisters the receiver
		// registered in onCreate, then ends the whole process with System.exit(0).
		super.onDestroy();
		if (mTmpsController != null) {
			mTmpsController.disconnectService();
		}
		mTmpsFeature = null;
		if (mTmpsController != null) {
			mTmpsController.release();
			mTmpsController = null;
		}
		unregisterReceiver(homeKeyReceiver);
		System.exit(0);
	}
	@Override
	public void onClick(View aView) {
		// Help and sound leave index unchanged, so setSelected re-highlights the last tab. For
		// example, after tapping Study (index 1), tapping Help shows the help page while Study
		// stays selected.
		int res = aView.getId();
		switch (res) {
		case R.id.main_monitor:
			switchToFragment(mMonitorFragment,false);
			index = 0;
			break;
		case R.id.main_study:
			switchToFragment(mStudyFragment,false);
			index = 1;
			break;
		case R.id.main_exchange:
			switchToFragment(mExchangeFragment,false);
			index = 2;
			break;
		case R.id.main_setting:
			switchToFragment(mSettingFragment,false);
			index = 3;
			break;
		case R.id.main_help:
			switchToFragment(mHelpFragment,false);
			break;
		case R.id.main_sound:
			// Toggles between 0 (on) and 1 (off), persists the value through TmpsProtocalUtils and
			// swaps the button icon to match.
			if (isCurrentSoundOn == 0) {
				TmpsProtocalUtils.setIsCurrentSoundOn(this,1);
				isCurrentSoundOn = 1;
				mBtnSound.setBackgroundResource(R.drawable.btn_sound_off_selector);
			} else {
				TmpsProtocalUtils.setIsCurrentSoundOn(this,0);
				isCurrentSoundOn = 0;
				mBtnSound.setBackgroundResource(R.drawable.btn_sound_on_selector);
			}
			break;
		default:
			break;
		}
		setSelected(index);
	}
	BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				 String reason = intent.getStringExtra("reason");
				 // Acts only when the extra "reason" is exactly "homekey"; other dialog-closing
				 // broadcasts are ignored.
				 if (reason != null && reason.equals("homekey")) {
					 mNotification = new NotificationExtend(TmpsMainActivity.this);
					 mNotification.showNotification();
					 moveTaskToBack(true);
				 }
			}
		}
	};
	/**
	 * Recognises only "ru_RU", "en_US" and "pt"; any other string falls back to the device default
	 * locale. A null lanAtr throws NullPointerException.
	 */
	public static void changeAppLanguage(Resources resources,String lanAtr){
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		if(lanAtr.equals("ru_RU")){
			config.locale = new Locale("ru", "RU");//俄语
		}else if(lanAtr.equals("en_US")){
			config.locale = Locale.ENGLISH;//英文
		}else if(lanAtr.equals("pt")){
			config.locale = new Locale("pt");//葡萄牙语
		}else{
			config.locale = Locale.getDefault(); //获取手机默认语言
		}
		resources.updateConfiguration(config,dm);
	}
      
      @Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			// Each new intent returns to the monitor page and tab, then reloads the button labels
			// from the zh_ string resources.
			switchToFragment(mMonitorFragment,false);
			setSelected(0);
			mBtnSound.setText(R.string.main_sound);
			mBtnMainMonitor.setText(R.string.zh_main_monitor);
			mBtnMainStudy.setText(R.string.zh_main_study);
			mBtnExchange.setText(R.string.zh_main_exchange);
			mBtnSetting.setText(R.string.zh_main_setting);
			mBtnMainHelp.setText(R.string.zh_main_help);
		}

}
