/*
 * Shows and edits settings for the pressure and temperature monitor: display language, pressure
 * unit, temperature unit, a system alert window switch and three alarm thresholds. onCreate
 * registers a listener on the controller, and each settings bean it receives is passed through
 * mHandler, which writes the alarm labels and, right after onResume, moves the seek bars to match.
 * onResume reads the saved choices from AuthPreferences and highlights the matching buttons. A
 * button click saves its code and redraws the labels. Releasing a seek bar sends the threshold to
 * the service feature as a two-digit hex string. Language changes and factory restore relaunch the
 * main activity.
 */
package com.alveren.tmps.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alveren.tmps.AuthPreferences;
import com.alveren.tmps.R;
import com.alveren.tmps.TmpsController;
import com.alveren.tmps.activity.TmpsMainActivity;
import com.alveren.tmps.aidl.TmpsBean;
import com.alveren.tmps.aidl.TmpsFeature;

import java.text.DecimalFormat;
import java.util.Locale;

public class SettingFragment extends AbsBaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * MSG_TMPS_INFO redraws the labels from the last bean, MSG_TMPS_RESTORE_BACKGROUND does
     * nothing, and MSG_TMPS_RESTART relaunches the main activity.
     */
    private static final int MSG_TMPS_INFO = 1;
    private static final int MSG_TMPS_RESTORE_BACKGROUND = 2;
    private static final int MSG_TMPS_RESTART = 3;
    protected TmpsController mTmpsController;
    /**
     * Null until completeDeviceConnectService runs; the calls on it in onResume, onClick and
     * onStopTrackingTouch each check for null first.
     */
    protected TmpsFeature mTmpsFeature;
    private Button cb_setting_lauguage_jianti, cb_setting_lauguage_fanti, cb_setting_lauguage_english, cb_setting_temp_f, cb_setting_temp_c,
            cb_setting_pressure_psi, cb_setting_pressure_kpa, cb_setting_pressure_bar, cb_setting_pressure_kg, cb_setting_system_alert_window_open, cb_setting_system_alert_window_close;
    private TextView tv_pressure_alarm_upper_value, tv_ressure_alarm_low_value, tv_temperaure_alart_value;
    /**
     * Last bean from the listener, kept so that a unit change can redraw the labels without a new
     * query.
     */
    private TmpsBean mTmpsBean;
    private SeekBar seekbar_pressure_alarm_upper, seekbar_pressure_alarm_low, seekbar_temp_alarm;
    private Resources resources;
    private Button mBtnResoreFactory;
    private Configuration config;
    /**
     * Language codes are 0, 1 and 2 for the jianti, fanti and english buttons; pressure codes are
     * 0 psi, 1 bar, 2 kPa and 3 kg; temperature codes are 0 Celsius and 1 Fahrenheit.
     */
    private int mCurLauguage = 0;
    private Resources mResource;
    private int mCurPressureUnit = 0;
    private int mCurTemperatureUnit = 0;
    private DecimalFormat df;
    private DisplayMetrics dm;
    /**
     * True from onResume until the user releases a seek bar, so later beans update the labels but
     * leave the bar where the user put it.
     */
    private boolean firstFlag = false;

    /**
     * Built without a looper argument, so messages run on the thread that creates the fragment,
     * and the listener's beans reach the views there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TMPS_INFO:
                    // Nothing to show until the first settings info has arrived.
                    if (mTmpsBean == null) {
                        break;
                    }
                    // The raw maximum is multiplied by 10 because getPressure takes tenths of a
                    // psi: a maximum of 35 becomes 350 and shows as "35.0Psi", "241.3Kpa",
                    // "2.4Bar" or "2.4Kg".
                    tv_pressure_alarm_upper_value.setText(getPressure(mTmpsBean.getmPressureMax() * 10));
                    tv_ressure_alarm_low_value.setText(getPressure(mTmpsBean.getmPressureMin() * 10));
                    tv_temperaure_alart_value.setText(getTemperature(mTmpsBean.getmTemperatureMax()));
                    if (firstFlag) {
                        // The pressure bars start at 15, so a maximum of 35 sets progress 20;
                        // onStopTrackingTouch adds the 15 back.
                        seekbar_pressure_alarm_upper.setProgress(mTmpsBean.getmPressureMax() - 15);
                        seekbar_pressure_alarm_low.setProgress(mTmpsBean.getmPressureMin() - 15);
                        // The temperature bar starts at 60, so a maximum of 75 sets progress 15.
                        seekbar_temp_alarm.setProgress(mTmpsBean.getmTemperatureMax() - 60);
                    }
                    break;
                case MSG_TMPS_RESTORE_BACKGROUND:
                    break;
                case MSG_TMPS_RESTART:
                    startMainActivity();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered here, so beans can arrive before the view exists; mHandler
        // drops them only while mTmpsBean is null.
        mTmpsController = TmpsController.getInstance(getActivity());
        mTmpsController.setTmpsInfoListener(mTmpsInfoListener);
        mResource = getResources();
        // One decimal place, so 241.325 formats as "241.3".
        df = new DecimalFormat("0.0");
        resources = getResources();
        config = resources.getConfiguration();
        dm = resources.getDisplayMetrics();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        cb_setting_lauguage_jianti = (Button) view.findViewById(R.id.cb_setting_lauguage_jianti);
        cb_setting_lauguage_fanti = (Button) view.findViewById(R.id.cb_setting_lauguage_fanti);
        cb_setting_lauguage_english = (Button) view.findViewById(R.id.cb_setting_lauguage_english);
        cb_setting_pressure_bar = (Button) view.findViewById(R.id.cb_setting_pressure_bar);
        cb_setting_pressure_psi = (Button) view.findViewById(R.id.cb_setting_pressure_psi);
        cb_setting_pressure_kpa = (Button) view.findViewById(R.id.cb_setting_pressure_kpa);
        cb_setting_pressure_kg = (Button) view.findViewById(R.id.cb_setting_pressure_kg);

        tv_pressure_alarm_upper_value = (TextView) view.findViewById(R.id.tv_pressure_alarm_upper_value);
        tv_ressure_alarm_low_value = (TextView) view.findViewById(R.id.tv_ressure_alarm_low_value);
        tv_temperaure_alart_value = (TextView) view.findViewById(R.id.tv_temperaure_alart_value);

        cb_setting_temp_c = (Button) view.findViewById(R.id.cb_setting_temp_c);
        cb_setting_temp_f = (Button) view.findViewById(R.id.cb_setting_temp_f);
        cb_setting_system_alert_window_open = (Button) view.findViewById(R.id.cb_setting_system_alert_window_open);
        cb_setting_system_alert_window_close = (Button) view.findViewById(R.id.cb_setting_system_alert_window_close);

        mBtnResoreFactory = (Button) view.findViewById(R.id.setting_restore_factory);

        cb_setting_lauguage_jianti.setOnClickListener(this);
        cb_setting_lauguage_fanti.setOnClickListener(this);
        cb_setting_lauguage_english.setOnClickListener(this);
        cb_setting_pressure_bar.setOnClickListener(this);
        cb_setting_pressure_psi.setOnClickListener(this);
        cb_setting_pressure_kpa.setOnClickListener(this);
        cb_setting_pressure_kg.setOnClickListener(this);
        cb_setting_temp_c.setOnClickListener(this);
        cb_setting_temp_f.setOnClickListener(this);
        cb_setting_system_alert_window_open.setOnClickListener(this);
        cb_setting_system_alert_window_close.setOnClickListener(this);

        mBtnResoreFactory.setOnClickListener(this);
        seekbar_pressure_alarm_upper = (SeekBar) view.findViewById(R.id.seekbar_pressure_alarm_upper);
        seekbar_pressure_alarm_low = (SeekBar) view.findViewById(R.id.seekbar_pressure_alarm_low);
        seekbar_temp_alarm = (SeekBar) view.findViewById(R.id.seekbar_temp_alarm);
        seekbar_pressure_alarm_upper.setOnSeekBarChangeListener(this);
        seekbar_pressure_alarm_low.setOnSeekBarChangeListener(this);
        seekbar_temp_alarm.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the next bean move the seek bars to the stored thresholds.
        firstFlag = true;
        try {
            // Before the service connects the query is skipped, and completeDeviceConnectService
            // makes it instead.
            if (mTmpsFeature != null) {
                mTmpsFeature.querySettingInfo();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // 语言
        mCurLauguage = AuthPreferences.getInt("tmps_language_key", Locale.getDefault().getDisplayLanguage().equals("English") ? 2 : 0);
        // With nothing saved, the default is 2 when the default locale's display language reads
        // "English", else 0.
        setLanguageType(mCurLauguage);
        // 压强单位
        mCurPressureUnit = AuthPreferences.getInt("tmps_pressure_key", 0);
        setPressureUnit(mCurPressureUnit);
        // 温度单位
        mCurTemperatureUnit = AuthPreferences.getInt("tmps_temperature_key", 0);
        setTemperatureUnit(mCurTemperatureUnit);
        // 系统弹窗
        int temp = AuthPreferences.getInt("tmps_system_alert_window_key", 0);
        // 0, which is also the default, highlights the close button; any other value highlights
        // the open button.
        if (temp == 0) {
            cb_setting_system_alert_window_open.setBackgroundResource(R.drawable.setting_btn_n);
            cb_setting_system_alert_window_close.setBackgroundResource(R.drawable.setting_btn_d);
        } else {
            cb_setting_system_alert_window_open.setBackgroundResource(R.drawable.setting_btn_d);
            cb_setting_system_alert_window_close.setBackgroundResource(R.drawable.setting_btn_n);
        }
    }

    /**
     * Clears all three buttons and then marks one, so exactly one is highlighted; any value other
     * than 1 or 2 marks jianti.
     */
    private void setLanguageType(int langType) {
        cb_setting_lauguage_english.setBackgroundResource(R.drawable.setting_btn_n);
        cb_setting_lauguage_fanti.setBackgroundResource(R.drawable.setting_btn_n);
        cb_setting_lauguage_jianti.setBackgroundResource(R.drawable.setting_btn_n);
        if (langType == 2) {
            cb_setting_lauguage_english.setBackgroundResource(R.drawable.setting_pressure_btn_d);
        } else if (langType == 1) {
            cb_setting_lauguage_fanti.setBackgroundResource(R.drawable.setting_pressure_btn_d);
        } else {
            cb_setting_lauguage_jianti.setBackgroundResource(R.drawable.setting_pressure_btn_d);
        }
    }

    /**
     * Also stores the code in the field, which getPressure reads; any value outside 1 to 3 marks
     * psi.
     */
    private void setPressureUnit(int mCurPressureUnit) {
        cb_setting_pressure_kg.setBackgroundResource(R.drawable.setting_btn_n);
        cb_setting_pressure_kpa.setBackgroundResource(R.drawable.setting_btn_n);
        cb_setting_pressure_bar.setBackgroundResource(R.drawable.setting_btn_n);
        cb_setting_pressure_psi.setBackgroundResource(R.drawable.setting_btn_n);
        this.mCurPressureUnit = mCurPressureUnit;
        if (mCurPressureUnit == 3) {
            cb_setting_pressure_kg.setBackgroundResource(R.drawable.setting_pressure_btn_d);
        } else if (mCurPressureUnit == 2) {
            cb_setting_pressure_kpa.setBackgroundResource(R.drawable.setting_pressure_btn_d);
        } else if (mCurPressureUnit == 1) {
            cb_setting_pressure_bar.setBackgroundResource(R.drawable.setting_pressure_btn_d);
        } else {
            cb_setting_pressure_psi.setBackgroundResource(R.drawable.setting_pressure_btn_d);
        }
    }

    /**
     * Also stores the code in the field, which getTemperature reads; any value other than 1 marks
     * Celsius.
     */
    private void setTemperatureUnit(int mCurTemperatureUnit) {
        this.mCurTemperatureUnit = mCurTemperatureUnit;
        cb_setting_temp_f.setBackgroundResource(R.drawable.setting_btn_n);
        cb_setting_temp_c.setBackgroundResource(R.drawable.setting_btn_n);
        if (mCurTemperatureUnit == 1) {
            cb_setting_temp_f.setBackgroundResource(R.drawable.setting_btn_d);
        } else {
            cb_setting_temp_c.setBackgroundResource(R.drawable.setting_btn_d);
        }
    }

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_setting_lauguage_jianti:
                cb_setting_lauguage_jianti.setBackgroundResource(R.drawable.setting_pressure_btn_d);
                AuthPreferences.putInt("tmps_language_key", 0);
                setLanguageType(0);
                // The language is applied by relaunching the main activity through
                // MSG_TMPS_RESTART.
                mHandler.sendEmptyMessage(MSG_TMPS_RESTART);
                break;

            case R.id.cb_setting_lauguage_fanti:
                cb_setting_lauguage_fanti.setBackgroundResource(R.drawable.setting_pressure_btn_d);
                AuthPreferences.putInt("tmps_language_key", 1);
                setLanguageType(1);
                mHandler.sendEmptyMessage(MSG_TMPS_RESTART);
                break;

            case R.id.cb_setting_lauguage_english:
                cb_setting_lauguage_english.setBackgroundResource(R.drawable.setting_pressure_btn_d);
                AuthPreferences.putInt("tmps_language_key", 2);
                setLanguageType(2);
                mHandler.sendEmptyMessage(MSG_TMPS_RESTART);
                break;

            case R.id.cb_setting_temp_c:
                AuthPreferences.putInt("tmps_temperature_key", 0);
                setTemperatureUnit(0);
                break;
            case R.id.cb_setting_temp_f:
                AuthPreferences.putInt("tmps_temperature_key", 1);
                setTemperatureUnit(1);
                break;

            case R.id.cb_setting_pressure_kpa:
                AuthPreferences.putInt("tmps_pressure_key", 2);
                setPressureUnit(2);
                break;

            case R.id.cb_setting_pressure_bar:
                AuthPreferences.putInt("tmps_pressure_key", 1);
                setPressureUnit(1);
                break;
            case R.id.cb_setting_pressure_psi:
                AuthPreferences.putInt("tmps_pressure_key", 0);
                setPressureUnit(0);
                break;
            case R.id.cb_setting_pressure_kg:
                AuthPreferences.putInt("tmps_pressure_key", 3);
                setPressureUnit(3);
                break;

            case R.id.cb_setting_system_alert_window_open:
                AuthPreferences.putInt("tmps_system_alert_window_key", 1);
                cb_setting_system_alert_window_open.setBackgroundResource(R.drawable.setting_btn_d);
                cb_setting_system_alert_window_close.setBackgroundResource(R.drawable.setting_btn_n);
                break;

            case R.id.cb_setting_system_alert_window_close:
                AuthPreferences.putInt("tmps_system_alert_window_key", 0);
                cb_setting_system_alert_window_open.setBackgroundResource(R.drawable.setting_btn_n);
                cb_setting_system_alert_window_close.setBackgroundResource(R.drawable.setting_btn_d);
                break;

            case R.id.setting_restore_factory:
                try {
                    // Sent only once the service is connected.
                    if (mTmpsFeature != null) {
                        mTmpsFeature.requestResoreFacotory();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // The relaunch happens even when the restore request was skipped because the
                // feature was null.
                mHandler.sendEmptyMessage(MSG_TMPS_RESTART);
                break;
        }
        // Runs after every click, including unlisted ids, so the labels switch to the newly chosen
        // unit using the cached bean.
        mHandler.sendEmptyMessage(MSG_TMPS_INFO);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekbar_pressure_alarm_upper:
                // Stops incoming beans from moving this bar back while the new value is pending.
                firstFlag = false;
                try {
                    if (mTmpsFeature != null) {
                        // Progress 20 gives 35, which intToByte turns into 0x23, sent as "23".
                        mTmpsFeature.setHightAlartPressure(bytesToHexString(intToByte(seekBar.getProgress() + 15)));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.seekbar_pressure_alarm_low:
                firstFlag = false;
                try {
                    if (mTmpsFeature != null) {
                        mTmpsFeature.setLowAlartPressure(bytesToHexString(intToByte(seekBar.getProgress() + 15)));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.seekbar_temp_alarm:
                firstFlag = false;
                try {
                    if (mTmpsFeature != null) {
                        // Progress 15 gives 75, sent as "4B".
                        mTmpsFeature.setMaxAlartTmperature(bytesToHexString(intToByte(seekBar.getProgress() + 60)));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void startMainActivity() {
        // The broadcast goes out before the new activity starts, so receivers see it ahead of the
        // relaunch.
        Intent intent = new Intent("com.alveren.CHANGE_LAUNAGE_ACTION");
        getActivity().sendBroadcast(intent);
        Intent newIntent = new Intent();
        newIntent.setClass(getActivity(), TmpsMainActivity.class);
        // NEW_TASK is added to the intent that starts TmpsMainActivity.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(newIntent);
    }

    /**
     * Returns null for a null or empty array, else two uppercase hex digits per byte; it also
     * prints each byte to standard output.
     */
    public final static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        System.out.println("src.len=" + src.length);
        for (int i = 0; i < src.length; i++) {
            System.out.println("src.value=" + src[i]);
            // Masking turns a negative byte into 0 to 255, so -1 becomes 255 and "FF".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            // Pads single digits, so 10 becomes "0A" and every byte takes two characters.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    private String getTemperature(int num) {
        // 1 华氏
        if (1 == mCurTemperatureUnit) {
            // 75 Celsius gives 75 * 1.8 + 32 = 167, shown as "167.0℉"; Celsius is shown
            // unformatted as an integer.
            return df.format((float) (num * 1.8 + 32)) + "℉";
        } else {
            // 0 摄氏
            return num + "℃";
        }
    }

    /**
     * Takes tenths of a psi: kPa is psi times 6.895, Bar is tenths divided by 145 (psi / 14.5),
     * and Kg is psi / 14.5.
     */
    private String getPressure(float num) {
        // 0 Psi 1Bar 2kpa 3Kg
        if (2 == mCurPressureUnit) {
            return df.format(num / 10.0f * 6.895) + "Kpa";
        }
        if (1 == mCurPressureUnit) {
            return df.format(num / 145) + "Bar";
        }
        if (3 == mCurPressureUnit) {
            return df.format((float) ((num / 10.0f) / 14.5)) + "Kg";
        }
        // The psi path skips df, so 350 shows as "35.0Psi" from float division.
        return num / 10.0f + "Psi";
    }

    /**
     * Keeps only the low 8 bits, so 300 becomes 0x2C; thresholds above 255 wrap.
     */
    public static byte[] intToByte(int res) {
        byte[] targets = new byte[1];
        targets[0] = (byte) (res & 0xff);// 最低位
        return targets;
    }

    /**
     * Stores the bean and defers the drawing to mHandler instead of touching views in the
     * callback.
     */
    private final TmpsController.ITmpsInfoListener mTmpsInfoListener = new TmpsController.ITmpsInfoListener() {
        @Override
        public void onSetTmpsInfo(TmpsBean tmpsBean) {
            mTmpsBean = tmpsBean;
            mHandler.sendEmptyMessage(MSG_TMPS_INFO);
        }
    };
}
