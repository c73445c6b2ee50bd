/*
 * Shows and edits the tire monitor's settings: interface language, pressure and temperature units,
 * a system alert window switch, alarm thresholds and a factory reset. Unit, language and alert
 * window choices are kept in AuthPreferences and reloaded in onResume. Thresholds come from the
 * device: querySettingInfo is sent once the feature is available, the reply reaches
 * mTmpsInfoListener, and mHandler redraws the values. Threshold seek bars send a new value to the
 * device only when the user lets go. Language changes and factory reset end by broadcasting a
 * language change and starting TmpsMainActivity again.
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
import com.alveren.tmps.util.TmpsUtil;

import java.util.Locale;

public class SetFragment extends BaseFragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Message codes for mHandler; MSG_TMPS_RESTORE_BACKGROUND is accepted but handled as a no-op.
     */
    private static final int MSG_TMPS_INFO = 1;
    private static final int MSG_TMPS_RESTORE_BACKGROUND = 2;
    private static final int MSG_TMPS_RESTART = 3;
    /**
     * Current selections, loaded from AuthPreferences in onResume and changed by onClick;
     * mCurPressureUnit and mCurTemperatureUnit choose the format used when MSG_TMPS_INFO redraws
     * the values.
     */
    private int mCurLauguage = 0;
    private int mCurPressureUnit = 0;
    private int mCurTemperatureUnit = 0;
    private SeekBar seekbar_pressure_alarm_upper;
    private SeekBar seekbar_pressure_alarm_low;
    private SeekBar seekbar_temp_alarm;
    private Button cb_setting_lauguage_jianti;
    private Button cb_setting_lauguage_vn;
    private Button cb_setting_lauguage_english;
    private Button cb_setting_pressure_bar;
    private Button cb_setting_pressure_psi;
    private Button cb_setting_pressure_kpa;
    private Button cb_setting_pressure_kg;
    private TextView tv_pressure_alarm_upper_value;
    private TextView tv_ressure_alarm_low_value;
    private TextView tv_temperaure_alart_value;
    private Button cb_setting_temp_c;
    private Button cb_setting_temp_f;
    private Button cb_setting_system_alert_window_open;
    private Button cb_setting_system_alert_window_close;
    private Button mBtnResoreFactory;
    /**
     * Cached in onCreate so setLanguageType can change the locale in this configuration and push
     * it back with updateConfiguration.
     */
    private Resources resources;
    private Configuration config;
    private DisplayMetrics dm;
    /**
     * These declarations hide the same-named fields of BaseFragment, so all code in this class
     * reads and writes these copies; completeDeviceConnectService fills them.
     */
    protected TmpsController mTmpsController;
    protected TmpsFeature mTmpsFeature;
    /**
     * True from onResume until the user releases any threshold seek bar; while true, each settings
     * report also moves the seek bars, afterwards only the text values are updated.
     */
    private boolean firstFlag = false;
    /**
     * Last settings report from the device; null until the first report, in which case
     * MSG_TMPS_INFO draws nothing.
     */
    private TmpsBean mTmpsBean;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment; the listener and onClick post here instead of touching views directly.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TMPS_INFO:
                    // nothing to show until the device has reported its settings
                    if (mTmpsBean == null) {
                        break;
                    }
                    // Thresholds are multiplied by 10 before formatting; for example a reported
                    // maximum of 30 is passed as 300 together with the current pressure unit code.
                    tv_pressure_alarm_upper_value.setText(TmpsUtil.getPressure(
                            mTmpsBean.getmPressureMax() * 10, mCurPressureUnit));
                    tv_ressure_alarm_low_value.setText(TmpsUtil.getPressure(
                            mTmpsBean.getmPressureMin() * 10, mCurPressureUnit));
                    tv_temperaure_alart_value.setText(TmpsUtil.getTemperature(
                            mTmpsBean.getmTemperatureMax(), mCurTemperatureUnit));

                    if (firstFlag) {
                        // Seek bar progress is the device value minus a fixed offset, 15 for
                        // pressure and 60 for temperature: a pressure maximum of 30 gives progress
                        // 15 and a temperature maximum of 100 gives progress 40.
                        // onStopTrackingTouch adds the same offsets back.
                        seekbar_pressure_alarm_upper
                                .setProgress(mTmpsBean.getmPressureMax() - 15);
                        seekbar_pressure_alarm_low
                                .setProgress(mTmpsBean.getmPressureMin() - 15);
                        seekbar_temp_alarm
                                .setProgress(mTmpsBean.getmTemperatureMax() - 60);
                    }
                    break;
                case MSG_TMPS_RESTORE_BACKGROUND:
                    break;
                case MSG_TMPS_RESTART:
                    // Reached both from a language choice and from a factory reset.
                    startMainActivity();
                    break;
            }
        }
    };

    /**
     * Stores the report and leaves redrawing to mHandler, so the views are only changed on the
     * handler's thread.
     */
    private final TmpsController.ITmpsInfoListener mTmpsInfoListener =new TmpsController.ITmpsInfoListener(){
        @Override
        public void onSetTmpsInfo(TmpsBean bean) {
            mTmpsBean = bean;
            mHandler.sendEmptyMessage(MSG_TMPS_INFO);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the listener before any query is sent, so the reply to querySettingInfo has a
        // receiver.
        mTmpsController= TmpsController.getInstance(getActivity());
        mTmpsController.setTmpsInfoListener(mTmpsInfoListener);
        resources = getResources();
        config = resources.getConfiguration();
        dm = resources.getDisplayMetrics();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout =
                inflater.inflate(R.layout.fragment_set, container,false);
        // Finds every button and seek bar and registers this fragment as their listener; onResume
        // depends on these views existing, since it sets their selected state.
        init(layout);
        return layout;
    }

    private void init(View layout) {
        cb_setting_lauguage_jianti = (Button) layout
                .findViewById(R.id.cb_setting_lauguage_jianti);
        cb_setting_lauguage_vn = (Button) layout
                .findViewById(R.id.cb_setting_lauguage_vn);
        cb_setting_lauguage_english = (Button) layout
                .findViewById(R.id.cb_setting_lauguage_english);

        cb_setting_pressure_bar = (Button) layout
                .findViewById(R.id.cb_setting_pressure_bar);
        cb_setting_pressure_psi = (Button) layout
                .findViewById(R.id.cb_setting_pressure_psi);
        cb_setting_pressure_kpa = (Button) layout
                .findViewById(R.id.cb_setting_pressure_kpa);
        cb_setting_pressure_kg = (Button) layout
                .findViewById(R.id.cb_setting_pressure_kg);

        tv_pressure_alarm_upper_value = (TextView) layout
                .findViewById(R.id.tv_pressure_alarm_upper_value);
        tv_ressure_alarm_low_value = (TextView) layout
                .findViewById(R.id.tv_ressure_alarm_low_value);
        tv_temperaure_alart_value = (TextView) layout
                .findViewById(R.id.tv_temperaure_alart_value);

        cb_setting_temp_c = (Button) layout.findViewById(R.id.cb_setting_temp_c);
        cb_setting_temp_f = (Button) layout.findViewById(R.id.cb_setting_temp_f);
        cb_setting_system_alert_window_open = (Button) layout
                .findViewById(R.id.cb_setting_system_alert_window_open);
        cb_setting_system_alert_window_close = (Button) layout
                .findViewById(R.id.cb_setting_system_alert_window_close);
        mBtnResoreFactory = (Button) layout
                .findViewById(R.id.setting_restore_factory);

        cb_setting_lauguage_jianti.setOnClickListener(this);
        cb_setting_lauguage_vn.setOnClickListener(this);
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

        seekbar_pressure_alarm_upper = (SeekBar) layout
                .findViewById(R.id.seekbar_pressure_alarm_upper);
        seekbar_pressure_alarm_low = (SeekBar) layout
                .findViewById(R.id.seekbar_pressure_alarm_low);
        seekbar_temp_alarm = (SeekBar) layout.findViewById(R.id.seekbar_temp_alarm);
        seekbar_pressure_alarm_upper.setOnSeekBarChangeListener(this);
        seekbar_pressure_alarm_low.setOnSeekBarChangeListener(this);
        seekbar_temp_alarm.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the next settings report position the seek bars again, for example after returning
        // from another screen.
        firstFlag = true;
        //query the current tmps settings
        try {
            // The feature is null until completeDeviceConnectService has run; in that case the
            // query is sent from there instead.
            if(mTmpsFeature != null){
                mTmpsFeature.querySettingInfo();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // The default -1 falls to the default branch of setLanguageType, so a first start shows
        // the button for code 0 and the China locale; pressure defaults to 0 (psi) and temperature
        // to 0 (Celsius).
        mCurLauguage = AuthPreferences.getInt("tmps_language_key", -1);
        setLanguageType(mCurLauguage);

        mCurPressureUnit = AuthPreferences.getInt("tmps_pressure_key", 0);
        setPressureUnit(mCurPressureUnit);

        mCurTemperatureUnit = AuthPreferences.getInt("tmps_temperature_key", 0);
        setTemperatureUnit(mCurTemperatureUnit);

        // A stored 0, or no stored value, selects the close button; any other value selects the
        // open button.
        int mSystemAlertWindow = AuthPreferences.getInt("tmps_system_alert_window_key", 0);
        if(mSystemAlertWindow==0){
            cb_setting_system_alert_window_open.setSelected(false);
            cb_setting_system_alert_window_close.setSelected(true);
        }else{
            cb_setting_system_alert_window_open.setSelected(true);
            cb_setting_system_alert_window_close.setSelected(false);
        }

    }

    /**
     * Deselects all three buttons first so exactly one ends up selected: 1 selects the Vietnamese
     * button, 2 the English one, and any other value, including -1, the button for code 0.
     */
    private void setLanguageType(int lauguage) {
        cb_setting_lauguage_english.setSelected(false);
        cb_setting_lauguage_vn.setSelected(false);
        cb_setting_lauguage_jianti.setSelected(false);
        switch (lauguage) {
            case 1:
                cb_setting_lauguage_vn.setSelected(true);
                break;
            case 2:
                cb_setting_lauguage_english.setSelected(true);
                break;
            default:
                cb_setting_lauguage_jianti.setSelected(true);
                break;
        }

        // apply the selected language to this window's resources
        switch (lauguage) {
            case 1:
                // Codes map to locales the same way as the buttons: 1 to vi-VN, 2 to English,
                // anything else to the China locale. updateConfiguration changes the Resources
                // object cached in onCreate; this method does not redraw text already on screen.
                Locale mLocale = new Locale("vi", "VN");
                config.locale = mLocale;
                resources.updateConfiguration(config, dm);
                break;
            case 2:
                config.locale = Locale.ENGLISH;
                resources.updateConfiguration(config, dm);
                break;
            default:
                config.locale = Locale.CHINA;
                resources.updateConfiguration(config, dm);
                break;
        }
    }

    /**
     * Codes are 0 psi, 1 bar, 2 kPa and 3 kg, and any unknown code selects psi. Storing the code
     * here makes the MSG_TMPS_INFO posted after each click format the values in the new unit.
     */
    private void setPressureUnit(int unitType) {
        cb_setting_pressure_kg.setSelected(false);
        cb_setting_pressure_kpa.setSelected(false);
        cb_setting_pressure_bar.setSelected(false);
        cb_setting_pressure_psi.setSelected(false);
        mCurPressureUnit = unitType;
        if (unitType == 3) {
            cb_setting_pressure_kg.setSelected(true);
        } else if (unitType == 2) {
            cb_setting_pressure_kpa.setSelected(true);
        } else if (unitType == 1) {
            cb_setting_pressure_bar.setSelected(true);
        } else {
            cb_setting_pressure_psi.setSelected(true);
        }

    }

    /**
     * Code 1 selects Fahrenheit; every other code selects Celsius.
     */
    private void setTemperatureUnit(int unitType) {
        mCurTemperatureUnit = unitType;
        cb_setting_temp_f.setSelected(false);
        cb_setting_temp_c.setSelected(false);
        if (unitType == 1) {
            cb_setting_temp_f.setSelected(true);
        } else {
            cb_setting_temp_c.setSelected(true);
        }
    }

    @Override
    public void completeDeviceConnectService(TmpsController mTmpsController) {
        // Fills this class's own fields and queries the device at once; the reply comes back
        // through mTmpsInfoListener and is drawn by mHandler.
        this.mTmpsController = mTmpsController;
        this.mTmpsFeature = mTmpsController.getFeature();
       try {
            mTmpsFeature.querySettingInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each choice is written to AuthPreferences first, so onResume restores it later, and then
        // shown on the buttons; the buttons act as a group where exactly one is selected.
        switch (v.getId()) {
            case R.id.cb_setting_lauguage_jianti:
                AuthPreferences.putInt("tmps_language_key", 0);
                setLanguageType(0);
                // The restart runs after this click returns, because MSG_TMPS_RESTART is posted to
                // mHandler rather than handled here.
                mHandler.sendEmptyMessage(MSG_TMPS_RESTART);
                break;
            case R.id.cb_setting_lauguage_vn:
                AuthPreferences.putInt("tmps_language_key", 1);
                setLanguageType(1);
                mHandler.sendEmptyMessage(MSG_TMPS_RESTART);
                break;
            case R.id.cb_setting_lauguage_english:
                AuthPreferences.putInt("tmps_language_key", 2);
                setLanguageType(2);
                mHandler.sendEmptyMessage(MSG_TMPS_RESTART);
                break;
            case R.id.cb_setting_pressure_bar:
                AuthPreferences.putInt("tmps_pressure_key", 1);
                setPressureUnit(1);
                break;
            case R.id.cb_setting_pressure_psi:
                AuthPreferences.putInt("tmps_pressure_key", 0);
                setPressureUnit(0);
                break;
            case R.id.cb_setting_pressure_kpa:
                AuthPreferences.putInt("tmps_pressure_key", 2);
                setPressureUnit(2);
                break;
            case R.id.cb_setting_pressure_kg:
                AuthPreferences.putInt("tmps_pressure_key", 3);
                setPressureUnit(3);
                break;
            case R.id.cb_setting_temp_f:
                AuthPreferences.putInt("tmps_temperature_key", 1);
                setTemperatureUnit(1);
                break;
            case R.id.cb_setting_temp_c:
                AuthPreferences.putInt("tmps_temperature_key", 0);
                setTemperatureUnit(0);
                break;
            case R.id.cb_setting_system_alert_window_open:
                AuthPreferences.putInt("tmps_system_alert_window_key", 1);
                cb_setting_system_alert_window_open.setSelected(true);
                cb_setting_system_alert_window_close.setSelected(false);
                break;
            case R.id.cb_setting_system_alert_window_close:
                AuthPreferences.putInt("tmps_system_alert_window_key", 0);
                cb_setting_system_alert_window_open.setSelected(false);
                cb_setting_system_alert_window_close.setSelected(true);
                break;
            case R.id.setting_restore_factory:
                try {
                    // Sent only once the service is connected.
                    if (mTmpsFeature != null) {
                        // The restart message below is posted whether or not this request was
                        // sent.
                        mTmpsFeature.requestResoreFacotory();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(MSG_TMPS_RESTART);
                break;
        }
        // refresh the displayed values in the current units
        mHandler.sendEmptyMessage(MSG_TMPS_INFO);
    }

    /**
     * Progress changes during a drag are ignored; values are sent only in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the bar the user let go of is sent. Clearing firstFlag keeps later settings reports
        // from moving the bars away from what the user chose.
        switch (seekBar.getId()) {
            case R.id.seekbar_pressure_alarm_upper:
                firstFlag = false;
                try {
                    if (mTmpsFeature != null) {
                        // Progress plus 15 is the threshold in device units, for example progress
                        // 15 sends 30; it goes through intToByte and bytesToHexString before the
                        // call. Nothing is sent while the feature is null.
                        mTmpsFeature.setHightAlartPressure(TmpsUtil.bytesToHexString(TmpsUtil.intToByte(seekBar.getProgress() + 15)));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.seekbar_pressure_alarm_low:
                firstFlag = false;
                try {
                    if (mTmpsFeature != null) {
                        mTmpsFeature.setLowAlartPressure(TmpsUtil.bytesToHexString(TmpsUtil.intToByte(seekBar.getProgress() + 15)));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.seekbar_temp_alarm:
                firstFlag = false;
                try {
                    if (mTmpsFeature != null) {
                        // The temperature bar uses an offset of 60, so progress 40 sends 100.
                        mTmpsFeature.setMaxAlartTmperature(TmpsUtil.bytesToHexString(TmpsUtil.intToByte(seekBar.getProgress() + 60)));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Broadcasts the language change action, then starts TmpsMainActivity with
     * FLAG_ACTIVITY_NEW_TASK set. getActivity() is called for both steps, so the fragment has to
     * be attached when mHandler processes the message.
     */
    private void startMainActivity() {
        //tell the main activity to change language
        Intent mIntent = new Intent("com.alveren.CHANGE_LAUNAGE_ACTION");
        getActivity().sendBroadcast(mIntent);
        //restart activity by the current language
        Intent mMainActivityIntent = new Intent();
        mMainActivityIntent.setClass(getActivity(),TmpsMainActivity.class);
        mMainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(mMainActivityIntent);
    }
}
