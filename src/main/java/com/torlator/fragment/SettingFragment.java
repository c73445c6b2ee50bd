/*
 * Shows and edits the tire-monitor settings: display language, pressure unit, temperature unit,
 * three alarm limits and a factory reset. Language and units are kept in system settings under the
 * tmps_ keys, read back in onResume and shown as the highlighted button. The alarm limits go to
 * the service through mTmpsFeature. Setting info comes back through mTmpsInfoListener, which
 * stores the bean and posts MSG_TMPS_INFO so that mHandler formats the limits in the current units
 * and, until the user drags a bar, moves the seek bars. Language changes and the factory reset
 * post MSG_TMPS_RESTART, which starts the main activity again.
 */
package com.torlator.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alveren.tmps.R;
import com.alveren.tmps.activity.TmpsMainActivity;
import com.torlator.connect.service.TmpsController;
import com.torlator.service.aidl.TmpsBean;
import com.torlator.service.aidl.TmpsFeature;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 设置Fragment
 *
 */
public class SettingFragment extends AbsBaseFragment implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

    /**
     * Language code, also stored under tmps_language_key: 1 traditional, 2 English, and 0 or any
     * other value simplified Chinese.
     */
    int mCurrentLauguage = 0;
    /**
     * Pressure unit code shared by setPressureUnit and getPressure: 1 Bar, 2 Kpa, 3 Kg, and 0 or
     * any other code Psi; stored under tmps_pressure_key.
     */
    int mCurrentPressureUnit = 0;
    /**
     * Temperature unit code: 1 gives ℉, any other value ℃; stored under tmps_temperature_key.
     */
    int mCurrentTemperatureUnit = 0;

    private static final int   MSG_TMPS_INFO                  = 1;
    private static final int   MSG_TMPS_RESTORE_BACKGROUND    = 2;
    private static final int   MSG_TMPS_RESTART               = 3;
    /**
     * The seek bars start at zero, so a bar's progress plus this offset is the value sent to the
     * service, and progress is the service value minus it; for example a limit of 35 sits at
     * progress 20.
     */
    private static final int PRESSURE_OFFSET = 15;   // 胎压偏移值
    private static final int TEMPERATURE_OFFSET = 60; // 胎温偏移值
    
    /**
     * 简体,繁体,英语
     */
	Button mBtnJianTI, mBtnFanTi, mBtnEng;
	/**
	 * bar,psi,kpa,kg
	 */
	Button mBtnBar, mBtnPsi, mBtnKpa, mBtnKg;
	/**
	 * 摄氏--华氏
	 */
	Button mBtnSheShiDu, mBtnSheShiDuF;
	/**
	 * 胎压报警(上限,下限),和胎温报警
	 */
	SeekBar mSkPressureUpper, mSkPressureLow, mSkTemperatureUpper;
	TextView mTvPressureUpperValue, mTvPressureLowValue,
			mTvTemperatureUpperValue;
	
	/**
	 * 恢复出厂设置
	 */
	Button mBtnResoreFactory;
	Resources mResource;
	
    /**
     * DecimalFormat转换成字符串
   */
    DecimalFormat df;

    /*语言适配*/
    Resources resources;
    DisplayMetrics dm;
    Configuration config;
    
    private TextView mLeftRrontPressure;

    private TextView mLeftRrontTemp;

	protected TmpsController mTmpsController;
	protected TmpsFeature mTmpsFeature;
	/**
	 * Set in onResume so the first setting info after resuming also moves the seek bars; cleared
	 * when the user releases any bar, so later replies update only the labels and leave the
	 * dragged positions alone.
	 */
	private boolean firstFlag = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTmpsController = TmpsController.getInstance(getActivity());
        // Replies from the shared controller are not applied here; the listener hands them to
        // mHandler, which updates the views.
        mTmpsController.setTmpsInfoListener(mTmpsInfoListener);
        mResource = getResources();
        
        // One digit after the point for every converted pressure and for Fahrenheit temperatures.
        df  = new DecimalFormat("0.0");

        resources = getResources();
        // config and dm are kept so that setLanguageType can push a new locale into these same
        // Resources.
        config = resources.getConfiguration(); // 获得设置对象
        dm = resources.getDisplayMetrics(); // 获得屏幕参数
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View retView = inflater.inflate(R.layout.fragment_setting, container, false);
        init(retView);
        return retView;
    }
    
    /**
     * Makes this fragment the one click and seek listener for every button and bar, so onClick and
     * onStopTrackingTouch tell the views apart by id.
     */
    private void init(View v) {
        mBtnJianTI = (Button) v.findViewById(R.id.setting_lauguage_jianti);
        mBtnFanTi = (Button) v.findViewById(R.id.setting_lauguage_fanti);
        mBtnEng = (Button) v.findViewById(R.id.setting_lauguage_english);

        mBtnBar = (Button) v.findViewById(R.id.setting_pressure_bar);
        mBtnPsi = (Button) v.findViewById(R.id.setting_pressure_psi);
        mBtnKpa = (Button) v.findViewById(R.id.setting_pressure_kpa);
        mBtnKg = (Button) v.findViewById(R.id.setting_pressure_kg);

        mTvPressureUpperValue = (TextView) v
                .findViewById(R.id.tv_pressure_alarm_upper_value);
        mTvPressureLowValue = (TextView) v
                .findViewById(R.id.tv_ressure_alarm_low_value);
        mTvTemperatureUpperValue = (TextView) v
                .findViewById(R.id.tv_temperaure_alart_value);

        mBtnSheShiDu = (Button) v.findViewById(R.id.setting_temp_sheshidu);
        mBtnSheShiDuF = (Button) v.findViewById(R.id.setting_temp_sheshiduf);
        
        mBtnResoreFactory = (Button) v.findViewById(R.id.setting_restore_factory);
        mBtnJianTI.setOnClickListener(this);
        mBtnFanTi.setOnClickListener(this);
        mBtnEng.setOnClickListener(this);

        mBtnBar.setOnClickListener(this);
        mBtnPsi.setOnClickListener(this);
        mBtnKpa.setOnClickListener(this);
        mBtnKg.setOnClickListener(this);

        mBtnSheShiDu.setOnClickListener(this);
        mBtnSheShiDuF.setOnClickListener(this);
        
        mBtnResoreFactory.setOnClickListener(this);

        mSkPressureUpper = (SeekBar) v
                .findViewById(R.id.seek_pressure_alarm_upper);
        mSkPressureLow = (SeekBar) v.findViewById(R.id.seek_pressure_alarm_low);
        mSkTemperatureUpper = (SeekBar) v
                .findViewById(R.id.seek_temperature_alarm);
        
        mSkPressureUpper.setOnSeekBarChangeListener(this);
        mSkPressureLow.setOnSeekBarChangeListener(this);
        mSkTemperatureUpper.setOnSeekBarChangeListener(this);
    }

	@Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        firstFlag = true;
		try {
			// Before completeDeviceConnectService has run there is no feature, so this refresh is
			// skipped and the query sent on connection fills the views instead.
			if(mTmpsFeature != null){
				mTmpsFeature.querySettingInfo();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        

        int lge = 0;
        // getDisplayLanguage names the language in the default locale, so only an English device
        // yields "English" and the default code 2; any other device defaults to 0 when no choice
        // is stored.
        String locale = Locale.getDefault().getDisplayLanguage();
        if (locale.equals("English")) {
            lge = 2;
        } else {
            lge = 0;
        }

        // A stored choice wins over that default, and the locale is applied again on each resume.
        mCurrentLauguage = Settings.System.getInt(getActivity()
                .getContentResolver(), "tmps_language_key", lge);
        setLanguageType(mCurrentLauguage);

        mCurrentPressureUnit = Settings.System.getInt(getActivity().getContentResolver(),
                "tmps_pressure_key", 0);
        setPressureUnit(mCurrentPressureUnit);

        mCurrentTemperatureUnit = Settings.System.getInt(getActivity().getContentResolver(),
                "tmps_temperature_key", 0);
        setTemperatureUnit(mCurrentTemperatureUnit);
    }
    
    /**
     * Resets all three buttons to the normal look, highlights the one for lge, then switches the
     * locale of these Resources through updateConfiguration; views already inflated keep their old
     * text.
     */
    private void setLanguageType(int lge) {
        mBtnEng.setBackgroundResource(R.drawable.setting_btn_n);
        mBtnFanTi.setBackgroundResource(R.drawable.setting_btn_n);
        mBtnJianTI.setBackgroundResource(R.drawable.setting_btn_n);

        mBtnEng.setTextColor(getResources().getColor(R.color.white));
        mBtnFanTi.setTextColor(getResources().getColor(R.color.white));
        mBtnJianTI.setTextColor(getResources().getColor(R.color.white));

        if (lge == 2) {
            mBtnEng.setBackgroundResource(R.drawable.setting_btn_d);
            mBtnEng.setTextColor(getResources().getColor(R.color.light_green));
        } else if (lge == 1) {
            mBtnFanTi.setBackgroundResource(R.drawable.setting_btn_d);
            mBtnFanTi.setTextColor(getResources().getColor(R.color.light_green));
        } else {
            mBtnJianTI.setBackgroundResource(R.drawable.setting_btn_d);
            mBtnJianTI.setTextColor(getResources().getColor(R.color.light_green));
        }
        // 应用用户选择语言
        if (lge == 1) {
            config.locale = Locale.TAIWAN;
            resources.updateConfiguration(config, dm);
        } else if (lge == 2) {
            config.locale = Locale.ENGLISH;
            resources.updateConfiguration(config, dm);
        } else {
            config.locale = Locale.CHINA;
            resources.updateConfiguration(config, dm);
        }
    }

    /**
     * Same pattern as setLanguageType for the four pressure buttons; it also records the code so
     * that the next MSG_TMPS_INFO formats the limits in it.
     */
    private void setPressureUnit(int pressureUnit) {
        mBtnKg.setBackgroundResource(R.drawable.setting_btn_n);
        mBtnKpa.setBackgroundResource(R.drawable.setting_btn_n);
        mBtnBar.setBackgroundResource(R.drawable.setting_btn_n);
        mBtnPsi.setBackgroundResource(R.drawable.setting_btn_n);

        mBtnKg.setTextColor(getResources().getColor(R.color.white));
        mBtnKpa.setTextColor(getResources().getColor(R.color.white));
        mBtnBar.setTextColor(getResources().getColor(R.color.white));
        mBtnPsi.setTextColor(getResources().getColor(R.color.white));

        mCurrentPressureUnit = pressureUnit;
        if (pressureUnit == 3) {
            mBtnKg.setBackgroundResource(R.drawable.setting_btn_d);
            mBtnKg.setTextColor(getResources().getColor(R.color.light_green));
        } else if (pressureUnit == 2) {
            mBtnKpa.setBackgroundResource(R.drawable.setting_btn_d);
            mBtnKpa.setTextColor(getResources().getColor(R.color.light_green));
        } else if (pressureUnit == 1) {
            mBtnBar.setBackgroundResource(R.drawable.setting_btn_d);
            mBtnBar.setTextColor(getResources().getColor(R.color.light_green));
        } else {
            mBtnPsi.setBackgroundResource(R.drawable.setting_btn_d);
            mBtnPsi.setTextColor(getResources().getColor(R.color.light_green));
        }
    }

    /**
     * Records the code for getTemperature and highlights one of the two temperature buttons.
     */
    private void setTemperatureUnit(int temperatureUnit) {
        mCurrentTemperatureUnit = temperatureUnit;
        mBtnSheShiDuF.setBackgroundResource(R.drawable.setting_btn_n);
        mBtnSheShiDu.setBackgroundResource(R.drawable.setting_btn_n);

        mBtnSheShiDuF.setTextColor(getResources().getColor(R.color.white));
        mBtnSheShiDu.setTextColor(getResources().getColor(R.color.white));

        if (temperatureUnit == 1) {
            mBtnSheShiDuF.setBackgroundResource(R.drawable.setting_btn_d);
            mBtnSheShiDuF.setTextColor(getResources().getColor(R.color.light_green));
        } else {
            mBtnSheShiDu.setBackgroundResource(R.drawable.setting_btn_d);
            mBtnSheShiDu.setTextColor(getResources().getColor(R.color.light_green));
        }
    }

	/**
	 * Stores the connected feature and asks it for the setting info at once; until this runs
	 * mTmpsFeature is null and every service call in this class is skipped.
	 */
	@Override
	public void completeDeviceConnectService(TmpsController tmpsController) {
		mTmpsController = tmpsController;
		mTmpsFeature = mTmpsController.getFeature();
		try {
			mTmpsFeature.querySettingInfo();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only stores the bean and posts a message; the views are changed in mHandler, not in this
	 * callback.
	 */
	private TmpsController.ITmpsInfoListener mTmpsInfoListener = new TmpsController.ITmpsInfoListener() {
		@Override
		public void onSetTmpsInfo(TmpsBean info) {
			mTmpsBean = info;
			mHandler.sendEmptyMessage(MSG_TMPS_INFO);
		}
	};
	
	private TmpsBean mTmpsBean;
	
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_TMPS_INFO:
                // Nothing to show until the service has delivered the setting info.
                if (mTmpsBean == null) {
                    break;
                }
                // The limits are multiplied by 10 because getPressure divides by 10; a maximum of
                // 35 becomes 350 and shows as "35.0Psi", "241.3Kpa" (35 × 6.895) or "2.4Bar" (350
                // / 145).
                mTvPressureUpperValue.setText(getPressure(mTmpsBean.getmPressureMax() * 10));
                mTvPressureLowValue.setText(getPressure(mTmpsBean.getmPressureMin() * 10));
                mTvTemperatureUpperValue.setText(getTemperature(mTmpsBean.getmTemperatureMax()));
                // The bars follow the service only while firstFlag is set; with offsets 15 and 60,
                // a pressure limit of 35 lands at progress 20 and a temperature limit of 75 at
                // progress 15.
                if(firstFlag){
                    mSkPressureUpper.setProgress(mTmpsBean.getmPressureMax() - PRESSURE_OFFSET);
                    mSkPressureLow.setProgress(mTmpsBean.getmPressureMin() - PRESSURE_OFFSET);
                    mSkTemperatureUpper.setProgress(mTmpsBean.getmTemperatureMax() - TEMPERATURE_OFFSET);
                }
                break;
            case MSG_TMPS_RESTART:
                startMainActivity();
                break;
            default:
                break;
            }
        };
    };
	 
	@Override
	public void onClick(View v) {
        // Each unit or language button writes its code to system settings first, so that onResume
        // reads the same choice later, then updates the highlight.
        switch (v.getId()) {
        case R.id.setting_lauguage_jianti:
            mBtnJianTI.setBackgroundResource(R.drawable.setting_btn_d);
            Settings.System.putInt(getActivity().getContentResolver(),
            		"tmps_language_key", 0);
            setLanguageType(0);
            //需要重启应用程序
            mHandler.sendEmptyMessage(MSG_TMPS_RESTART);
            break;
        case R.id.setting_lauguage_fanti:
            mBtnFanTi.setBackgroundResource(R.drawable.setting_btn_d);
            Settings.System.putInt(getActivity().getContentResolver(),
            		"tmps_language_key", 1);
            // 应用用户选择语言
            setLanguageType(1);
            //需要重启应用程序
            mHandler.sendEmptyMessage(MSG_TMPS_RESTART);
            break;
        case R.id.setting_lauguage_english:
            mBtnEng.setBackgroundResource(R.drawable.setting_btn_d);
            Settings.System.putInt(getActivity().getContentResolver(),
            		"tmps_language_key", 2);
            // 应用用户选择语言
            setLanguageType(2);
            //需要重启应用程序
            mHandler.sendEmptyMessage(MSG_TMPS_RESTART);
            break;
        case R.id.setting_pressure_bar:
            Settings.System.putInt(getActivity().getContentResolver(),
                    "tmps_pressure_key", 1);
            setPressureUnit(1);
            break;
        case R.id.setting_pressure_psi:
            Settings.System.putInt(getActivity().getContentResolver(),
                    "tmps_pressure_key", 0);
            setPressureUnit(0);
            break;
        case R.id.setting_pressure_kpa:
            Settings.System.putInt(getActivity().getContentResolver(),
                    "tmps_pressure_key", 2);
            setPressureUnit(2);
            break;
        case R.id.setting_pressure_kg:
            Settings.System.putInt(getActivity().getContentResolver(),
                    "tmps_pressure_key", 3);
            setPressureUnit(3);
            break;
        case R.id.setting_temp_sheshidu:
            Settings.System.putInt(getActivity().getContentResolver(),
                    "tmps_temperature_key", 0);
            setTemperatureUnit(0);
            break;
        case R.id.setting_temp_sheshiduf:
            Settings.System.putInt(getActivity().getContentResolver(),
                    "tmps_temperature_key", 1);
            setTemperatureUnit(1);
            break;
        case R.id.setting_restore_factory:
			try {
				// The request goes out only once the service is connected.
				if (mTmpsFeature != null) {
					mTmpsFeature.requestResoreFacotory();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
            //需要重启应用程序
            mHandler.sendEmptyMessage(MSG_TMPS_RESTART);
            break;
        default:
            break;
        }
        // Posted after every click, so the labels are formatted again from the last bean in a
        // newly chosen unit; after a language click or the factory reset it is queued behind
        // MSG_TMPS_RESTART.
        mHandler.sendEmptyMessage(MSG_TMPS_INFO);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	/**
	 * Acts only when the user lets go of a bar; onProgressChanged is empty, so the labels keep the
	 * old limit until the next MSG_TMPS_INFO.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
        case R.id.seek_pressure_alarm_upper:
        	// Clearing firstFlag stops later replies from moving the bars back while the user is
        	// adjusting them.
        	firstFlag = false;
			try {
				// Only the low 8 bits are sent, as two upper-case hex digits. For example,
				// progress 20 gives 35, which is sent as "23". Sums above 255 wrap. Nothing is
				// sent before the service is connected.
				if (mTmpsFeature != null) {
					mTmpsFeature.setHightAlartPressure(bytesToHexString(intToByte(seekBar
									.getProgress() + PRESSURE_OFFSET)));
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
            break;
        case R.id.seek_pressure_alarm_low:
        	firstFlag = false;
			try {
				if (mTmpsFeature != null) {
					mTmpsFeature.setLowAlartPressure(bytesToHexString(intToByte(seekBar
									.getProgress() + PRESSURE_OFFSET)));
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
            break;
        case R.id.seek_temperature_alarm:
        	 firstFlag = false;
 			try {
 				if (mTmpsFeature != null) {
 					// Temperature uses its own offset: progress 15 sends 75, written as "4B".
 					mTmpsFeature.setMaxAlartTmperature(bytesToHexString(intToByte(seekBar
 									.getProgress() + TEMPERATURE_OFFSET)));
 				}
 			} catch (RemoteException e) {
 				e.printStackTrace();
 			}
             break;
        default:
            break;
        }
		
	}
	
    /**
     * 需要重启应用程序
     */
    private void startMainActivity() {
        // The broadcast is sent first, then TmpsMainActivity is started with
        // FLAG_ACTIVITY_NEW_TASK added to its intent.
        Intent intent = new Intent("com.alveren.CHANGE_LAUNAGE_ACTION");
        getActivity().sendBroadcast(intent);
        intent = new Intent();
        intent.setClass(getActivity(), TmpsMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }
	
	  /**
	   * Keeps only the lowest 8 bits: 300 becomes 44, and values from 128 to 255 become negative
	   * bytes.
	   */
	  public static byte[] intToByte(int res) {
	        byte[] targets = new byte[1];
	        targets[0] = (byte) (res & 0xff);// 最低位
	        return targets;
	    }
	  
	    /**
	     * Writes two upper-case hex digits per byte, read as unsigned through & 0xFF, with a
	     * leading zero below 16; 10 gives "0A" and (byte) -1 gives "FF". An empty array returns
	     * null.
	     */
	    public static final String bytesToHexString(byte[] src) {
	        System.out.println("src.len=" + src.length);
	        StringBuilder stringBuilder = new StringBuilder("");
	        if (src == null || src.length <= 0) {
	            return null;
	        }
	        for (int i = 0; i < src.length; i++) {
	            System.out.println("src.value=" + src[i]);
	            int v = src[i] & 0xFF;
	            String hv = Integer.toHexString(v).toUpperCase();
	            if (hv.length() < 2) {
	                stringBuilder.append(0);
	            }
	            stringBuilder.append(hv);
	        }
	        return stringBuilder.toString();
	    }
	    
	    
	    /**
	     * Celsius values are shown as whole numbers; for ℉ the value is converted with one decimal
	     * place, so 75 gives "75℃" or "167.0℉".
	     */
	    private String getTemperature(int sheShiDu) {
	        String temperature = String.valueOf(sheShiDu) + "℃";
	        if (1 == mCurrentTemperatureUnit) {
	            String t = df.format((float) (sheShiDu * 1.8 + 32));
	            temperature = t + "℉";
	        }
	        return temperature;
	    }
	    
	    /**
	     * 根据设置界面设定单位显示相应的胎压值
	     */
	    private String getPressure(float yaliPsi) {
	        // yaliPsi is ten times the Psi value, so each branch divides by 10 first: 145 is 10 ×
	        // 14.5 for Bar, and Kg uses the same 14.5 divisor, so 350 gives "2.4Kg".
	        String pressure = yaliPsi / 10 + "Psi";
	        if (2 == mCurrentPressureUnit) {
	            String p = df.format(yaliPsi / 10 * 6.895);
	            pressure = p + "Kpa";
	        } else if (1 == mCurrentPressureUnit) {
	            String p = df.format(yaliPsi / 145);
	            pressure = p + "Bar";
	        } else if (3 == mCurrentPressureUnit) {
	            String p = df.format((float) (yaliPsi / 10 / 14.5));
	            pressure = p + "Kg";
	        }
	        return pressure;
	    }
}
