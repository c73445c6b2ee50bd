/*
 * Shows a small draggable overlay above other apps with the four tyre pressures and their unit
 * labels. onCreate registers with EventBus and sets TpmsApplication.float_window_service_run. The
 * first onStartCommand inflates the layout, adds the window at the offsets saved in
 * AuthPreferences and sets the unit labels. Each update event converts the pressures to the chosen
 * unit and colours each wheel by its alarm flags. Dragging saves the window's offsets on release,
 * tapping the logo stops the service and opens TmpsMainActivity, and onDestroy removes the window
 * and unregisters.
 */
package com.alveren.tmps;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alveren.tmps.activity.TmpsMainActivity;
import com.alveren.tmps.aidl.TmpsBean;
import com.alveren.tmps.bean.EventBusBean;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe: 胎压监测悬浮窗事件服务
 */
public class FloatingWindowService extends Service {

    private static final String TAG = "rfDevFloatingService";
    /**
     * Value and unit labels per wheel, bound in initView. initViewData and updateTpmsBean write to
     * them, so they must be bound first.
     */
    private TextView tv_left_front_pressure;
    private TextView tv_left_front_pressure_unit;
    private TextView tv_left_back_pressure;
    private TextView tv_left_back_pressure_unit;
    private TextView tv_right_front_pressure;
    private TextView tv_right_front_pressure_unit;
    private TextView tv_right_back_pressure;
    private TextView tv_right_back_pressure_unit;
    /**
     * Stays null until initUi runs, which is how onStartCommand tells whether the overlay already
     * exists.
     */
    private View floatView;
    private WindowManager windowManager;

    private int mAlarmColor;  //报警颜色
    private int mNormalColor; //正常情况下的白色


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        TpmsApplication.float_window_service_run=true;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        Log.d(TAG, "onStartCommand , " + startId);

        // Every startService call reaches this method; the null check keeps a second overlay from
        // being added.
        if (floatView == null) {
            Log.d(TAG, "onStartCommand: 创建悬浮窗");
            initUi();
        }

        // The base implementation returns START_STICKY for current target SDKs, so the system may
        // recreate the service; the intent is never read here.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        windowManager.removeView(floatView);
        EventBus.getDefault().unregister(this);
        TpmsApplication.float_window_service_run=false;

    }

    /**
     * Views are bound before the window and labels use them, and both colours are loaded before
     * any update event can arrive on the main thread.
     */
    private void initUi() {
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // With a null parent, the root's layout size attributes are ignored; the window size comes
        // from the LayoutParams in initWindowLayout.
        floatView = ((LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.window_floating, null);

        initView();

        initWindowLayout(screenWidth);

        setListener();

        mAlarmColor = getResources().getColor(R.color.tmps_all_text_blue_red);
        mNormalColor = getResources().getColor(R.color.tmps_monitor_while_color);

        //根据SP保存的数据更新压力单位   先根据数据更新一次页面初始显示
        initViewData();
    }

    private void setListener() {
        // Touches that start on the logo are consumed by this click listener, so they open the
        // activity instead of dragging the window.
        floatView.findViewById(R.id.iv_logo).setOnClickListener(v -> stopSelfAndToActivity());
    }

    /**
     * 初始化悬浮窗的位置
     * @param screenWidth 屏幕宽度
     */
    private void initWindowLayout(int screenWidth) {

        int windowLayoutType;
        // TYPE_APPLICATION_OVERLAY is the overlay type required from Android 8.0 and needs the
        // draw-over-other-apps permission; older releases use TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0+
            windowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;//新版
        } else {
            windowLayoutType = WindowManager.LayoutParams.TYPE_TOAST;//旧版
        }
        // Square window sized from screen width alone: a 1280-pixel-wide screen gives 1280 × 0.13
        // = 166.4, truncated to 166 by 166.
        int width = (int) (screenWidth * 0.13f);
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath and implies
        // FLAG_NOT_TOUCH_MODAL, so touches outside the square reach windows behind it.
        WindowManager.LayoutParams floatWindowLayoutUpdateParam = new WindowManager.LayoutParams(width, width, windowLayoutType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Under CENTER gravity, x and y are offsets from the screen centre.
        floatWindowLayoutUpdateParam.gravity = Gravity.CENTER;
        floatWindowLayoutUpdateParam.x= AuthPreferences.getfloatWindowLayoutUpdateParam_x();
        floatWindowLayoutUpdateParam.y=AuthPreferences.getfloatWindowLayoutUpdateParam_y();

        windowManager.addView(floatView, floatWindowLayoutUpdateParam);

        floatView.setOnTouchListener(new View.OnTouchListener() {
            // Start offsets and raw touch point are recorded on ACTION_DOWN and kept between
            // events in this listener.
            double x;//控件坐标
            double y;
            double px;//触摸坐标
            double py;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = floatWindowLayoutUpdateParam.x;
                        y = floatWindowLayoutUpdateParam.y;
                        px = event.getRawX();
                        py = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // New offset is start offset plus finger travel: window x=40, touch down
                        // at rawX=500, moved to rawX=560, gives x=100.
                        floatWindowLayoutUpdateParam.x = (int) (x + event.getRawX() - px);
                        floatWindowLayoutUpdateParam.y = (int) (y + event.getRawY() - py);
                        windowManager.updateViewLayout(floatView, floatWindowLayoutUpdateParam);  //刷新显示
                        break;
                    case MotionEvent.ACTION_UP:
                        // Saving only on release writes the preferences once per drag instead of
                        // on every move.
                        AuthPreferences.savefloatWindowLayoutUpdateParam_x(floatWindowLayoutUpdateParam.x);
                        AuthPreferences.savefloatWindowLayoutUpdateParam_y(floatWindowLayoutUpdateParam.y);
                        break;
                    default:
                        break;
                }
                // Returning true for ACTION_DOWN is what keeps the MOVE and UP events of the
                // gesture coming to this listener.
                return true;
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        tv_left_front_pressure = floatView.findViewById(R.id.tv_left_front_pressure);
        tv_left_front_pressure_unit = floatView.findViewById(R.id.tv_left_front_pressure_unit);
        tv_left_back_pressure = floatView.findViewById(R.id.tv_left_back_pressure);
        tv_left_back_pressure_unit = floatView.findViewById(R.id.tv_left_back_pressure_unit);
        tv_right_front_pressure = floatView.findViewById(R.id.tv_right_front_pressure);
        tv_right_front_pressure_unit = floatView.findViewById(R.id.tv_right_front_pressure_unit);
        tv_right_back_pressure = floatView.findViewById(R.id.tv_right_back_pressure);
        tv_right_back_pressure_unit = floatView.findViewById(R.id.tv_right_back_pressure_unit);
    }

    /**
     * 初始化页面相关
     */
    private void initViewData() {

        String unit;
        // Default 1 means Bar; 2 is Kpa, 3 Kg and any other value Psi, the same mapping as the
        // switch in getPressure. The labels are set only here, when the overlay is built.
        int temp = AuthPreferences.getInt("tmps_pressure_key", 1);
        if (temp == 3) {
            unit = "Kg";
        } else if (temp == 2) {
            unit = "Kpa";
        } else if (temp == 1) {
            unit = "Bar";
        } else {
            unit = "Psi";
        }

        tv_left_front_pressure_unit.setText(unit);
        tv_left_back_pressure_unit.setText(unit);
        tv_right_front_pressure_unit.setText(unit);
        tv_right_back_pressure_unit.setText(unit);

    }

    private void stopSelfAndToActivity() {
        // stopSelf only schedules the stop; onDestroy, which removes the overlay, runs later on
        // the main thread.
        stopSelf();
        Intent intent = new Intent(getApplicationContext(), TmpsMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * MAIN mode delivers on the UI thread, whatever thread posted, as the TextView updates need;
     * other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(EventBusBean messageEvent) {
        switch (messageEvent.getTag()) {
            case EventTag_update_tpmsbean:
                updateTpmsBean((TmpsBean) messageEvent.getData());
                break;
            default:
        }

    }

    /**
     * 更新UI--tpms数据更新
     */
    private void updateTpmsBean(TmpsBean bean) {
        tv_left_front_pressure.setText(getPressure(bean.getmLeftFrontPressure()));
        tv_left_back_pressure.setText(getPressure(bean.getmLeftBackPressure()));
        tv_right_front_pressure.setText(getPressure(bean.getmRightFrontPressure()));
        tv_right_back_pressure.setText(getPressure(bean.getmRightBackntPressure()));

        //左前轮显示刷新
        if(bean.getmLeftFrontFastleak()==1 || bean.getmLeftFrontSlowleak()==1
                || bean.getmLeftFrontLossEffects()==1 || bean.getmLeftFrontLowPower()==1
                || bean.getmLeftFrontHighPressure()==1 || bean.getmLeftFrontLowPressure()==1
                || bean.getmLeftFrontHighTemperature()==1){
            // Any one of the seven flags equal to 1 turns both the value and its unit to the alarm
            // colour.
            tv_left_front_pressure.setTextColor(mAlarmColor);
            tv_left_front_pressure_unit.setTextColor(mAlarmColor);
        }else{
            // Colours are reset on every update, so a wheel goes back to normal once all its flags
            // are cleared.
            tv_left_front_pressure.setTextColor(mNormalColor);
            tv_left_front_pressure_unit.setTextColor(mNormalColor);
        }

        //右前轮显示刷新
        if(bean.getmRightFrontFastleak()==1 || bean.getmRightFrontSlowleak()==1
                || bean.getmRightFrontLossEffects()==1 || bean.getmRightFrontLowPower()==1
                || bean.getmRightFrontHighPressure()==1 || bean.getmRightFrontLowPressure()==1
                || bean.getmRightFrontHighTemperature()==1){
            tv_right_front_pressure.setTextColor(mAlarmColor);
            tv_right_front_pressure_unit.setTextColor(mAlarmColor);
        }else{
            tv_right_front_pressure.setTextColor(mNormalColor);
            tv_right_front_pressure_unit.setTextColor(mNormalColor);
        }

        //右后轮显示刷新
        if(bean.getmRightBackntFastleak()==1 || bean.getmRightBackntSlowleak()==1
                || bean.getmRightBackntLossEffects()==1 || bean.getmRightBackntLowPower()==1
                || bean.getmRightBackntHighPressure()==1 || bean.getmRightBackntLowPressure()==1
                || bean.getmRightBackntHighTemperature()==1){
            tv_right_back_pressure.setTextColor(mAlarmColor);
            tv_right_back_pressure_unit.setTextColor(mAlarmColor);
        }else{
            tv_right_back_pressure.setTextColor(mNormalColor);
            tv_right_back_pressure_unit.setTextColor(mNormalColor);
        }

        //左后轮显示刷新
        if(bean.getmLeftBackFastleak()==1 || bean.getmLeftBackSlowleak()==1
                || bean.getmLeftBackLossEffects()==1 || bean.getmLeftBackLowPower()==1
                || bean.getmLeftBackHighPressure()==1 || bean.getmLeftBackLowPressure()==1
                || bean.getmLeftBackHighTemperature()==1){
            tv_left_back_pressure.setTextColor(mAlarmColor);
            tv_left_back_pressure_unit.setTextColor(mAlarmColor);
        }else{
            tv_left_back_pressure.setTextColor(mNormalColor);
            tv_left_back_pressure_unit.setTextColor(mNormalColor);
        }



    }

    /**
     * One decimal place, using DecimalFormat's default HALF_EVEN rounding and the default locale's
     * separator.
     */
    private final DecimalFormat df = new DecimalFormat("0.0");

    /**
     * 压力相关的计算转换
     */
    private String getPressure(float pressure) {
        String temp;
        int pressureKey = AuthPreferences.getInt("tmps_pressure_key", 1);
        switch (pressureKey) {
            case 1://bar
                temp = df.format(pressure / 145F);
                break;
            case 2://kpa
                temp = df.format((pressure / 145F ) * 100);
                break;
            case 3://kg
                temp = df.format((float) ((pressure / 10.0F) / 14.5d));
                break;
            case 4://psi
            default:
                // Psi skips df, so the text comes from float's own String.valueOf form rather than
                // the one-decimal pattern.
                temp = String.valueOf((pressure / 10.0F));
                break;
        }
        return temp;
    }

}
