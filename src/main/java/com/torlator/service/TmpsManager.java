/*
 * Parses tire-sensor status strings into a shared TmpsBean, reports each change to a
 * DataChangeListener, and raises a voice clip and an on-screen overlay when a tire flag is set.
 * Raw bytes from receive go to TmpsProtocalUtils together with this manager, and the response
 * methods decode strings into mTmpsBean and then notify the listener. responseTmpsBaseInfo also
 * runs isPlayAlarm, which starts at most one clip per second and posts a show message to mHandler.
 * mHandler adds or removes the overlay view on its own thread. Outgoing requests go through
 * TmpsProtocalUtils on mCommunicator, and release() undoes the receiver and SoundPool set up in
 * the constructor.
 */
package com.torlator.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.alveren.tmps.R;
import com.alveren.tmps.activity.TmpsMainActivity;
import com.torlator.service.aidl.TmpsBean;
import com.torlator.service.aidl.TmpsCallback;
import com.torlator.service.aidl.TmpsFeature;
import com.yt.uart.TmpsICommunicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TmpsManager extends TmpsFeature.Stub {
	
	/**
	 * 2 selects the en_ overlay strings and voiceLanguage 2, while 1 and any other value select
	 * the zh_ strings.
	 */
	int mCurrentLauguage = 0;
	private TmpsICommunicator mCommunicator;
	/**
	 * Null until setDataChangeListener is called, and while it is null every notification and
	 * callback registration is silently dropped.
	 */
	private DataChangeListener mDataChangeListener;
	/**
	 * Every response method writes into whichever bean is current here, including one installed
	 * later by setmTmpsBean.
	 */
	private TmpsBean mTmpsBean;
	private Context mContext;
	/**
	 * Built in initSoundPool and released in release().
	 */
	private SoundPool sp;
	/**
	 * Maps alarm keys 1–16 to raw resource ids that playBeep hands to MediaPlayer.create.
	 */
	private HashMap<Integer, Integer> hm;
	static final private List<Integer> mBeepList = new ArrayList<Integer>();
	private int currentID;
	protected View mTireSeeView;
	private TextView mTvTireViewInfo;
	private Button mBtnSeeTireInfo;
	private Button mBtnCancelTireInfo;
	/**
	 * Set only after addView succeeds and cleared only after removeView succeeds, so
	 * MSG_SHOW_TIRE_VIEW never adds the same view a second time.
	 */
	private boolean isTireShow = false;
	/**
	 * The clip now playing or waiting for release, or null when none exists. playBeep and its
	 * completion runnable both replace or clear it.
	 */
	private MediaPlayer mp = null;
	private static final int MSG_HIDE_TIRE_VIEW = 0;
	private static final int MSG_SHOW_TIRE_VIEW = 1;
	private static final int MSG_XIN_TIAO = 2;
	/**
	 * The three defaults seed the bean in the constructor and stand in when
	 * responseTmpsAllAlartSettingResult decodes a 0.
	 */
	private static final int UPPER_PRESSURE_ALART = 46;
	private static final int LOW_PRESSURE_ALART = 26;
	private static final int UPPER_TEMPERATURE_ALART = 70;
	private WindowManager wm;
	private LayoutParams params;

	/**
	 * Built without a Looper argument, so it runs on the looper of the thread that constructs the
	 * manager. That keeps every overlay add and remove on that one thread.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_HIDE_TIRE_VIEW:
				removeViewFromWindow();
				break;

			case MSG_SHOW_TIRE_VIEW:
				// The overlay is skipped while TmpsMainActivity is the top activity.
				if (!isTireShow && !isMainActivityOnTop(mContext)) {

					addViewToWindow();

				}
				break;
			case MSG_XIN_TIAO:
			    TmpsProtocalUtils.requestXinTiao(mCommunicator);
				break;

			default:
				break;
			}
		};
	};
	
	

	/**
	 * The order matters: the views must be inflated before updateSeeLaugue and the click listeners
	 * use them, and wm and params must exist before any overlay message can run.
	 */
	public TmpsManager(Context context, TmpsICommunicator mICommunicator) {
		this.mContext = context;
		this.mCommunicator = mICommunicator;
		mTmpsBean = new TmpsBean();
		// These thresholds hold until an alarm-setting response replaces them.
		mTmpsBean.setmPressureMax(UPPER_PRESSURE_ALART);
		mTmpsBean.setmPressureMin(LOW_PRESSURE_ALART);
		mTmpsBean.setmTemperatureMax(UPPER_TEMPERATURE_ALART);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		IntentFilter tireInfoFilter = new IntentFilter("com.alveren.CHANGE_LAUNAGE_ACTION");
		// A failed registration is ignored, and release() likewise ignores a failed unregister.
		try {
			context.registerReceiver(mLanguageReceiver, tireInfoFilter);
		} catch (Exception e) {

		}

		// Inflated with no parent, so the view is only ever attached through wm.addView.
		mTireSeeView = inflater.inflate(R.layout.see_alarm, null);
		mBtnSeeTireInfo = (Button) mTireSeeView.findViewById(R.id.study_btn_ok);
		mTvTireViewInfo = (TextView) mTireSeeView.findViewById(R.id.message);
		mBtnCancelTireInfo = (Button) mTireSeeView
				.findViewById(R.id.study_btn_cancel);
		// This first pass reads the setting with default 0, and the constructor later re-reads it
		// with a locale-based default.
		updateSeeLaugue();
		
		

		mBtnSeeTireInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startMainActivity();
				TmpsService.mUsbAddTime = 100L;
				// Removal is posted to mHandler so it runs on the same thread that added the view.
				mHandler.sendEmptyMessage(MSG_HIDE_TIRE_VIEW);

			}
		});
		mBtnCancelTireInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mHandler.sendEmptyMessage(MSG_HIDE_TIRE_VIEW);

			}
		});

		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.TOP;
		params.format = PixelFormat.RGBA_8888;
		// A system alert window floats above other apps, which needs the overlay permission.
		// Without it addView throws, addViewToWindow catches the exception, and isTireShow stays
		// false.
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		// |= keeps the default flags. The window takes no key focus, lets touches outside its
		// bounds pass to the windows behind, and still receives outside-touch events.
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		
		initSoundPool();

		// Runs once against the freshly built bean, so a clip or overlay appears only if its flags
		// already read 1.
		isPlayAlarm();
		int lge=0;
		// The stored language setting wins. The locale only picks its fallback: 2 for English,
		// otherwise 0. voiceLanguage becomes 2 only for language 2, and every other value gives 1.
		if(Locale.getDefault().getDisplayLanguage().equals("English")){
			lge=2;
		}else{
			lge=0;
		}
		mCurrentLauguage = Settings.System.getInt(
				mContext.getContentResolver(), "tmps_language_key", lge);
		if (mCurrentLauguage == 1) {
			TmpsMainActivity.voiceLanguage = 1;
		} else if (mCurrentLauguage == 2) {
			TmpsMainActivity.voiceLanguage = 2;
		}else{
			TmpsMainActivity.voiceLanguage = 1;
		}
	}
	/**
	 * Pending sends are cleared first, then three are queued at 0, 1000 and 2000 ms. A repeat call
	 * within two seconds restarts the series, so no more than three are ever pending.
	 */
	public void requestXinTiao(){
		mHandler.removeMessages(MSG_XIN_TIAO);
		mHandler.sendEmptyMessageDelayed(MSG_XIN_TIAO, 0);
		mHandler.sendEmptyMessageDelayed(MSG_XIN_TIAO, 1000);
		mHandler.sendEmptyMessageDelayed(MSG_XIN_TIAO, 2000);
	}
	private void initSoundPool() {
		// Up to 2 simultaneous streams on the music stream, and the quality argument is 0.
		sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		hm = new HashMap<Integer, Integer>();
		// Keys 1–8 and 9–16 are the two voice sets that isPlayAlarm picks between through
		// voiceLanguage.
		hm.put(1, R.raw.left_front_tire_hight);
		hm.put(2, R.raw.left_back_tire_hight);
		hm.put(3, R.raw.right_front_tire_hight);
		hm.put(4, R.raw.right_back_tire_hight);
		hm.put(5, R.raw.left_front_tire_low);
		hm.put(6, R.raw.left_back_tire_low);
		hm.put(7, R.raw.right_front_tire_low);
		hm.put(8, R.raw.right_back_tire_low);
		hm.put(9, R.raw.left_front_tire_hight_en);
		hm.put(10, R.raw.left_back_tire_hight_en);
		hm.put(11, R.raw.right_front_tire_hight_en);
		hm.put(12, R.raw.right_back_tire_hight_en);
		hm.put(13, R.raw.left_front_tire_low_en);
		hm.put(14, R.raw.left_back_tire_low_en);
		hm.put(15, R.raw.right_front_tire_low_en);
		hm.put(16, R.raw.right_back_tire_low_en);
	}

	/**
	 * If addView throws, isTireShow stays false, so a later MSG_SHOW_TIRE_VIEW tries again.
	 */
	private void addViewToWindow() {
		try {
			wm.addView(mTireSeeView, params);
			isTireShow = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removing a view that isn't attached throws, and the exception is caught here, leaving
	 * isTireShow unchanged.
	 */
	private void removeViewFromWindow() {

		try {
			wm.removeView(mTireSeeView);
			isTireShow = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A looping or playing player is paused before stop and release. Afterwards mp is null, so
	 * playBeep's guard lets the next clip start.
	 */
	private void closeVoice() {
		if (mp != null) {
			if (mp.isLooping() || mp.isPlaying()) {
				mp.setLooping(false);
				mp.pause();
			}

			mp.stop();
			mp.release();
			mp = null;
		}
	}

	/**
	 * Only sing1 picks the clip, through hm, and every caller in this manager passes 0 for sing2.
	 */
	protected synchronized void playBeep(int sing1, int sing2) {

		// isRun() is evaluated first on every call, so each call can move mLastTime even when
		// nothing plays. A clip only starts at most once a second, when no player exists or the
		// previous one has finished.
		if (isRun() && (mp == null || (!mp.isLooping() && !mp.isPlaying()))
) {
			try {
				// A key outside 1–16 makes hm.get return null and unboxing throw, and a failed
				// create returns null. Either way the final catch swallows the exception and mp
				// stays null.
				mp = MediaPlayer.create(mContext, hm.get(sing1));
				Log.i("kkkkkkkkkkkkkk", "mp====" + mp);
				mp.setOnCompletionListener(new OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {

						// Release waits 500 ms after completion. Until then the finished player
						// blocks nothing, because it is neither looping nor playing; a clip started
						// meanwhile has replaced it, so only the finished one is released.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if (TmpsManager.this.mp == mp) {
									closeVoice();
								} else {
									mp.release();
								}
							}
						}, 500);

					}
				});
				mp.setLooping(false);
				mp.start();

			} catch (IllegalStateException e) {
				e.printStackTrace();
				closeVoice();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				closeVoice();
			} catch (SecurityException e) {
				e.printStackTrace();
				closeVoice();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Starts at 0, so the first isRun() call always passes.
	 */
	private long mLastTime = 0;

	// Returns true and records the time when more than a second has passed since the last recorded time.
	private boolean isRun() {
		long nowTime = System.currentTimeMillis();
		boolean isRun = false;
		if ((nowTime - mLastTime) > 1000) {
			isRun = true;
			mLastTime = nowTime;
		}
		return isRun;
	}
	
	/**
	 * Voice plays only when getIsCurrentSoundOn returns 0. Only the first set flag plays, in this
	 * priority: left back high, left front high, left back low, left front low, right front low,
	 * right front high, right back low, right back high. With left front low and right back high
	 * both set, only key 5, or 13 in the other voice set, plays.
	 */
	private void isPlayAlarm() {
		int isPlayAlarm=TmpsProtocalUtils.getIsCurrentSoundOn(mContext);
		if(isPlayAlarm==0){
			// voiceLanguage 1 uses keys 1–8, and any other value uses keys 9–16 for the same tires
			// in the same order.
			if(TmpsMainActivity.voiceLanguage==1){
				if (mTmpsBean.getmLeftBackHighPressure() == 1) {
					playBeep(2, 0);
				} else if (mTmpsBean.getmLeftFrontHighPressure() == 1) {
					playBeep(1, 0);
				} else if (mTmpsBean.getmLeftBackLowPressure() == 1) {
					playBeep(6, 0);
				} else if (mTmpsBean.getmLeftFrontLowPressure() == 1) {
					playBeep(5, 0);
				} else if (mTmpsBean.getmRightFrontLowPressure() == 1) {
					playBeep(7, 0);
				} else if (mTmpsBean.getmRightFrontHighPressure() == 1) {
					playBeep(3, 0);
				} else if (mTmpsBean.getmRightBackntLowPressure() == 1) {
					playBeep(8, 0);
				} else if (mTmpsBean.getmRightBackntHighPressure() == 1) {
					playBeep(4, 0);
				}
			}else{
				if (mTmpsBean.getmLeftBackHighPressure() == 1) {
					playBeep(10, 0);
				} else if (mTmpsBean.getmLeftFrontHighPressure() == 1) {
					playBeep(9, 0);
				} else if (mTmpsBean.getmLeftBackLowPressure() == 1) {
					playBeep(14, 0);
				} else if (mTmpsBean.getmLeftFrontLowPressure() == 1) {
					playBeep(13, 0);
				} else if (mTmpsBean.getmRightFrontLowPressure() == 1) {
					playBeep(15, 0);
				} else if (mTmpsBean.getmRightFrontHighPressure() == 1) {
					playBeep(11, 0);
				} else if (mTmpsBean.getmRightBackntLowPressure() == 1) {
					playBeep(16, 0);
				} else if (mTmpsBean.getmRightBackntHighPressure() == 1) {
					playBeep(12, 0);
				}
			}
			
		}
		// This check ignores the sound setting and covers 24 flags: high and low pressure, high
		// temperature, slow leak, fast leak and loss for each of the four tires. The low-power
		// flags never show the overlay.
		if (mTmpsBean.getmLeftBackHighPressure() == 1||mTmpsBean.getmLeftBackLowPressure() == 1
				||mTmpsBean.getmLeftBackHighTemperature() == 1||mTmpsBean.getmLeftBackSlowleak() == 1
				||mTmpsBean.getmLeftBackFastleak() == 1||mTmpsBean.getmLeftBackLossEffects() == 1
				||mTmpsBean.getmLeftFrontHighPressure() == 1||mTmpsBean.getmLeftFrontLowPressure() == 1
				||mTmpsBean.getmLeftFrontHighTemperature() == 1||mTmpsBean.getmLeftFrontSlowleak() == 1
				||mTmpsBean.getmLeftFrontFastleak() == 1||mTmpsBean.getmLeftFrontLossEffects() == 1
				||mTmpsBean.getmRightFrontLowPressure() == 1||mTmpsBean.getmRightBackntLowPressure() == 1
				||mTmpsBean.getmRightFrontHighTemperature() == 1||mTmpsBean.getmRightFrontSlowleak() == 1
				||mTmpsBean.getmRightFrontFastleak() == 1||mTmpsBean.getmRightFrontLossEffects() == 1
				||mTmpsBean.getmRightFrontHighPressure() == 1||mTmpsBean.getmRightBackntHighTemperature() == 1
				||mTmpsBean.getmRightBackntHighPressure() == 1||mTmpsBean.getmRightBackntSlowleak() == 1
				||mTmpsBean.getmRightBackntFastleak() == 1||mTmpsBean.getmRightBackntLossEffects() == 1) {
			
			// Dropping any queued show first means a burst of alarms leaves one pending message.
			mHandler.removeMessages(MSG_SHOW_TIRE_VIEW);
			mHandler.sendEmptyMessage(MSG_SHOW_TIRE_VIEW);
		}
	
	}

	public void setDataChangeListener(
			DataChangeListener dataChangeListener) {
		this.mDataChangeListener = dataChangeListener;

	}

	/**
	 * data[0] is read before the hand-off, so an empty array throws ArrayIndexOutOfBoundsException
	 * here.
	 */
	public void receive(byte[] data) {
		byte tag = data[0];
		TmpsProtocalUtils.receive(data, this);
	}

	/**
	 * The char at index 1 picks the tire (0–3). Index 2 is a hex digit of flags: bit 3 loss, bit 2
	 * low power, bit 1 slow leak, bit 0 fast leak. Index 3 holds bit 3 high temperature, bit 2 high
	 * pressure and bit 1 low pressure. Strings shorter than 9 chars throw.
	 */
	public void responseTmpsBaseInfo(String indTmpsInfo) {
		// Example "x0A4312 1E" without the space: tire 0; A=1010 sets loss and slow leak; 4=0100
		// sets high pressure; pressure is 3 + 0x12×10 = 183; temperature is 0x1E = 30. Bit 0 of
		// index 3 is ignored.
		String tmpsPosition = indTmpsInfo.substring(1, 2);
		int temp = 0;
		if ("0".equals(tmpsPosition)) {
			temp = Integer.parseInt(indTmpsInfo.substring(2, 3), 16);
			mTmpsBean.setmLeftFrontLossEffects((temp >> 3) & 1);
			mTmpsBean.setmLeftFrontLowPower((temp >> 2) & 1);
			mTmpsBean.setmLeftFrontSlowleak((temp >> 1) & 1);
			mTmpsBean.setmLeftFrontFastleak(temp & 1);
			temp = Integer.parseInt(indTmpsInfo.substring(3, 4), 16);
			mTmpsBean.setmLeftFrontHighTemperature((temp >> 3) & 1);
			mTmpsBean.setmLeftFrontHighPressure((temp >> 2) & 1);
			mTmpsBean.setmLeftFrontLowPressure((temp >> 1) & 1);
			// Index 4 is parsed as decimal with no radix, so a hex letter there throws
			// NumberFormatException.
			temp = Integer.parseInt(indTmpsInfo.substring(4, 5));
			String pre = indTmpsInfo.substring(5, 7);
			int temp1 = strHextoInt(pre);
			int temp2 = temp + temp1 * 10;
			mTmpsBean.setmLeftFrontPressure(temp2);
			temp = strHextoInt(indTmpsInfo.substring(7, 9));
			mTmpsBean.setmLeftFrontTemp(temp);
			notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO);
		} else if ("1".equals(tmpsPosition)) {
			temp = Integer.parseInt(indTmpsInfo.substring(2, 3), 16);
			mTmpsBean.setmRightFrontLossEffects((temp >> 3) & 1);
			mTmpsBean.setmRightFrontLowPower((temp >> 2) & 1);
			mTmpsBean.setmRightFrontSlowleak((temp >> 1) & 1);
			mTmpsBean.setmRightFrontFastleak(temp & 1);
			temp = Integer.parseInt(indTmpsInfo.substring(3, 4), 16);
			mTmpsBean.setmRightFrontHighTemperature((temp >> 3) & 1);
			mTmpsBean.setmRightFrontHighPressure((temp >> 2) & 1);
			mTmpsBean.setmRightFrontLowPressure((temp >> 1) & 1);
			temp = Integer.parseInt(indTmpsInfo.substring(4, 5));
			int temp1 = strHextoInt(indTmpsInfo.substring(5, 7));
			int temp2 = temp + temp1 * 10;
			mTmpsBean.setmRightFrontPressure(temp2);
			temp = strHextoInt(indTmpsInfo.substring(7, 9));
			mTmpsBean.setmRightFrontTemp(temp);
			
			notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO);
			
		} else if ("2".equals(tmpsPosition)) {
			temp = Integer.parseInt(indTmpsInfo.substring(2, 3), 16);
			mTmpsBean.setmLeftBackLossEffects((temp >> 3) & 1);
			mTmpsBean.setmLeftBackLowPower((temp >> 2) & 1);
			mTmpsBean.setmLeftBackSlowleak((temp >> 1) & 1);
			mTmpsBean.setmLeftBackFastleak(temp & 1);
			temp = Integer.parseInt(indTmpsInfo.substring(3, 4), 16);
			mTmpsBean.setmLeftBackHighTemperature((temp >> 3) & 1);
			mTmpsBean.setmLeftBackHighPressure((temp >> 2) & 1);
			mTmpsBean.setmLeftBackLowPressure((temp >> 1) & 1);
			temp = Integer.parseInt(indTmpsInfo.substring(4, 5));
			int temp1 = strHextoInt(indTmpsInfo.substring(5, 7));
			int temp2 = temp + temp1 * 10;
			mTmpsBean.setmLeftBackPressure(temp2);
			temp = strHextoInt(indTmpsInfo.substring(7, 9));
			mTmpsBean.setmLeftBackTemp(temp);
		
			notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO);
		} else if ("3".equals(tmpsPosition)) {
			temp = Integer.parseInt(indTmpsInfo.substring(2, 3), 16);
			mTmpsBean.setmRightBackntLossEffects((temp >> 3) & 1);
			mTmpsBean.setmRightBackntLowPower((temp >> 2) & 1);
			mTmpsBean.setmRightBackntSlowleak((temp >> 1) & 1);
			mTmpsBean.setmRightBackntFastleak(temp & 1);
			temp = Integer.parseInt(indTmpsInfo.substring(3, 4), 16);
			mTmpsBean.setmRightBackntHighTemperature((temp >> 3) & 1);
			mTmpsBean.setmRightBackntHighPressure((temp >> 2) & 1);
			mTmpsBean.setmRightBackntLowPressure((temp >> 1) & 1);
			temp = Integer.parseInt(indTmpsInfo.substring(4, 5));
			int temp1 = strHextoInt(indTmpsInfo.substring(5, 7));
			int temp2 = temp + temp1 * 10;
			mTmpsBean.setmRightBackntPressure(temp2);
			temp = strHextoInt(indTmpsInfo.substring(7, 9));
			mTmpsBean.setmRightBackntTemp(temp);
			
			notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO);
		}

			// Runs for every string, even with a position outside 0–3 that changed nothing.
			isPlayAlarm();
		
	}

	

	/**
	 * Four 4-char IDs at 2–6, 6–10, 10–14 and 14–18, in left front, right front, left back, right
	 * back order. A string shorter than 18 chars throws.
	 */
	public void responseTmpsIdInfo(String indTmpsInfo) {
		mTmpsBean.setmLeftFrontId(indTmpsInfo.substring(2, 6));
		mTmpsBean.setmRightFrontId(indTmpsInfo.substring(6, 10));
		mTmpsBean.setmLeftBackId(indTmpsInfo.substring(10, 14));
		mTmpsBean.setmRightBackntId(indTmpsInfo.substring(14, 18));
		notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO);
	}

	/**
	 * The last ID takes everything from index 14 to the end, so 14 chars are enough.
	 */
	public void responseTmpsAlartValue(String indTmpsInfo) {
		mTmpsBean.setmLeftFrontId(indTmpsInfo.substring(2, 6));
		mTmpsBean.setmRightFrontId(indTmpsInfo.substring(6, 10));
		mTmpsBean.setmLeftBackId(indTmpsInfo.substring(10, 14));
		mTmpsBean.setmRightBackntId(indTmpsInfo.substring(14));
		notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO);
	}

	public void responseOperateResult(String indTmpsInfo) {
		notifyDataChange(TmpsConstant.TmpsInd.TMPS_OPERATE_RESULT, indTmpsInfo);
	}

	/**
	 * The value runs from index 3 up to, but not including, the last two chars. "..U2E??" sets
	 * pressure max to 0x2E = 46. With exactly 5 chars the value is empty and becomes 0, and any
	 * other type letter changes nothing but still notifies.
	 */
	public void responseTmpsAlartSettingResult(String indTmpsInfo) {
		
		String operateType = indTmpsInfo.substring(2, 3);
		String operateValue = indTmpsInfo.substring(3, indTmpsInfo.length() - 2);
		
		if ("U".equalsIgnoreCase(operateType)) {
			mTmpsBean.setmPressureMax(strHextoInt(operateValue));
		} else if ("L".equalsIgnoreCase(operateType)) {
			mTmpsBean.setmPressureMin(strHextoInt(operateValue));
		} else if ("T".equalsIgnoreCase(operateType)){
		    mTmpsBean.setmTemperatureMax(strHextoInt(operateValue));
		}
		notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO);
	}

	/**
	 * Three 2-char hex fields at 2–4, 4–6 and 6–8. A field of "00" falls back to the default, so
	 * the first one gives 46.
	 */
	public void responseTmpsAllAlartSettingResult(String indTmpsInfo) {
		int value = strHextoInt(indTmpsInfo.substring(2, 4));
		mTmpsBean.setmPressureMax(value>0?value:UPPER_PRESSURE_ALART);
		value = strHextoInt(indTmpsInfo.substring(4, 6));
		mTmpsBean.setmPressureMin(value>0?value:LOW_PRESSURE_ALART);
		value = strHextoInt(indTmpsInfo.substring(6, 8));
		mTmpsBean.setmTemperatureMax(value>0?value:UPPER_TEMPERATURE_ALART);
		notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO);
	}

	public void responseTmpsPairStatus(String position, String status) {
		notifyDataChange(TmpsConstant.TmpsInd.TMPS_PAIR_STATUS, position, status);
	}
	
	// Parses a hexadecimal string; null or empty gives 0.
	private static int strHextoInt(String s) {
		
		int i = 0;
		if(s == null||s.length() < 1)return i;
		
		for (int j = 0; j < s.length(); j++) {
			char c = s.charAt(s.length() - 1 - j);
			if ((c >= 97 && c <= 102) || (c >= 65 && c <= 70)) {
				// This subtracts 87 for lowercase and 55 for uppercase, so both 'a' and 'A' give
				// 10.
				int k = c - (c >= 97 ? 87 : (c >= 65) ? 55 : 48);
				i += (1 << (j * 4)) * k;
			} else if(c >= 48 && c <= 57)
			    i += (1 << (j * 4)) * (c - 48);
			else 
			    throw new RuntimeException("\ufffd\u05b7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03f7\ufffd");
		}
		return i;
	}

	@Override
	public void setChangePosition(byte v1, byte v2) throws RemoteException {
	}

	@Override
	public void queryTmpsId(byte v) throws RemoteException {
	}

	/**
	 * The listener gets the cached thresholds right away, before any reply to the request can
	 * update them.
	 */
	@Override
	public void querySettingInfo() throws RemoteException {
		TmpsProtocalUtils.requestAllAlartValue(mCommunicator);
		notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO, mTmpsBean);
	}

	/**
	 * The cached bean reaches callers through the listener notification, while the return value is
	 * null.
	 */
	@Override
	public TmpsBean getCurrentTempsInfo() throws RemoteException {
		TmpsProtocalUtils.requestAllTmpsInfo(mCommunicator);
		notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO, mTmpsBean);
		return null;
	}

	/**
	 * Payloads at the call sites in this manager are empty, one result String, a position and a
	 * status String, or the bean itself.
	 */
	public static interface DataChangeListener {
		public void registCallback(TmpsCallback callback);

		public void unRegistCallback(TmpsCallback callback);

		public void notifyDataChange(int action,
				TmpsManager tmpsManager, Object... objects);
	}

	/**
	 * With no listener set, the registration is ignored.
	 */
	@Override
	public void registCallback(TmpsCallback callback)
			throws RemoteException {
		if (mDataChangeListener != null)
			mDataChangeListener.registCallback(callback);
	}

	@Override
	public void unregistCallback(TmpsCallback callback)
			throws RemoteException {
		if (mDataChangeListener != null)
			mDataChangeListener.unRegistCallback(callback);
	}
	
	
	/**
	 * An unregister that fails, for example because registration never succeeded, is ignored.
	 */
	public void release(){
		try{
		mContext.unregisterReceiver(mLanguageReceiver);
		}catch(Exception e){
			
		}
		sp.release();
	}

	/**
	 * With no listener the change is dropped. The action goes only to the listener, not to
	 * mHandler, so it never shows the overlay.
	 */
	private void notifyDataChange(int action, Object... objects) {
		if (mDataChangeListener != null)
			mDataChangeListener.notifyDataChange(action, this, objects);
	}

	

	public TmpsBean getmTmpsBean() {
		return mTmpsBean;
	}

	public void setmTmpsBean(TmpsBean mTmpsBean) {
		this.mTmpsBean = mTmpsBean;
	}

	@Override
	public void requestTmpsInfo(String position) throws RemoteException {
		TmpsProtocalUtils.requestPositionTmpsInfo(mCommunicator, position);
	}

	@Override
	public void requestStartPair(String position) throws RemoteException {
		TmpsProtocalUtils.requestPositionTmpsPair(mCommunicator, position);
	}

	@Override
	public void requestCancelPair() throws RemoteException {
		TmpsProtocalUtils.requestCancelPair(mCommunicator);
	}

	/**
	 * Sends the same request as getCurrentTempsInfo but notifies no listener.
	 */
	@Override
	public void requestIntoAutoMode() throws RemoteException {
		TmpsProtocalUtils.requestAllTmpsInfo(mCommunicator);
	}

	@Override
	public void requestCancelAutoMode() throws RemoteException {
		TmpsProtocalUtils.requestCancelAutoQuery(mCommunicator);
	}

	@Override
	public void requestResoreFacotory() throws RemoteException {
		TmpsProtocalUtils.requestRestoreFactory(mCommunicator);
	}

	@Override
	public void setMaxAlartTmperature(String temperature)
			throws RemoteException {
		TmpsProtocalUtils.setTemperatureUpperAlart(mCommunicator, temperature);
	}

	@Override
	public void setHightAlartPressure(String pressure)
			throws RemoteException {
		TmpsProtocalUtils.setTmpsUpperPressureAlart(mCommunicator, pressure);
	}

	@Override
	public void setLowAlartPressure(String pressure)
			throws RemoteException {
		TmpsProtocalUtils.setTmpsLowPressureAlart(mCommunicator, pressure);
	}

	@Override
	public void requestExchangeID(String id1id2) throws RemoteException {
		TmpsProtocalUtils.requestTmpsExchangeID(mCommunicator, id1id2);
	}

	@Override
	public void queryAllTmpsId() throws RemoteException {
		TmpsProtocalUtils.requestAllTmpsId(mCommunicator);
	}
	
	

	/**
	 * NEW_TASK is needed because mContext need not be an activity.
	 */
	private void startMainActivity() {
		Intent intent = new Intent();
		intent.setClassName("com.alveren.tmps",
				"com.alveren.tmps.activity.TmpsMainActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * Checks only the first entry that getRunningTasks(1) returns, and get(0) throws if that list
	 * is empty.
	 */
	private boolean isMainActivityOnTop(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
		String className = cn.getClassName();
		return "com.alveren.tmps.activity.TmpsMainActivity".equals(className);
	}

	/**
	 * Only re-labels the overlay once the buttons exist.
	 */
	private BroadcastReceiver mLanguageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mBtnSeeTireInfo != null && mBtnCancelTireInfo != null) {
				updateSeeLaugue();
			}
		}
	};
	
	
	/**
	 * The default here is 0, unlike the constructor's locale fallback, so with no stored value the
	 * overlay shows the zh_ strings. Calling this also overwrites mCurrentLauguage.
	 */
	private void updateSeeLaugue() {
		mCurrentLauguage = Settings.System.getInt(
				mContext.getContentResolver(), "tmps_language_key", 0);

		if (mCurrentLauguage == 1) {
			if (mBtnSeeTireInfo != null && mBtnCancelTireInfo != null) {
				mTvTireViewInfo.setText(R.string.zh_temp_status_alarm_info);
				mBtnSeeTireInfo.setText(R.string.zh_view);
				mBtnCancelTireInfo.setText(R.string.zh_temp_study_cancel);
			}
		} else if (mCurrentLauguage == 2) {
			if (mBtnSeeTireInfo != null && mBtnCancelTireInfo != null) {
				mTvTireViewInfo.setText(R.string.en_temp_status_alarm_info);
				mBtnSeeTireInfo.setText(R.string.en_view);
				mBtnCancelTireInfo.setText(R.string.en_temp_study_cancel);
			}
		} else {
			if (mBtnSeeTireInfo != null && mBtnCancelTireInfo != null) {
				mTvTireViewInfo.setText(R.string.zh_temp_status_alarm_info);
				mBtnSeeTireInfo.setText(R.string.zh_view);
				mBtnCancelTireInfo.setText(R.string.zh_temp_study_cancel);
			}
		}
	}

}
