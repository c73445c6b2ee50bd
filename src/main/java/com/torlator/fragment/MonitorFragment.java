/*
 * Shows live pressure and temperature for four tyres, with alarm text, colours and backgrounds for
 * each tyre. Readings arrive through a listener set on the controller in onCreate: it stores the
 * bean and starts a short thread that posts MSG_TMPS_INFO to a Handler, and the Handler formats
 * and paints every view. onResume reads the unit choices from system settings, applies the unit
 * labels, and starts a thread that polls a static USB state once a second; state 2 posts message
 * 2, which blanks the readings. The isRun flag is shared between the lifecycle methods and that
 * polling thread. The service feature object comes from completeDeviceConnectService, and onResume
 * and onClick skip their calls while it is still null.
 */
package com.torlator.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alveren.tmps.R;
import com.torlator.connect.service.TmpsController;
import com.torlator.service.USBTmpsCommunication;
import com.torlator.service.aidl.TmpsBean;
import com.torlator.service.aidl.TmpsFeature;

import java.text.DecimalFormat;

/**
 * Implements OnClickListener so the single monitor button, registered in init, is routed to
 * onClick.
 */
public class MonitorFragment extends AbsBaseFragment implements View.OnClickListener {

	/**
	 * SyncRunnable forwards this what value for new readings. The disconnect message uses the
	 * literal 2.
	 */
	private static final int MSG_TMPS_INFO = 0x01;
	/**
	 * Pattern "0.0" always prints one decimal, so 2.2069 becomes "2.2" and 32 becomes "32.0".
	 * getTemperature uses it for Fahrenheit, and getPressure uses it for every unit except Psi.
	 */
	DecimalFormat df;
	
	protected TmpsController mTmpsController;	// 控制器对象
	/**
	 * Stays null until completeDeviceConnectService runs, which is why onResume and onClick test
	 * it before calling the service.
	 */
	protected TmpsFeature mTmpsFeature;			// 功能对象
	
	/**
	 * Pressure unit code read in onResume (default 1): 1 is Bar, 2 is Kpa, 3 is Kg, and any other
	 * value is shown as Psi by setTmpsInit and getPressure.
	 */
	int mCurrentPressureUnit = 0;
	/**
	 * Temperature unit code read in onResume (default 0): 1 selects Fahrenheit, and any other
	 * value selects Celsius.
	 */
	int mCurrentTemperatureUnit = 0;
	/**
	 * Label strings derived from the two codes by setTmpsInit. They stay empty until the first
	 * onResume.
	 */
	String mCurrentStrPressureUnit = "";
	String mCurrentStrTemperatureUnit = "";

	/**
	 * Each tyre has a temperature, a pressure and a pressure-unit TextView. The temperature unit
	 * is appended to the temperature text instead of having its own view.
	 */
	private TextView mLeftRrontTemp;
	private TextView mLeftRrontPressure;
	private TextView mLeftRrontPressureUnit;

	private TextView mLeftBackTemp;
	private TextView mLeftBackPressure;
	private TextView mLeftBackPressureUnit;

	private TextView mRightRrontTemp;
	private TextView mRightRrontPressure;
	private TextView mRightRrontPressureUnit;

	private TextView mRightBackTemp;
	private TextView mRightBackPressure;
	private TextView mRightBackPressureUnit;

	/**
	 * These name views double as the alarm line: the Handler writes the alarm string into them and
	 * shows them when the tyre alarms, and hides them otherwise.
	 */
	private TextView mLeftFrontTireName;
	private TextView mLeftBackTireName;
	private TextView mRightFrontTireName;
	private TextView mRightBackTireName;

	/**
	 * Tyre data panels whose background the Handler swaps between monitor_tire_data_bg_d for an
	 * alarm and monitor_tire_data_bg_n for normal.
	 */
	LinearLayout mLeftFrontDataLinearLayout;
	LinearLayout mLeftBackDataLinearLayout;
	
	LinearLayout mRightFrontDataLinearLayout;
	LinearLayout mRighBackDataLinearLayout;
	
	/**
	 * Every Handler branch sets this layout to monitor_info_normal_bg, so its background never
	 * changes with alarms.
	 */
	LinearLayout mMainLinearLayout;
	/**
	 * Both colours are resolved from resources in init, before any message can be painted.
	 */
	int mAlarmColor;
	int mNormalColor;
    /**
     * Latest reading. The listener writes it on the thread that delivers readings, and the Handler
     * reads it on the main thread.
     */
    private TmpsBean mTmpsBean;
    /**
     * Alarm labels indexed by alarmId, so the resource array needs at least seven entries (indices
     * 0 to 6).
     */
    private String[] mAlartInfoArray;
    /**
     * Starts at -1 and is overwritten for each alarming tyre before it is used as an index. It is
     * shared by all four tyres within one message.
     */
    private int alarmId = -1;
	
    Button mBtnMonitor;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The controller is fetched and the listener set here, before any view exists. Readings
        // only reach the views later, through the Handler.
        super.onCreate(savedInstanceState);
        // 获取控制器对象
        mTmpsController = TmpsController.getInstance(getActivity());
        mTmpsController.setTmpsInfoListener(mTmpsInfoListener);
        df = new DecimalFormat("0.0");
        
        mAlartInfoArray = getResources().getStringArray(R.array.alarm_info_types);
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_monitor, container, false);
		init(rootView);
		return rootView;

	}

	/**
	 * Binds every view field and resolves both colours. setTmpsInit and the Handler dereference
	 * these fields, so this must run first.
	 */
	private void  init(View view){
		mLeftRrontTemp = (TextView) view.findViewById(R.id.left_front_temperature);
		mLeftRrontPressure = (TextView) view.findViewById(R.id.left_front_pressure);
		mLeftRrontPressureUnit = (TextView) view.findViewById(R.id.left_front_pressure_unit);
		mLeftFrontTireName = (TextView) view.findViewById(R.id.left_front_name);

		mLeftBackTemp= (TextView) view.findViewById(R.id.left_back_temperature);
		mLeftBackPressure= (TextView) view.findViewById(R.id.left_back_pressure);
		mLeftBackPressureUnit= (TextView) view.findViewById(R.id.left_back_pressure_unit);
		mLeftBackTireName = (TextView) view.findViewById(R.id.left_back_name);

		mRightRrontTemp = (TextView) view.findViewById(R.id.right_front_temperature);
		mRightRrontPressure = (TextView) view.findViewById(R.id.right_front_pressure);
		mRightRrontPressureUnit = (TextView) view.findViewById(R.id.right_front_pressure_unit);
		mRightFrontTireName = (TextView) view.findViewById(R.id.right_front_name);
		
		mRightBackTemp = (TextView) view.findViewById(R.id.right_back_temperature);
		mRightBackPressure = (TextView) view.findViewById(R.id.right_back_pressure);
		mRightBackPressureUnit = (TextView) view.findViewById(R.id.right_back_pressure_unit);
		mRightBackTireName = (TextView) view.findViewById(R.id.right_back_name);
		
		mLeftFrontDataLinearLayout = (LinearLayout) view.findViewById(R.id.linear_tire_data_left_front);
		mLeftBackDataLinearLayout = (LinearLayout) view.findViewById(R.id.linear_tire_data_left_back);
		mRightFrontDataLinearLayout = (LinearLayout) view.findViewById(R.id.linear_tire_data_right_front);
		mRighBackDataLinearLayout = (LinearLayout) view.findViewById(R.id.linear_tire_data_right_back);		
		
		mMainLinearLayout = (LinearLayout)view.findViewById(R.id.main_linearLayout);
		
		// Alarm colour for text on a tyre that has any alarm flag set. The normal colour below is
		// used for every other state.
		mAlarmColor = getActivity().getResources().getColor(R.color.tmps_all_text_blue_red);
		mNormalColor = getActivity().getResources().getColor(R.color.tmps_monitor_while_color);
		
		mBtnMonitor = (Button)view.findViewById(R.id.monitor);
		mBtnMonitor.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart(); 
	}

	/**
	 * Order: ask the service for fresh readings if connected, reload the units, relabel the views,
	 * then start the disconnect poller.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			if(mTmpsFeature != null){
				// Readings requested here come back through mTmpsInfoListener, not as a return
				// value. A RemoteException is only logged.
				mTmpsFeature.getCurrentTempsInfo();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Settings.System.getInt returns the given default when the key is absent: 1 (Bar) for
		// pressure and 0 (Celsius) for temperature.
		mCurrentPressureUnit = Settings.System.getInt(getActivity()
				.getContentResolver(), "tmps_pressure_key", 1);
		mCurrentTemperatureUnit = Settings.System.getInt(getActivity()
				.getContentResolver(), "tmps_temperature_key", 0);
		setTmpsInit();
		
		// The flag is set before the thread starts, so the new poller's while loop runs at least
		// once.
		isRun = true;
		new DisconnectCheckThread().start();
	}
	
    @Override
    public void onPause() {
        super.onPause();
        // The poller checks this flag at the top of each loop, so it stops within about one second
        // of pausing.
        isRun = false;
    }
	// 初始化与显示单位有关内容
	private void setTmpsInit() {

		// Maps the code to a label, for example 2 gives "Kpa" and 0 or any unknown code gives
		// "Psi", matching the branches in getPressure.
		if (mCurrentPressureUnit == 3) {// kg
			mCurrentStrPressureUnit = "Kg";
		} else if (mCurrentPressureUnit == 2) {// kpa
			mCurrentStrPressureUnit = "Kpa";
		} else if (mCurrentPressureUnit == 1) {// bar
			mCurrentStrPressureUnit = "Bar";
		} else {// psi
			mCurrentStrPressureUnit = "Psi";
		}

		if (mCurrentTemperatureUnit == 1) {
			mCurrentStrTemperatureUnit = "℉";
		} else {
			mCurrentStrTemperatureUnit = "℃";
		}

		// Only the pressure unit has its own view. Values already on screen keep their old unit
		// until the next message reformats them.
		mLeftRrontPressureUnit.setText(mCurrentStrPressureUnit);
		mLeftBackPressureUnit.setText(mCurrentStrPressureUnit);
		mRightRrontPressureUnit.setText(mCurrentStrPressureUnit);
		mRightBackPressureUnit.setText(mCurrentStrPressureUnit);

		// Resets every text colour to normal and sets the main background. The four tyre panel
		// backgrounds keep their current drawable until the next message.
		mLeftRrontPressure.setTextColor(mNormalColor);
		mLeftRrontTemp.setTextColor(mNormalColor);
		mLeftFrontTireName.setTextColor(mNormalColor);
		mLeftRrontPressureUnit.setTextColor(mNormalColor);
		mMainLinearLayout.setBackgroundResource(R.drawable.monitor_info_normal_bg);
		
		mRightRrontPressure.setTextColor(mNormalColor);
		mRightRrontTemp.setTextColor(mNormalColor);
		mRightFrontTireName.setTextColor(mNormalColor);
		mRightRrontPressureUnit.setTextColor(mNormalColor);

		mRightBackPressure.setTextColor(mNormalColor);
		mRightBackTemp.setTextColor(mNormalColor);
		mRightBackTireName.setTextColor(mNormalColor);
		mRightBackPressureUnit.setTextColor(mNormalColor);

		mLeftBackPressure.setTextColor(mNormalColor);
		mLeftBackTemp.setTextColor(mNormalColor);
		mLeftBackTireName.setTextColor(mNormalColor);
		mLeftBackPressureUnit.setTextColor(mNormalColor);
	}

    @Override
    public void completeDeviceConnectService(TmpsController tmpsController) {
        // Replaces the controller taken in onCreate and fetches the feature object, then asks for
        // current readings, which arrive through the listener.
        mTmpsController = tmpsController;
        mTmpsFeature = mTmpsController.getFeature();
        try {
			mTmpsFeature.getCurrentTempsInfo();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }


	@Override
	public void onClick(View v) {
		// Only R.id.monitor is handled. Any other id falls through the switch and does nothing.
		int vId = v.getId();
		switch (vId) {
			case R.id.monitor:
				// 服务尚未连接时忽略点击
				if (mTmpsFeature == null) {
					break;
				}
				try {
					// Calls querySettingInfo on the service. Any result comes back through the
					// service, and a RemoteException is only logged.
					mTmpsFeature.querySettingInfo();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
		}
		
	}
	
	
	/**
	 * The input is Celsius plus 40. For example, raw 65 gives 25, shown as "25  ℃", or in
	 * Fahrenheit 32 + 25 × 1.8 = 77, shown as "77.0  ℉". Raw 40 gives 0 ℃ or "32.0  ℉".
	 */
	private String getTemperature(int sheShiDu) {
		String s;
		// 传入值为摄氏度加40的偏移量

		if (1 == mCurrentTemperatureUnit) {
			String result = df.format((float)(32+(sheShiDu-40)*1.8));
			s = result + "  " + mCurrentStrTemperatureUnit
					;

		} else {
			// The Celsius branch does integer arithmetic, so it shows no decimal. Two spaces
			// always separate the value and the unit.
			s =    String.valueOf((sheShiDu-40)+ "  " + mCurrentStrTemperatureUnit);

		}
		return s;
	}

	/**
	 * The input is in tenths of a psi. Dividing by 145 (10 × 14.5) gives bar, so raw 320 shows as
	 * "2.2" bar, "220.7" kPa, "2.2" kg or "32.0" psi. A raw 0 shows "0.0" in every unit.
	 */
	private String getPressure(float yaliPsi) {
		// 单位为0.1Psi
		if (2 == mCurrentPressureUnit) {
			return df.format(yaliPsi / 145.0f * 100.0f);
		} else if (1 == mCurrentPressureUnit) {
			return df.format(yaliPsi / 145.0f);
		} else if (3 == mCurrentPressureUnit) {
			return df.format((float) (yaliPsi / 10.0f / 14.5));
		} else {
			// The Psi branch uses String.valueOf instead of df, so its digits follow Java float
			// formatting, such as 32.0.
			return String.valueOf(yaliPsi / 10.0f);
		}
	}

	  /**
	   * Created with the no-argument constructor, so it uses the looper of the thread that builds
	   * the fragment. All view updates therefore run on that thread.
	   */
	  private Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	            // Code 0x02 is sent by SyncRunnable(2) when USB disconnects. It shows 0 pressure and
	            // 0 degrees (raw 40, the temperature offset) and returns every tyre to the normal
	            // colors and background.
	            case 0x02:
	            	
	            	mLeftRrontTemp.setText(getTemperature(40));
					mLeftRrontPressure.setText(getPressure(0));

					mLeftBackTemp.setText(getTemperature(40));
					mLeftBackPressure.setText(getPressure(0));

					mRightRrontTemp.setText(getTemperature(40));
					mRightRrontPressure.setText(getPressure(0));

					mRightBackTemp.setText(getTemperature(40));
					mRightBackPressure.setText(getPressure(0));
					
					// Hiding the name views removes any alarm text left over from the last
					// reading.
					mLeftFrontTireName.setVisibility(View.INVISIBLE);
					
					mLeftRrontPressure.setTextColor(mNormalColor);
					mLeftRrontTemp.setTextColor(mNormalColor);
					mLeftFrontTireName.setTextColor(mNormalColor);
					mLeftRrontPressureUnit.setTextColor(mNormalColor);
					mMainLinearLayout.setBackgroundResource(R.drawable.monitor_info_normal_bg);
					mLeftFrontDataLinearLayout.setBackgroundResource(R.drawable.monitor_tire_data_bg_n);
					
					// The later INVISIBLE call overrides this GONE, so the right front name ends
					// up invisible but still takes up its space.
					mRightFrontTireName.setVisibility(View.GONE);
					
					mRightRrontPressure.setTextColor(mNormalColor);
					mRightRrontTemp.setTextColor(mNormalColor);
					mRightFrontTireName.setTextColor(mNormalColor);
					mRightFrontTireName.setVisibility(View.INVISIBLE);
					mRightRrontPressureUnit.setTextColor(mNormalColor);

					mMainLinearLayout.setBackgroundResource(R.drawable.monitor_info_normal_bg);
					mRightFrontDataLinearLayout.setBackgroundResource(R.drawable.monitor_tire_data_bg_n);

					mRightBackPressure.setTextColor(mNormalColor);
					mRightBackTemp.setTextColor(mNormalColor);
					mRightBackTireName.setTextColor(mNormalColor);
					mRightBackTireName.setVisibility(View.INVISIBLE);
					mRightBackPressureUnit.setTextColor(mNormalColor);

					mMainLinearLayout.setBackgroundResource(R.drawable.monitor_info_normal_bg);
					mRighBackDataLinearLayout.setBackgroundResource(R.drawable.monitor_tire_data_bg_n);

					mLeftBackPressure.setTextColor(mNormalColor);
					mLeftBackTemp.setTextColor(mNormalColor);
					mLeftBackTireName.setTextColor(mNormalColor);
					mLeftBackTireName.setVisibility(View.INVISIBLE);
					mLeftBackPressureUnit.setTextColor(mNormalColor);

					mMainLinearLayout.setBackgroundResource(R.drawable.monitor_info_normal_bg);
					mLeftBackDataLinearLayout.setBackgroundResource(R.drawable.monitor_tire_data_bg_n);

	            		break; 
	            // Uses whatever bean mTmpsBean holds when the message runs, so two quick readings
	            // can both paint the newer one. Tyres are handled in this order: left front, right
	            // front, right back, left back.
	            case MSG_TMPS_INFO:
	    			mLeftRrontTemp.setText(getTemperature(mTmpsBean.getmLeftFrontTemp()));
	    			mLeftRrontPressure.setText(getPressure(mTmpsBean.getmLeftFrontPressure()));

	    			mLeftBackTemp.setText(getTemperature(mTmpsBean.getmLeftBackTemp()));
	    			mLeftBackPressure.setText(getPressure(mTmpsBean.getmLeftBackPressure()));

	    			mRightRrontTemp.setText(getTemperature(mTmpsBean.getmRightFrontTemp()));
	    			mRightRrontPressure.setText(getPressure(mTmpsBean.getmRightFrontPressure()));

	    			mRightBackTemp.setText(getTemperature(mTmpsBean.getmRightBackntTemp()));
	    			mRightBackPressure.setText(getPressure(mTmpsBean.getmRightBackntPressure()));

	    			// A tyre is in alarm when any of its seven flags equals exactly 1. Other
	    			// values count as off.
	    			if((mTmpsBean.getmLeftFrontFastleak() == 1)||
	    			(mTmpsBean.getmLeftFrontSlowleak() == 1)||
	    			(mTmpsBean.getmLeftFrontLossEffects() == 1)||
	    			(mTmpsBean.getmLeftFrontLowPower() == 1)||
	    			(mTmpsBean.getmLeftFrontHighPressure() == 1)||
	    			(mTmpsBean.getmLeftFrontLowPressure() == 1)||
	    			(mTmpsBean.getmLeftFrontHighTemperature() == 1)){
	    				
	    				// When several flags are set, the first match wins in this order: loss,
	    				// low power, slow leak, fast leak, high temperature, high pressure, low
	    				// pressure. For example, slow leak plus high pressure gives alarmId 2. The
	    				// outer test guarantees a match, so alarmId is 0 to 6 here.
	    				if(mTmpsBean.getmLeftFrontLossEffects() == 1){ // 失效
	    					
	    					alarmId = 0;
	    				}else if(mTmpsBean.getmLeftFrontLowPower() == 1){// 电量低
	    					
	    					alarmId = 1;
	    				}else if(mTmpsBean.getmLeftFrontSlowleak() == 1){// 慢撒气
	    					
	    					alarmId = 2;
	    				}else if(mTmpsBean.getmLeftFrontFastleak() == 1){// 快撒气
	    					
	    					alarmId = 3;
	    				}else if(mTmpsBean.getmLeftFrontHighTemperature() == 1){// 高温
	    					
	    					alarmId = 4;
	    				}else if(mTmpsBean.getmLeftFrontHighPressure() == 1){// 超压
	    					
	    					alarmId = 5;
	    				}else if(mTmpsBean.getmLeftFrontLowPressure() == 1){// 亏压
	    					
	    					alarmId = 6;
	    				}
	    				
	    				// The alarm string replaces the tyre name text, and the name view is made
	    				// visible to show it.
	    				mLeftFrontTireName.setText(mAlartInfoArray[alarmId]);
	    				mLeftFrontTireName.setVisibility(View.VISIBLE);
	                    mLeftRrontPressure.setTextColor(mAlarmColor);
	    				mLeftRrontTemp.setTextColor(mAlarmColor);
	    				mLeftFrontTireName.setTextColor(mAlarmColor);
	    			    
	    			    mLeftRrontPressureUnit.setTextColor(mAlarmColor);

	    				mMainLinearLayout.setBackgroundResource(R.drawable.monitor_info_normal_bg);
	    				mLeftFrontDataLinearLayout.setBackgroundResource(R.drawable.monitor_tire_data_bg_d);

	    			}else{
	    				// No flag is set, so the alarm line is hidden and the panel returns to its
	    				// normal colours and background.
	    				mLeftFrontTireName.setVisibility(View.INVISIBLE);

	    				mLeftRrontPressure.setTextColor(mNormalColor);
	    			    mLeftRrontTemp.setTextColor(mNormalColor);
	    				mLeftFrontTireName.setTextColor(mNormalColor);
	    			    
	    			    mLeftRrontPressureUnit.setTextColor(mNormalColor);
	    				mMainLinearLayout.setBackgroundResource(R.drawable.monitor_info_normal_bg);
	    				mLeftFrontDataLinearLayout.setBackgroundResource(R.drawable.monitor_tire_data_bg_n);

	    			}
	    			
	    			// Uses the same seven-flag test and the same priority order as the left front,
	    			// applied to the right front flags.
	    			if((mTmpsBean.getmRightFrontFastleak() == 1)||
	    			(mTmpsBean.getmRightFrontSlowleak() == 1)||
	    			(mTmpsBean.getmRightFrontLossEffects() == 1)||
	    			(mTmpsBean.getmRightFrontLowPower() == 1)||
	    			(mTmpsBean.getmRightFrontHighPressure() == 1)||
	    			(mTmpsBean.getmRightFrontLowPressure() == 1)||
	    			(mTmpsBean.getmRightFrontHighTemperature() == 1)){
	    				
	    				if(mTmpsBean.getmRightFrontLossEffects() == 1){ // 失效
	    					
	    					alarmId = 0;
	    				}else if(mTmpsBean.getmRightFrontLowPower() == 1){// 电量低
	    					
	    					alarmId = 1;
	    				}else if(mTmpsBean.getmRightFrontSlowleak() == 1){// 慢撒气
	    					
	    					alarmId = 2;
	    				}else if(mTmpsBean.getmRightFrontFastleak() == 1){// 快撒气
	    					
	    					alarmId = 3;
	    				}else if(mTmpsBean.getmRightFrontHighTemperature() == 1){// 高温
	    					
	    					alarmId = 4;
	    				}else if(mTmpsBean.getmRightFrontHighPressure() == 1){// 超压
	    					
	    					alarmId = 5;
	    				}else if(mTmpsBean.getmRightFrontLowPressure() == 1){// 亏压
	    					
	    					alarmId = 6;
	    				}
	    				
	    				mRightFrontTireName.setText(mAlartInfoArray[alarmId]);
	    				mRightFrontTireName.setVisibility(View.VISIBLE);
	    				mRightRrontPressure.setTextColor(mAlarmColor);
	    				mRightRrontTemp.setTextColor(mAlarmColor);
	    				mRightFrontTireName.setTextColor(mAlarmColor);
	    			    
	    			    mRightRrontPressureUnit.setTextColor(mAlarmColor);

	    				mMainLinearLayout.setBackgroundResource(R.drawable.monitor_info_normal_bg);
	    				mRightFrontDataLinearLayout.setBackgroundResource(R.drawable.monitor_tire_data_bg_d);
	    				

	    			}else{
	    				// This GONE is overridden by the INVISIBLE call below, just as in the
	    				// disconnect branch.
	    				mRightFrontTireName.setVisibility(View.GONE);

	    				mRightRrontPressure.setTextColor(mNormalColor);
	    				mRightRrontTemp.setTextColor(mNormalColor);
	    				mRightFrontTireName.setTextColor(mNormalColor);
	    				mRightFrontTireName.setVisibility(View.INVISIBLE);
	    			    mRightRrontPressureUnit.setTextColor(mNormalColor);

	    				mMainLinearLayout.setBackgroundResource(R.drawable.monitor_info_normal_bg);
	    				mRightFrontDataLinearLayout.setBackgroundResource(R.drawable.monitor_tire_data_bg_n);

	    			
	    			}
	    			
	    			// Uses the same test and priority order for the right back tyre, read through
	    			// the getters named with "Backnt".
	    			if((mTmpsBean.getmRightBackntFastleak() == 1)||
	    			(mTmpsBean.getmRightBackntSlowleak() == 1)||
	    			(mTmpsBean.getmRightBackntLossEffects() == 1)||
	    			(mTmpsBean.getmRightBackntLowPower() == 1)||
	    			(mTmpsBean.getmRightBackntHighPressure() == 1)||
	    			(mTmpsBean.getmRightBackntLowPressure() == 1)||
	    			(mTmpsBean.getmRightBackntHighTemperature() == 1)){
	    				
	    				if(mTmpsBean.getmRightBackntLossEffects() == 1){ // 失效
	    					
	    					alarmId = 0;
	    				}else if(mTmpsBean.getmRightBackntLowPower() == 1){// 电量低
	    					
	    					alarmId = 1;
	    				}else if(mTmpsBean.getmRightBackntSlowleak() == 1){// 慢撒气
	    					
	    					alarmId = 2;
	    				}else if(mTmpsBean.getmRightBackntFastleak() == 1){// 快撒气
	    					
	    					alarmId = 3;
	    				}else if(mTmpsBean.getmRightBackntHighTemperature() == 1){// 高温
	    					
	    					alarmId = 4;
	    				}else if(mTmpsBean.getmRightBackntHighPressure() == 1){// 超压
	    					
	    					alarmId = 5;
	    				}else if(mTmpsBean.getmRightBackntLowPressure() == 1){// 亏压
	    					
	    					alarmId = 6;
	    				}
	    				
	    				mRightBackTireName.setText(mAlartInfoArray[alarmId]);
	    				mRightBackTireName.setVisibility(View.VISIBLE);
	                    mRightBackPressure.setTextColor(mAlarmColor);
	    				mRightBackTemp.setTextColor(mAlarmColor);
	    				mRightBackTireName.setTextColor(mAlarmColor);
	    			    
	    			    mRightBackPressureUnit.setTextColor(mAlarmColor);

	    				mMainLinearLayout.setBackgroundResource(R.drawable.monitor_info_normal_bg);
	    				mRighBackDataLinearLayout.setBackgroundResource(R.drawable.monitor_tire_data_bg_d);

	    			}else{
	    				
	    				mRightBackPressure.setTextColor(mNormalColor);
	    				mRightBackTemp.setTextColor(mNormalColor);
	    				mRightBackTireName.setTextColor(mNormalColor);
	    				mRightBackTireName.setVisibility(View.INVISIBLE);
	    			    mRightBackPressureUnit.setTextColor(mNormalColor);

	    				mMainLinearLayout.setBackgroundResource(R.drawable.monitor_info_normal_bg);
	    				mRighBackDataLinearLayout.setBackgroundResource(R.drawable.monitor_tire_data_bg_n);
	    			}

	    			// Uses the same test and priority order for the left back tyre, which is the
	    			// last one painted for each message.
	    			if((mTmpsBean.getmLeftBackFastleak() == 1)||
	    			(mTmpsBean.getmLeftBackSlowleak() == 1)||
	    			(mTmpsBean.getmLeftBackLossEffects() == 1)||
	    			(mTmpsBean.getmLeftBackLowPower() == 1)||
	    			(mTmpsBean.getmLeftBackHighPressure() == 1)||
	    			(mTmpsBean.getmLeftBackLowPressure() == 1)||
	    			(mTmpsBean.getmLeftBackHighTemperature() == 1)){
	    				
	    				if(mTmpsBean.getmLeftBackLossEffects() == 1){ // 失效
	    					
	    					alarmId = 0;
	    				}else if(mTmpsBean.getmLeftBackLowPower() == 1){// 电量低
	    					
	    					alarmId = 1;
	    				}else if(mTmpsBean.getmLeftBackSlowleak() == 1){// 慢撒气
	    					
	    					alarmId = 2;
	    				}else if(mTmpsBean.getmLeftBackFastleak() == 1){// 快撒气
	    					
	    					alarmId = 3;
	    				}else if(mTmpsBean.getmLeftBackHighTemperature() == 1){// 高温
	    					
	    					alarmId = 4;
	    				}else if(mTmpsBean.getmLeftBackHighPressure() == 1){// 超压
	    					
	    					alarmId = 5;
	    				}else if(mTmpsBean.getmLeftBackLowPressure() == 1){// 亏压
	    					
	    					alarmId = 6;
	    				}
	    				
	    				mLeftBackTireName.setText(mAlartInfoArray[alarmId]);
	    				mLeftBackTireName.setVisibility(View.VISIBLE);
	                    mLeftBackPressure.setTextColor(mAlarmColor);
	    				mLeftBackTemp.setTextColor(mAlarmColor);
	    				mLeftBackTireName.setTextColor(mAlarmColor);
	    			    
	    			    mLeftBackPressureUnit.setTextColor(mAlarmColor);

	    				mMainLinearLayout.setBackgroundResource(R.drawable.monitor_info_normal_bg);
	    				mLeftBackDataLinearLayout.setBackgroundResource(R.drawable.monitor_tire_data_bg_d);


	    			}else{
	    				
	    				mLeftBackPressure.setTextColor(mNormalColor);
	    				mLeftBackTemp.setTextColor(mNormalColor);
	    				mLeftBackTireName.setTextColor(mNormalColor);
	    				mLeftBackTireName.setVisibility(View.INVISIBLE);
	    				mLeftBackPressureUnit.setTextColor(mNormalColor);

	    				mMainLinearLayout.setBackgroundResource(R.drawable.monitor_info_normal_bg);
	    				mLeftBackDataLinearLayout.setBackgroundResource(R.drawable.monitor_tire_data_bg_n);
	    			}
	    				
	                    break;
	                default:
	                    break;
	            }
	        }
	    };
	    
	    // 每秒检查一次USB断开状态，断开时清空显示
	    private class DisconnectCheckThread extends Thread{

			/**
			 * Runs until isRun is false. When the static state equals 2, it starts one
			 * SyncRunnable(2), which posts message 2 to the Handler.
			 */
			@Override
			public void run() {
				super.run();
				while(isRun){
					if(USBTmpsCommunication.connectState == 2){
						new Thread(new SyncRunnable(2)).start();
						// Setting the state to -1 consumes the disconnect, so one disconnect
						// clears the display once rather than once every second.
						USBTmpsCommunication.connectState = -1;
					}
					try {
						// Waits one second between checks. An interrupt is only logged and the
						// loop goes on.
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
	    	
	    }
	    
		
	    /**
	     * This Runnable only forwards a message code to mHandler. MSG_TMPS_INFO means new readings
	     * and code 2 means USB was disconnected.
	     */
	    public class SyncRunnable implements Runnable {
	        
	        /**
	         * Message code chosen by the creator: MSG_TMPS_INFO from the listener, or 2 from the
	         * poller.
	         */
	        private int what = 0;
	        public SyncRunnable(int what) {
			 this.what = what;
			        }
	 
			  /**
			   * Each call site builds its own instance, so the lock is on this runnable alone.
			   * sendEmptyMessage only queues the work onto the Handler's thread.
			   */
			  @Override
			  public void run() {
				  // Only these two codes post a message, and any other what value does nothing.
				  synchronized (this) {
					if(what == MSG_TMPS_INFO){
						mHandler.sendEmptyMessage(MSG_TMPS_INFO);						
					}else if(what == 2){
						mHandler.sendEmptyMessage(2);
					}
				  }
			  }
	        }
	    /**
	     * Shared between onResume and onPause on the main thread and the polling thread. It starts
	     * true, and onResume sets it again before each start.
	     */
	    private Boolean isRun = true;
		/**
		 * Stores the bean first and then starts the thread, so the posted message finds the new
		 * reading in mTmpsBean.
		 */
		private TmpsController.ITmpsInfoListener mTmpsInfoListener = new TmpsController.ITmpsInfoListener() {
	        @Override
	        public void onSetTmpsInfo( TmpsBean tmpsBean) {
	            mTmpsBean = tmpsBean;
	            new Thread(new SyncRunnable(MSG_TMPS_INFO)).start();
	        }
	    };
}
