/*
 * Shows live pressure, temperature and alarm state for four tires. TmpsController hands each
 * TmpsBean to mTmpsInfoListener, which stores it in mTmpsBean and starts a short-lived thread that
 * posts MSG_TMPS_INFO to mHandler. The handler then reads mTmpsBean and repaints each tire's
 * values, colours and alarm label. While the fragment is resumed, DisconnectCheckThread checks
 * USBTmpsCommunication.preConnectionStatus once a second and posts message 2 to blank the display.
 * mTmpsFeature stays null until completeDeviceConnectService runs, so onResume and onClick check
 * for null before calling it, and onResume reads the unit codes before setTmpsInit turns them into
 * label strings.
 */
package com.alveren.tmps.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alveren.tmps.AuthPreferences;
import com.alveren.tmps.R;
import com.alveren.tmps.TmpsController;
import com.alveren.tmps.TmpsUtil;
import com.alveren.tmps.USBTmpsCommunication;
import com.alveren.tmps.aidl.TmpsBean;
import com.alveren.tmps.aidl.TmpsFeature;

import java.text.DecimalFormat;

/**
 * 实时监测fragment
 *
 */
public class MonitorFragment extends AbsBaseFragment implements View.OnClickListener {
    /**
     * Message code meaning new tire values are ready. mHandler also acts on code 2, which blanks
     * the display.
     */
    private static final int MSG_TMPS_INFO = 1;
    // 当前单位
    private int mCurPressureUnit = 0;
    /**
     * mCurPressureUnit (above) chooses the pressure label in setTmpsInit (3 Kg, 2 Kpa, 1 Bar, any
     * other Psi) and goes to TmpsUtil.getPressureByUnit. mCurTempUnit means Fahrenheit when it is
     * 1 and Celsius otherwise. onResume reloads both codes each time.
     */
    private int mCurTempUnit = 0;
    /**
     * Label strings built from the unit codes by setTmpsInit. getTemperature appends
     * mCurStrTempUnit to every temperature, so it must be set before any value is shown.
     */
    private String mCurStrPressureUnit = "";
    private String mCurStrTempUnit = "";
    // 右后轮
    private ImageView iv_right_back_tire;
    /**
     * For each tire, the name view holds the alarm text and is VISIBLE only while that tire has an
     * alarm. The temp, pressure and unit views switch between mNormalColor and mAlarmColor.
     */
    private TextView tv_right_back_temp, tv_right_back_name;
    private TextView tv_right_back_pressure, tv_right_back_pressure_unit;
    // 左后轮
    private ImageView iv_left_back_tire;
    private TextView tv_left_back_temp, tv_left_back_name;
    private TextView tv_left_back_pressure, tv_left_back_pressure_unit;
    // 右前轮
    private ImageView iv_right_front_tire;
    private TextView tv_right_front_temp, tv_right_front_name;
    private TextView tv_right_front_pressure, tv_right_front_pressure_unit;
    // 左前轮
    private ImageView iv_left_front_tire;
    private TextView tv_left_front_temp, tv_left_front_name;
    private TextView tv_left_front_pressure, tv_left_front_pressure_unit;
    /**
     * Data panel behind each tire's values. Its background is monitor_tire_data_bg_d during an
     * alarm and monitor_tire_data_bg_n otherwise.
     */
    private LinearLayout ll_tire_data_left_front, ll_tire_data_left_back, ll_tire_data_right_front;
    private LinearLayout ll_tire_data_right_back;
    /**
     * Every repaint sets this to monitor_info_normal_bg, whether or not a tire is in alarm.
     */
    private LinearLayout ll_main;
    /**
     * Loaded from resources in initView, so both stay 0 until the view is built.
     */
    private int mAlarmColor;
    private int mNormalColor;
    /**
     * Latest bean from mTmpsInfoListener. It is written on the listener's thread and read when
     * mHandler handles MSG_TMPS_INFO, so the handler paints whatever bean was stored last, which
     * may be newer than the one that posted the message.
     */
    private TmpsBean mTmpsBean;
    /**
     * Index into mAlartInfoArray, shared by all four tires. Each alarm branch assigns it before
     * reading it, because one of the seven flags is 1 and the if-chain covers all seven. A value
     * left from an earlier tire or update is therefore never shown.
     */
    private int alarmId = -1;

    // 报警信息类型
    private String[] mAlartInfoArray;

    /**
     * The singleton from TmpsController.getInstance in onCreate, replaced by the instance passed
     * to completeDeviceConnectService.
     */
    protected TmpsController mTmpsController;
    /**
     * Remote interface whose calls throw RemoteException. It is null until
     * completeDeviceConnectService sets it.
     */
    protected TmpsFeature mTmpsFeature;
    /**
     * Written by onResume and onPause and read by DisconnectCheckThread. When it is false, the
     * polling loop ends at its next check.
     */
    private Boolean isRun = true;
    /**
     * The pattern "0.0" gives exactly one decimal place. Only the Fahrenheit path of
     * getTemperature uses it.
     */
    private DecimalFormat df;

    /**
     * A no-argument Handler uses the looper of the thread that creates it, so all view changes run
     * there, not on the worker threads that post to it. Codes other than 2 and MSG_TMPS_INFO match
     * no case and do nothing.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Clears the display. Temperatures show getTemperature(40), which is 0 ℃ (or
                // 32.0 ℉), not a blank. All colours, tire images and panels go back to the normal
                // state, and the alarm labels are hidden.
                case 2:
                    tv_left_front_temp.setText(getTemperature(40));
                    // Pressure 0 goes through the same unit conversion as a live reading, so the
                    // blank value is shown in the current unit.
                    tv_left_front_pressure.setText(TmpsUtil.getPressureByUnit(0, mCurPressureUnit));
                    tv_left_back_temp.setText(getTemperature(40));
                    tv_left_back_pressure.setText(TmpsUtil.getPressureByUnit(0, mCurPressureUnit));
                    tv_right_front_temp.setText(getTemperature(40));
                    tv_right_front_pressure.setText(TmpsUtil.getPressureByUnit(0, mCurPressureUnit));
                    tv_right_back_temp.setText(getTemperature(40));
                    tv_right_back_pressure.setText(TmpsUtil.getPressureByUnit(0, mCurPressureUnit));
                    // 左前轮
                    tv_left_front_name.setVisibility(View.INVISIBLE);
                    iv_left_front_tire.setBackgroundResource(R.drawable.monitor_new_tire_n_lf);
                    tv_left_front_pressure.setTextColor(mNormalColor);
                    tv_left_front_temp.setTextColor(mNormalColor);
                    tv_left_front_name.setTextColor(mNormalColor);
                    tv_left_front_pressure_unit.setTextColor(mNormalColor);
                    ll_main.setBackgroundResource(R.drawable.monitor_info_normal_bg);
                    ll_tire_data_left_front.setBackgroundResource(R.drawable.monitor_tire_data_bg_n);
                    // 右前轮
                    tv_right_front_name.setVisibility(View.GONE);
                    iv_right_front_tire.setBackgroundResource(R.drawable.monitor_new_tire_n_rf);
                    tv_right_front_pressure.setTextColor(mNormalColor);
                    tv_right_front_temp.setTextColor(mNormalColor);
                    tv_right_front_name.setTextColor(mNormalColor);
                    tv_right_front_name.setVisibility(View.INVISIBLE);
                    tv_right_front_pressure_unit.setTextColor(mNormalColor);
                    ll_main.setBackgroundResource(R.drawable.monitor_info_normal_bg);
                    ll_tire_data_right_front.setBackgroundResource(R.drawable.monitor_tire_data_bg_n);
                    // 右后轮
                    iv_right_back_tire.setBackgroundResource(R.drawable.monitor_new_tire_n_rb);
                    tv_right_back_pressure.setTextColor(mNormalColor);
                    tv_right_back_temp.setTextColor(mNormalColor);
                    tv_right_back_name.setTextColor(mNormalColor);
                    tv_right_back_name.setVisibility(View.INVISIBLE);
                    tv_right_back_pressure_unit.setTextColor(mNormalColor);
                    ll_main.setBackgroundResource(R.drawable.monitor_info_normal_bg);
                    ll_tire_data_right_back.setBackgroundResource(R.drawable.monitor_tire_data_bg_n);
                    // 左后轮
                    iv_left_back_tire.setBackgroundResource(R.drawable.monitor_new_tire_n_lb);
                    tv_left_back_pressure.setTextColor(mNormalColor);
                    tv_left_back_temp.setTextColor(mNormalColor);
                    tv_left_back_name.setTextColor(mNormalColor);
                    tv_left_back_name.setVisibility(View.INVISIBLE);
                    tv_left_back_pressure_unit.setTextColor(mNormalColor);
                    ll_main.setBackgroundResource(R.drawable.monitor_info_normal_bg);
                    ll_tire_data_left_back.setBackgroundResource(R.drawable.monitor_tire_data_bg_n);
                    break;
                // Repaints all four tires from mTmpsBean. Pressure text comes from
                // TmpsUtil.getPressureByUnit with the current unit code and temperature from
                // getTemperature. Seven flags per tire then choose alarm or normal styling, and a
                // flag counts only when it equals exactly 1.
                case MSG_TMPS_INFO:
                    tv_left_front_temp.setText(getTemperature(mTmpsBean.getmLeftFrontTemp()));
                    tv_left_front_pressure.setText(TmpsUtil.getPressureByUnit(mTmpsBean.getmLeftFrontPressure(),
                            mCurPressureUnit));
                    tv_left_back_temp.setText(getTemperature(mTmpsBean.getmLeftBackTemp()));
                    tv_left_back_pressure.setText(TmpsUtil.getPressureByUnit(mTmpsBean.getmLeftBackPressure(),
                            mCurPressureUnit));
                    tv_right_front_temp.setText(getTemperature(mTmpsBean.getmRightFrontTemp()));
                    tv_right_front_pressure.setText(TmpsUtil.getPressureByUnit(mTmpsBean.getmRightFrontPressure(),
                            mCurPressureUnit));
                    tv_right_back_temp.setText(getTemperature(mTmpsBean.getmRightBackntTemp()));
                    tv_right_back_pressure.setText(TmpsUtil.getPressureByUnit(mTmpsBean.getmRightBackntPressure(),
                            mCurPressureUnit));
                    // 左前轮
                    if (mTmpsBean.getmLeftFrontFastleak() == 1 || mTmpsBean.getmLeftFrontSlowleak() == 1
                            || mTmpsBean.getmLeftFrontLossEffects() == 1 || mTmpsBean.getmLeftFrontLowPower() == 1
                            || mTmpsBean.getmLeftFrontHighPressure() == 1 || mTmpsBean.getmLeftFrontLowPressure() == 1
                            || mTmpsBean.getmLeftFrontHighTemperature() == 1) {
                        // 按优先级选择报警信息
                        if (mTmpsBean.getmLeftFrontLossEffects() == 1) {
                            // Priority when several flags are set: loss effects 0, low power 1,
                            // slow leak 2, fast leak 3, high temperature 4, high pressure 5, low
                            // pressure 6. For example, slow leak and high temperature both at 1
                            // give alarmId 2, so only the slow-leak text is shown.
                            alarmId = 0;
                        } else if (mTmpsBean.getmLeftFrontLowPower() == 1) {
                            alarmId = 1;
                        } else if (mTmpsBean.getmLeftFrontSlowleak() == 1) {
                            alarmId = 2;
                        } else if (mTmpsBean.getmLeftFrontFastleak() == 1) {
                            alarmId = 3;
                        } else if (mTmpsBean.getmLeftFrontHighTemperature() == 1) {
                            alarmId = 4;
                        } else if (mTmpsBean.getmLeftFrontHighPressure() == 1) {
                            alarmId = 5;
                        } else if (mTmpsBean.getmLeftFrontLowPressure() == 1) {
                            alarmId = 6;
                        }
                        // alarmId is between 0 and 6 here, so alarm_info_types needs at least
                        // seven entries in this priority order.
                        tv_left_front_name.setText(mAlartInfoArray[alarmId]);
                        tv_left_front_name.setVisibility(View.VISIBLE);
                        iv_left_front_tire.setBackgroundResource(R.drawable.monitor_new_tire_d_lf);
                        tv_left_front_pressure.setTextColor(mAlarmColor);
                        tv_left_front_temp.setTextColor(mAlarmColor);
                        tv_left_front_name.setTextColor(mAlarmColor);
                        tv_left_front_pressure_unit.setTextColor(mAlarmColor);
                        // The main background stays the normal drawable even during an alarm. Only
                        // the tire image, its panel and its text colours mark the alarm.
                        ll_main.setBackgroundResource(R.drawable.monitor_info_normal_bg);
                        ll_tire_data_left_front.setBackgroundResource(R.drawable.monitor_tire_data_bg_d);
                    } else {
                        // No flag equals 1. INVISIBLE hides the label but keeps its space in the
                        // layout, and the normal image, colours and panel are restored.
                        tv_left_front_name.setVisibility(View.INVISIBLE);
                        iv_left_front_tire.setBackgroundResource(R.drawable.monitor_new_tire_n_lf);
                        tv_left_front_pressure.setTextColor(mNormalColor);
                        tv_left_front_temp.setTextColor(mNormalColor);
                        tv_left_front_name.setTextColor(mNormalColor);
                        tv_left_front_pressure_unit.setTextColor(mNormalColor);
                        ll_main.setBackgroundResource(R.drawable.monitor_info_normal_bg);
                        ll_tire_data_left_front.setBackgroundResource(R.drawable.monitor_tire_data_bg_n);
                    }
                    // 右前轮
                    if (mTmpsBean.getmRightFrontFastleak() == 1 || mTmpsBean.getmRightFrontSlowleak() == 1
                            || mTmpsBean.getmRightFrontLossEffects() == 1 || mTmpsBean.getmRightFrontLowPower() == 1
                            || mTmpsBean.getmRightFrontHighPressure() == 1 || mTmpsBean.getmRightFrontLowPressure() == 1
                            || mTmpsBean.getmRightFrontHighTemperature() == 1) {
                        // 按优先级选择报警信息
                        if (mTmpsBean.getmRightFrontLossEffects() == 1) {
                            // Same priority order as the left front tire, which overwrites alarmId
                            // for this tire.
                            alarmId = 0;
                        } else if (mTmpsBean.getmRightFrontLowPower() == 1) {
                            alarmId = 1;
                        } else if (mTmpsBean.getmRightFrontSlowleak() == 1) {
                            alarmId = 2;
                        } else if (mTmpsBean.getmRightFrontFastleak() == 1) {
                            alarmId = 3;
                        } else if (mTmpsBean.getmRightFrontHighTemperature() == 1) {
                            alarmId = 4;
                        } else if (mTmpsBean.getmRightFrontHighPressure() == 1) {
                            alarmId = 5;
                        } else if (mTmpsBean.getmRightFrontLowPressure() == 1) {
                            alarmId = 6;
                        }
                        // Same alarm styling as the left front branch, using the right-front
                        // drawables.
                        tv_right_front_name.setText(mAlartInfoArray[alarmId]);
                        tv_right_front_name.setVisibility(View.VISIBLE);
                        iv_right_front_tire.setBackgroundResource(R.drawable.monitor_new_tire_d_rf);
                        tv_right_front_pressure.setTextColor(mAlarmColor);
                        tv_right_front_temp.setTextColor(mAlarmColor);
                        tv_right_front_name.setTextColor(mAlarmColor);
                        tv_right_front_pressure_unit.setTextColor(mAlarmColor);
                        ll_main.setBackgroundResource(R.drawable.monitor_info_normal_bg);
                        ll_tire_data_right_front.setBackgroundResource(R.drawable.monitor_tire_data_bg_d);
                    } else {
                        tv_right_front_name.setVisibility(View.GONE);
                        iv_right_front_tire.setBackgroundResource(R.drawable.monitor_new_tire_n_rf);
                        tv_right_front_pressure.setTextColor(mNormalColor);
                        tv_right_front_temp.setTextColor(mNormalColor);
                        tv_right_front_name.setTextColor(mNormalColor);
                        // GONE was set two lines earlier, but INVISIBLE is the state that remains.
                        tv_right_front_name.setVisibility(View.INVISIBLE);
                        tv_right_front_pressure_unit.setTextColor(mNormalColor);
                        ll_main.setBackgroundResource(R.drawable.monitor_info_normal_bg);
                        ll_tire_data_right_front.setBackgroundResource(R.drawable.monitor_tire_data_bg_n);
                    }
                    // 右后轮
                    if (mTmpsBean.getmRightBackntFastleak() == 1 || mTmpsBean.getmRightBackntSlowleak() == 1
                            || mTmpsBean.getmRightBackntLossEffects() == 1 || mTmpsBean.getmRightBackntLowPower() == 1
                            || mTmpsBean.getmRightBackntHighPressure() == 1 || mTmpsBean.getmRightBackntLowPressure() == 1
                            || mTmpsBean.getmRightBackntHighTemperature() == 1) {
                        // 按优先级选择报警信息
                        if (mTmpsBean.getmRightBackntLossEffects() == 1) {
                            // Same priority order. Each tire decides its own alarm, and the
                            // earlier tires' alarmId is not carried over.
                            alarmId = 0;
                        } else if (mTmpsBean.getmRightBackntLowPower() == 1) {
                            alarmId = 1;
                        } else if (mTmpsBean.getmRightBackntSlowleak() == 1) {
                            alarmId = 2;
                        } else if (mTmpsBean.getmRightBackntFastleak() == 1) {
                            alarmId = 3;
                        } else if (mTmpsBean.getmRightBackntHighTemperature() == 1) {
                            alarmId = 4;
                        } else if (mTmpsBean.getmRightBackntHighPressure() == 1) {
                            alarmId = 5;
                        } else if (mTmpsBean.getmRightBackntLowPressure() == 1) {
                            alarmId = 6;
                        }
                        // Same alarm styling, using the right-back drawables.
                        tv_right_back_name.setText(mAlartInfoArray[alarmId]);
                        tv_right_back_name.setVisibility(View.VISIBLE);
                        iv_right_back_tire.setBackgroundResource(R.drawable.monitor_new_tire_d_rb);
                        tv_right_back_pressure.setTextColor(mAlarmColor);
                        tv_right_back_temp.setTextColor(mAlarmColor);
                        tv_right_back_name.setTextColor(mAlarmColor);
                        tv_right_back_pressure_unit.setTextColor(mAlarmColor);
                        ll_main.setBackgroundResource(R.drawable.monitor_info_normal_bg);
                        ll_tire_data_right_back.setBackgroundResource(R.drawable.monitor_tire_data_bg_d);
                    } else {
                        iv_right_back_tire.setBackgroundResource(R.drawable.monitor_new_tire_n_rb);
                        tv_right_back_pressure.setTextColor(mNormalColor);
                        tv_right_back_temp.setTextColor(mNormalColor);
                        tv_right_back_name.setTextColor(mNormalColor);
                        tv_right_back_name.setVisibility(View.INVISIBLE);
                        tv_right_back_pressure_unit.setTextColor(mNormalColor);
                        ll_main.setBackgroundResource(R.drawable.monitor_info_normal_bg);
                        ll_tire_data_right_back.setBackgroundResource(R.drawable.monitor_tire_data_bg_n);
                    }
                    // 左后轮
                    if (mTmpsBean.getmLeftBackFastleak() == 1 || mTmpsBean.getmLeftBackSlowleak() == 1
                            || mTmpsBean.getmLeftBackLossEffects() == 1 || mTmpsBean.getmLeftBackLowPower() == 1
                            || mTmpsBean.getmLeftBackHighPressure() == 1 || mTmpsBean.getmLeftBackLowPressure() == 1
                            || mTmpsBean.getmLeftBackHighTemperature() == 1) {
                        // 按优先级选择报警信息
                        if (mTmpsBean.getmLeftBackLossEffects() == 1) {
                            // Same priority order. The left back tire is painted last in each
                            // update.
                            alarmId = 0;
                        } else if (mTmpsBean.getmLeftBackLowPower() == 1) {
                            alarmId = 1;
                        } else if (mTmpsBean.getmLeftBackSlowleak() == 1) {
                            alarmId = 2;
                        } else if (mTmpsBean.getmLeftBackFastleak() == 1) {
                            alarmId = 3;
                        } else if (mTmpsBean.getmLeftBackHighTemperature() == 1) {
                            alarmId = 4;
                        } else if (mTmpsBean.getmLeftBackHighPressure() == 1) {
                            alarmId = 5;
                        } else if (mTmpsBean.getmLeftBackLowPressure() == 1) {
                            alarmId = 6;
                        }
                        // Same alarm styling, using the left-back drawables.
                        tv_left_back_name.setText(mAlartInfoArray[alarmId]);
                        tv_left_back_name.setVisibility(View.VISIBLE);
                        iv_left_back_tire.setBackgroundResource(R.drawable.monitor_new_tire_d_lb);
                        tv_left_back_pressure.setTextColor(mAlarmColor);
                        tv_left_back_temp.setTextColor(mAlarmColor);
                        tv_left_back_name.setTextColor(mAlarmColor);
                        tv_left_back_pressure_unit.setTextColor(mAlarmColor);
                        ll_main.setBackgroundResource(R.drawable.monitor_info_normal_bg);
                        ll_tire_data_left_back.setBackgroundResource(R.drawable.monitor_tire_data_bg_d);
                    } else {
                        iv_left_back_tire.setBackgroundResource(R.drawable.monitor_new_tire_n_lb);
                        tv_left_back_pressure.setTextColor(mNormalColor);
                        tv_left_back_temp.setTextColor(mNormalColor);
                        tv_left_back_name.setTextColor(mNormalColor);
                        tv_left_back_name.setVisibility(View.INVISIBLE);
                        tv_left_back_pressure_unit.setTextColor(mNormalColor);
                        ll_main.setBackgroundResource(R.drawable.monitor_info_normal_bg);
                        ll_tire_data_left_back.setBackgroundResource(R.drawable.monitor_tire_data_bg_n);
                    }
                    // The four tires are judged separately, so any mix of alarm and normal tires
                    // can be shown at once.
                    break;
            }
        }
    };

	/**USB状态为2时清空显示*/
	private class DisconnectCheckThread extends Thread{//线程
		@Override
		public void run() {
			// The loop tests isRun only at the top of each pass. After onPause it can sleep up to
			// one more second before it ends.
			super.run();
			// Polls once per second while isRun is true. A value of 2 in
			// USBTmpsCommunication.preConnectionStatus triggers one clear of the display.
			while(isRun){
				// This static field of USBTmpsCommunication is written outside this class. This
				// thread both reads it and resets it.
				if(USBTmpsCommunication.preConnectionStatus==2){
					// Posts through SyncRunnable on another new thread. The clearing itself runs
					// on mHandler's looper.
					new Thread(new SyncRunnable(2)).start();
					// Setting it to -1 means a single 2 clears the display once, not every second.
					// Another clear needs preConnectionStatus to be set to 2 again.
					USBTmpsCommunication.preConnectionStatus=-1;
				}
				
				try {
					// An interrupt is only logged. The loop keeps running while isRun stays true.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTmpsController = TmpsController.getInstance(getActivity());
        // From this point, every TmpsBean the controller delivers goes through mTmpsInfoListener
        // to mHandler.
        mTmpsController.setTmpsInfoListener(mTmpsInfoListener);
        df = new DecimalFormat("0.0");
        // Alarm texts, indexed by alarmId 0 to 6 in mHandler.
        mAlartInfoArray = getResources().getStringArray(R.array.alarm_info_types);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_monitor, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Looks up every per-tire view by id and keeps it in a field. It also loads the two colours,
     * so mHandler and setTmpsInit depend on this having run.
     */
    private void initView(View rootView) {
        // 左前
        tv_left_front_temp = (TextView) rootView.findViewById(R.id.tv_left_front_temp);
        tv_left_front_pressure = (TextView) rootView.findViewById(R.id.tv_left_front_pressure);
        tv_left_front_pressure_unit = (TextView) rootView.findViewById(R.id.tv_left_front_pressure_unit);
        tv_left_front_name = (TextView) rootView.findViewById(R.id.tv_left_front_name);
        // 左后
        tv_left_back_temp = (TextView) rootView.findViewById(R.id.tv_left_back_temp);
        tv_left_back_pressure = (TextView) rootView.findViewById(R.id.tv_left_back_pressure);
        tv_left_back_pressure_unit = (TextView) rootView.findViewById(R.id.tv_left_back_pressure_unit);
        tv_left_back_name = (TextView) rootView.findViewById(R.id.tv_left_back_name);
        // 右前
        tv_right_front_temp = (TextView) rootView.findViewById(R.id.tv_right_front_temp);
        tv_right_front_pressure = (TextView) rootView.findViewById(R.id.tv_right_front_pressure);
        tv_right_front_pressure_unit = (TextView) rootView.findViewById(R.id.tv_right_front_pressure_unit);
        tv_right_front_name = (TextView) rootView.findViewById(R.id.tv_right_front_name);
        // 右后
        tv_right_back_temp = (TextView) rootView.findViewById(R.id.tv_right_back_temp);
        tv_right_back_pressure = (TextView) rootView.findViewById(R.id.tv_right_back_pressure);
        tv_right_back_pressure_unit = (TextView) rootView.findViewById(R.id.tv_right_back_pressure_unit);
        tv_right_back_name = (TextView) rootView.findViewById(R.id.tv_right_back_name);
        // 图片
        iv_left_front_tire = (ImageView) rootView.findViewById(R.id.iv_left_front_tire);
        iv_left_back_tire = (ImageView) rootView.findViewById(R.id.iv_left_back_tire);
        iv_right_front_tire = (ImageView) rootView.findViewById(R.id.iv_right_front_tire);
        iv_right_back_tire = (ImageView) rootView.findViewById(R.id.iv_right_back_tire);
        // tire
        ll_tire_data_left_front = (LinearLayout) rootView.findViewById(R.id.ll_tire_data_left_front);
        ll_tire_data_left_back = (LinearLayout) rootView.findViewById(R.id.ll_tire_data_left_back);
        ll_tire_data_right_front = (LinearLayout) rootView.findViewById(R.id.ll_tire_data_right_front);
        ll_tire_data_right_back = (LinearLayout) rootView.findViewById(R.id.ll_tire_data_right_back);
        // main
        ll_main = (LinearLayout) rootView.findViewById(R.id.ll_main);
        // Resolved once here. mHandler and setTmpsInit reuse these ints for every repaint.
        mAlarmColor = getActivity().getResources().getColor(R.color.tmps_all_text_blue_red);
        mNormalColor = getActivity().getResources().getColor(R.color.tmps_monitor_while_color);
        // The monitor button asks the service for setting info through onClick.
        mBtnMonitor = (Button) rootView.findViewById(R.id.monitor);
        mBtnMonitor.setOnClickListener(this);
    }

    private Button mBtnMonitor;

    @Override
    public void onResume() {
        super.onResume();
        try {
	        	if(mTmpsFeature!=null){//因为它是在服务连接完毕后才给的
	        		// Requests current readings again on each resume once the service is
	        		// connected.
	        		mTmpsFeature.getCurrentTempsInfo();
	        	}
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Units are read again on each resume, so changes made while paused take effect. Default
        // pressure code 1 shows Bar, and default temperature code 0 shows ℃.
        mCurPressureUnit = AuthPreferences.getInt("tmps_pressure_key", 1);
        mCurTempUnit = AuthPreferences.getInt("tmps_temperature_key", 0);
        // Must come after the reads above, because it maps the codes to the unit strings that
        // getTemperature appends.
        setTmpsInit();
        // Set back to true before the new thread starts, because onPause left it false and the
        // loop would otherwise exit at once. A new polling thread is started on every resume.
        isRun = true;
        new DisconnectCheckThread().start();//开启线程  
    }

	@Override
	public void onPause() {
		super.onPause();
		// Ends DisconnectCheckThread at its next check of the flag.
		isRun =false;
	}

    /**
     * tmps初始化
     */
    private void setTmpsInit() {
        // Maps mCurPressureUnit to a label: 3 Kg, 2 Kpa, 1 Bar, and any other value, including 0,
        // Psi. It then resets each tire's image and text colours to normal. It does not change
        // alarm-label visibility or data-panel backgrounds, which the next update or clear sets.
        if (mCurPressureUnit == 3) {
            mCurStrPressureUnit = "Kg";
        } else if (mCurPressureUnit == 2) {
            mCurStrPressureUnit = "Kpa";
        } else if (mCurPressureUnit == 1) {
            mCurStrPressureUnit = "Bar";
        } else {
            mCurStrPressureUnit = "Psi";
        }

        // 温度单位
        if (mCurTempUnit == 1) {
            // Only code 1 gives Fahrenheit, and getTemperature checks the same code.
            mCurStrTempUnit = "℉";
        } else {
            mCurStrTempUnit = "℃";
        }

        // All four tires share one pressure unit string.
        tv_left_front_pressure_unit.setText(mCurStrPressureUnit);
        tv_left_back_pressure_unit.setText(mCurStrPressureUnit);
        tv_right_front_pressure_unit.setText(mCurStrPressureUnit);
        tv_right_back_pressure_unit.setText(mCurStrPressureUnit);
        // 左前轮
        iv_left_front_tire.setBackgroundResource(R.drawable.monitor_new_tire_n_lf);
        tv_left_front_pressure.setTextColor(mNormalColor);
        tv_left_front_temp.setTextColor(mNormalColor);
        tv_left_front_name.setTextColor(mNormalColor);
        tv_left_front_pressure_unit.setTextColor(mNormalColor);
        // Set once here, not once per tire as in mHandler.
        ll_main.setBackgroundResource(R.drawable.monitor_info_normal_bg);
        // 右前轮
        iv_right_front_tire.setBackgroundResource(R.drawable.monitor_new_tire_n_rf);
        tv_right_front_pressure.setTextColor(mNormalColor);
        tv_right_front_temp.setTextColor(mNormalColor);
        tv_right_front_name.setTextColor(mNormalColor);
        tv_right_front_pressure_unit.setTextColor(mNormalColor);
        // 右后轮
        iv_right_back_tire.setBackgroundResource(R.drawable.monitor_new_tire_n_rb);
        tv_right_back_pressure.setTextColor(mNormalColor);
        tv_right_back_temp.setTextColor(mNormalColor);
        tv_right_back_name.setTextColor(mNormalColor);
        tv_right_back_pressure_unit.setTextColor(mNormalColor);
        // 左后轮
        iv_left_back_tire.setBackgroundResource(R.drawable.monitor_new_tire_n_lb);
        tv_left_back_pressure.setTextColor(mNormalColor);
        tv_left_back_temp.setTextColor(mNormalColor);
        tv_left_back_name.setTextColor(mNormalColor);
        tv_left_back_pressure_unit.setTextColor(mNormalColor);
    }

    // 实时更新tmps信息
    private final TmpsController.ITmpsInfoListener mTmpsInfoListener = new TmpsController.ITmpsInfoListener() {
        @Override
        public void onSetTmpsInfo(TmpsBean tmpsbean) {
            // Stored before posting, so the handler reads this bean or a later one.
            mTmpsBean = tmpsbean;
            // Runs on whatever thread the controller calls back on. The view work moves to
            // mHandler through SyncRunnable.
            new Thread(new SyncRunnable(MSG_TMPS_INFO)).start();
        }
    };

    @Override
    public void completeDeviceConnectService(TmpsController mTmpsController) {
        // Replaces the controller from onCreate with the one passed in and takes its feature.
        // After this, onResume and onClick can reach the service.
        this.mTmpsController = mTmpsController;
        mTmpsFeature = this.mTmpsController.getFeature();
        try {
            // Requests current readings right away. A RemoteException is only logged, and
            // mTmpsFeature stays set.
            mTmpsFeature.getCurrentTempsInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the monitor button is handled. Other ids fall to the default case and do nothing.
        switch (v.getId()) {
            case R.id.monitor:
                // 服务连接前mTmpsFeature为空
                if (mTmpsFeature == null) {
                    break;
                }
                // A RemoteException from the query is logged and otherwise ignored.
                try {
                    mTmpsFeature.querySettingInfo();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends message MSG_TMPS_INFO or 2 to mHandler. Any other value is ignored.
     */
    public class SyncRunnable implements Runnable {
        /**
         * Message code fixed at construction. Each call site creates a new instance for each
         * message.
         */
        private int what;

        public SyncRunnable(int what) {
            this.what = what;
        }

        public void run() {
            // Locks only this instance. The order of messages from different threads comes from
            // mHandler's queue, in the order the sendEmptyMessage calls arrive.
            synchronized (this) {
            	if(what==MSG_TMPS_INFO){
                    mHandler.sendEmptyMessage(MSG_TMPS_INFO);
            	}else if(what==2){
                    mHandler.sendEmptyMessage(2);
            	}
            }
        }
    }

    /**
     * The raw value is offset by 40, so Celsius is value minus 40: 65 gives "25  ℃". For
     * Fahrenheit (code 1), (65 - 40) * 1.8 + 32 = 77, which is formatted as "77.0  ℉". The number
     * and unit are always separated by two spaces.
     */
    private String getTemperature(int value) {
        String temperature = "";
        if (1 == mCurTempUnit) {
            // Fahrenheit always shows one decimal through df, even when the result is whole.
            temperature = df.format((float) ((value - 40) * 1.8 + 32)) + "  " + mCurStrTempUnit;
        } else {
            // Celsius stays a whole number and can be negative: a value of 30 gives "-10  ℃".
            temperature = (value - 40) + "  " + mCurStrTempUnit;
        }
        return temperature;
    }

}
