/*
 * Bridges a tire pressure monitoring unit to its clients. AIDL calls from TmpsFeature become
 * request frames sent through TmpsProtocalUtils and the communicator, while incoming bytes go to
 * TmpsProtocalUtils.receive together with this manager. The response methods parse fixed-position
 * character frames into the one shared TmpsBean and report each change to the DataChangeListener,
 * which owns the client callbacks. After every base-info frame, isPlayAlarm may play one voice
 * clip and posts a message to show a floating alert view, which is added and removed only inside
 * the Handler. Overlay texts and the voice language follow a stored language setting that a
 * broadcast can refresh.
 */
package com.alveren.tmps;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alveren.tmps.aidl.TmpsBean;
import com.alveren.tmps.aidl.TmpsCallback;
import com.alveren.tmps.aidl.TmpsFeature;
import com.yt.uart.TmpsICommunicator;

import java.util.HashMap;

public class TmpsManager extends TmpsFeature.Stub {
    /**
     * Message codes for mHandler; their values only need to differ so handleMessage can tell them
     * apart.
     */
    private static final int MSG_HIDE_TIRE_VIEW = 0;
    private static final int MSG_SHOW_TIRE_VIEW = 1;
    private static final int MSG_XIN_TIAO = 2;

    /**
     * Default alarm thresholds: the constructor seeds them into the bean, and
     * responseTmpsAllAlartSettingResult falls back to them when the device reports zero.
     */
    private static final int LOW_PRESSURE_ALART = 26;
    private static final int UPPER_PRESSURE_ALART = 46;
    private static final int UPPER_TEMPERATURE_ALART = 70;

    /**
     * Language code read by updateSeeLaugue: 2 selects English texts and the English clips in
     * playBeep (key + 8); 1 or any other value selects the Chinese texts and the base clip keys.
     */
    private int mCurLauguage = 0;

    private Context mContext;
    private final TmpsICommunicator mCommunicator;
    private TmpsBean mTmpsBean;
    /**
     * Inflated once in the constructor and reused for every show and hide, so its buttons and
     * texts keep their listeners across appearances.
     */
    protected View mTireSeeView;


    /**
     * True only while the overlay is attached: set after addView succeeds and cleared after
     * removeView succeeds, so a failed call leaves it unchanged.
     */
    private boolean isTireShow = false;
    private SoundPool sp;
    /**
     * Maps alarm keys 1–16 to raw clip resource ids; filled in initSoundPool and read by playBeep.
     */
    private HashMap<Integer, Integer> hm;
    /**
     * The single active player; it is null whenever no clip is loaded, and playBeep refuses to
     * start a second clip while this one plays or loops.
     */
    private MediaPlayer mp = null;
    private WindowManager wm;
    private WindowManager.LayoutParams params;

    private DataChangeListener mDataChangeListener;

    //查看和取消胎压信息界面
    private Button mBtnSeeTireInfo, mBtnCancelTireInfo;
    private TextView mTvTireViewInfo;


    /**
     * The no-argument Handler binds to the looper of the thread that constructs this manager, so
     * the window add and remove steps run on that thread whichever thread posts the message.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_TIRE_VIEW:
                    removeViewFromWindow();
                    break;
                case MSG_SHOW_TIRE_VIEW:
                    // Skips the show when the view is already attached, because adding it twice to
                    // the WindowManager would fail. It also skips while TmpsMainActivity is the
                    // top activity.
                    if (!isTireShow && !isMainActivityOnTop(mContext)) {
                        addViewToWindow();
                    }
                    break;
                case MSG_XIN_TIAO:
                    //发送心跳
                    TmpsProtocalUtils.requestXinTiao(mCommunicator);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The receiver is registered before the overlay is inflated, so a broadcast that arrives in
     * that gap finds the buttons null; the check avoids touching them then.
     */
    private final BroadcastReceiver mLanguageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mBtnSeeTireInfo != null && mBtnCancelTireInfo != null)
                updateSeeLaugue();
        }
    };

    /**
     * Order matters: the receiver is registered, then the overlay is inflated and wired, then the
     * window params are built. Only then is the sound map filled, because isPlayAlarm, evaluated
     * once on the fresh bean, may call playBeep, which reads it.
     */
    public TmpsManager(Context context, TmpsICommunicator communicator) {
        mContext = context;
        mCommunicator = communicator;
        mTmpsBean = new TmpsBean();
        mTmpsBean.setmPressureMax(UPPER_PRESSURE_ALART);
        mTmpsBean.setmPressureMin(LOW_PRESSURE_ALART);
        mTmpsBean.setmTemperatureMax(UPPER_TEMPERATURE_ALART);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //注册语言切换广播；重新设置文本
        IntentFilter filter = new IntentFilter("com.alveren.CHANGE_LAUNAGE_ACTION");
        // A failed registration is only logged; the overlay then keeps whatever language it had at
        // construction.
        try {
            context.registerReceiver(mLanguageReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTireSeeView = inflater.inflate(R.layout.see_alarm, null);
        mBtnSeeTireInfo = (Button) mTireSeeView.findViewById(R.id.study_btn_ok);
        mTvTireViewInfo = (TextView) mTireSeeView.findViewById(R.id.message);
        mBtnCancelTireInfo = (Button) mTireSeeView.findViewById(R.id.study_btn_cancel);
        updateSeeLaugue();
        mBtnSeeTireInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMainActivity();
                // Sets TmpsService.mUsbAddTime to 100 after launching the main screen; the hide
                // itself is posted to the handler rather than done inline.
                TmpsService.mUsbAddTime = 100L;
                mHandler.sendEmptyMessage(MSG_HIDE_TIRE_VIEW);
            }
        });
        // Cancel only hides the overlay; the alarm flags in the bean are untouched, so the next
        // base-info frame with a flag set shows it again.
        mBtnCancelTireInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(MSG_HIDE_TIRE_VIEW);
            }
        });


        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // The overlay wraps its content at the top centre of the screen as a TYPE_SYSTEM_ALERT
        // window. Not being focusable keeps key input with the app underneath, and NOT_TOUCH_MODAL
        // passes touches outside the view to windows behind it.
        params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        params.format = PixelFormat.RGBA_8888;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags |= (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        initSoundPool();
        isPlayAlarm();
    }

    /**
     * Clears any still-queued MSG_XIN_TIAO messages, then queues three at 0, 1000 and 2000 ms.
     * Example: calls at t=0 and t=1.5 s send at 0 and 1 s from the first call. The first call's 2
     * s message is dropped, and the second call sends at 1.5, 2.5 and 3.5 s.
     */
    public void requestXinTiao() {
        mHandler.removeMessages(MSG_XIN_TIAO);
        mHandler.sendEmptyMessageDelayed(MSG_XIN_TIAO, 0);
        mHandler.sendEmptyMessageDelayed(MSG_XIN_TIAO, 1000);
        mHandler.sendEmptyMessageDelayed(MSG_XIN_TIAO, 2000);
    }

    /**
     * 初始化声音
     */
    private void initSoundPool() {
        sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

        // Keys 1–4 are high-pressure clips and 5–8 low-pressure clips, in the tire order left
        // front, left back, right front, right back. Keys 9–16 repeat the same order for the _en
        // clips, so key + 8 is the same tire and condition.
        hm = new HashMap<Integer, Integer>();
        hm.put(1, R.raw.left_front_tire_hight_vn);
        hm.put(2, R.raw.left_back_tire_hight_vn);
        hm.put(3, R.raw.right_front_tire_hight_vn);
        hm.put(4, R.raw.right_back_tire_hight_vn);
        hm.put(5, R.raw.left_front_tire_low_vn);
        hm.put(6, R.raw.left_back_tire_low_vn);
        hm.put(7, R.raw.right_front_tire_low_vn);
        hm.put(8, R.raw.right_back_tire_low_vn);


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
     * 增加View到窗口上
     */
    private void addViewToWindow() {
        // If addView throws, the exception is only logged and isTireShow stays false, so a later
        // MSG_SHOW_TIRE_VIEW will try again.
        try {
            wm.addView(mTireSeeView, params);
            isTireShow = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从窗口上移除View
     */
    private void removeViewFromWindow() {
        // removeView throws when the view is not attached, for example on a second hide; the
        // exception is logged and isTireShow keeps its value.
        try {
            wm.removeView(mTireSeeView);
            isTireShow = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭声音
     */
    private void closeVoice() {
        // Clears looping before pausing so a looping clip cannot restart, then stops, releases and
        // nulls the player so playBeep can load the next clip.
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
     * 播放声音
     */
    protected synchronized void playBeep(final int type) {
        // synchronized on this manager; a request that arrives while a clip plays is dropped, not
        // queued.
        if (mp != null && (mp.isLooping() || mp.isPlaying())) {
            return;
        }
        try {
            // type must be a key of hm (1–16). Any other key gives null, whose unboxing throws
            // NullPointerException, and the last catch only logs it.
            // English (language 2) plays the _en clip of the same tire and condition, key type + 8.
            mp = MediaPlayer.create(mContext, hm.get(mCurLauguage == 2 ? type + 8 : type));
            // Releasing on completion returns mp to null; without it, every later alarm would be
            // skipped by the playing check.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {// 播放完成时释放

                @Override
                public void onCompletion(MediaPlayer mp) {
                    closeVoice();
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
            e.printStackTrace();
        }
    }

    /**
     * Only when TmpsProtocalUtils.getIsCurSoundOn() returns 0 is a clip played. At most one clip
     * plays per call, chosen in this fixed order: left back high, left front high, left back low,
     * left front low, right front low, right front high, right back low, right back high. Example:
     * left front low and right back high both set gives playBeep(5).
     */
    private void isPlayAlarm() {
        //低压以及高压优先
        if (TmpsProtocalUtils.getIsCurSoundOn() == 0) {
            if (mTmpsBean.getmLeftBackHighPressure() == 1) {
                playBeep(2);
            } else if (mTmpsBean.getmLeftFrontHighPressure() == 1) {
                playBeep(1);
            } else if (mTmpsBean.getmLeftBackLowPressure() == 1) {
                playBeep(6);
            } else if (mTmpsBean.getmLeftFrontLowPressure() == 1) {
                playBeep(5);
            } else if (mTmpsBean.getmRightFrontLowPressure() == 1) {
                playBeep(7);
            } else if (mTmpsBean.getmRightFrontHighPressure() == 1) {
                playBeep(3);
            } else if (mTmpsBean.getmRightBackntLowPressure() == 1) {
                playBeep(8);
            } else if (mTmpsBean.getmRightBackntHighPressure() == 1) {
                playBeep(4);
            }
        }

        // The overlay test covers far more than the sound test: high pressure, low pressure, high
        // temperature, slow leak, fast leak and loss-effects flags for all four tires, 24 flags in
        // all. The low-power flags are not among them.
        if (mTmpsBean.getmLeftBackHighPressure() == 1
                || mTmpsBean.getmLeftBackLowPressure() == 1
                || mTmpsBean.getmLeftBackHighTemperature() == 1
                || mTmpsBean.getmLeftBackSlowleak() == 1
                || mTmpsBean.getmLeftBackFastleak() == 1
                || mTmpsBean.getmLeftBackLossEffects() == 1
                || mTmpsBean.getmLeftFrontHighPressure() == 1
                || mTmpsBean.getmLeftFrontLowPressure() == 1
                || mTmpsBean.getmLeftFrontHighTemperature() == 1
                || mTmpsBean.getmLeftFrontSlowleak() == 1
                || mTmpsBean.getmLeftFrontFastleak() == 1
                || mTmpsBean.getmLeftFrontLossEffects() == 1
                || mTmpsBean.getmRightFrontLowPressure() == 1
                || mTmpsBean.getmRightBackntLowPressure() == 1
                || mTmpsBean.getmRightFrontHighTemperature() == 1
                || mTmpsBean.getmRightFrontSlowleak() == 1
                || mTmpsBean.getmRightFrontFastleak() == 1
                || mTmpsBean.getmRightFrontLossEffects() == 1
                || mTmpsBean.getmRightFrontHighPressure() == 1
                || mTmpsBean.getmRightBackntHighTemperature() == 1
                || mTmpsBean.getmRightBackntHighPressure() == 1
                || mTmpsBean.getmRightBackntSlowleak() == 1
                || mTmpsBean.getmRightBackntFastleak() == 1
                || mTmpsBean.getmRightBackntLossEffects() == 1) {
            // Removing before sending collapses frames that arrive together into one pending show
            // message.
            mHandler.removeMessages(MSG_SHOW_TIRE_VIEW);
            mHandler.sendEmptyMessage(MSG_SHOW_TIRE_VIEW);
        }

    }

    public void setDataChangeListener(DataChangeListener listener) {
        mDataChangeListener = listener;
    }


    /**
     * Hands the raw bytes and this manager to TmpsProtocalUtils.receive; frame parsing happens
     * there.
     */
    public void receive(byte[] cmdData) {
        TmpsProtocalUtils.receive(cmdData, this);
    }

    /**
     * Frame layout by character index: 1 is the tire (0 left front, 1 right front, 2 left back, 3
     * right back). Index 2 is a hex status nibble, index 3 a second hex nibble, index 4 a decimal
     * digit, 5–6 two hex digits and 7–8 two hex temperature digits, so at least nine characters
     * are needed.
     */
    public void responseTmpsBaseInfo(String receive) {
        // An unknown tire character updates nothing and sends no event, yet isPlayAlarm still runs
        // at the end on the existing flags.
        String type = receive.substring(1, 2);

        if ("0".equals(type)) {
            //左前轮
            int state1 = Integer.parseInt(receive.substring(2, 3), 16);
            mTmpsBean.setmLeftFrontLossEffects((state1 >> 3) & 0x01);
            mTmpsBean.setmLeftFrontLowPower((state1 >> 2) & 0x01);
            mTmpsBean.setmLeftFrontSlowleak((state1 >> 1) & 0x01);
            mTmpsBean.setmLeftFrontFastleak(state1 & 0x01);

            // Second nibble bits: 3 high temperature, 2 high pressure, 1 low pressure; bit 0 is
            // ignored. Example: '4' (0100) sets only high pressure.
            state1 = Integer.parseInt(receive.substring(3, 4), 16);
            mTmpsBean.setmLeftFrontHighTemperature((state1 >> 3) & 0x01);
            mTmpsBean.setmLeftFrontHighPressure((state1 >> 2) & 0x01);
            mTmpsBean.setmLeftFrontLowPressure((state1 >> 1) & 0x01);

            // Pressure is the decimal digit plus ten times the two hex digits. Example: digit '3'
            // and hex "1E" give 3 + 30*10 = 303; a non-digit here throws NumberFormatException to
            // the caller.
            int pressure1 = Integer.parseInt(receive.substring(4, 5));
            int pressure2 = strHextoInt(receive.substring(5, 7));
            mTmpsBean.setmLeftFrontPressure(pressure1 + pressure2 * 10);

            // The pressure variable is reused for the temperature, read as hex: "3C" gives 60.
            pressure1 = strHextoInt(receive.substring(7, 9));
            mTmpsBean.setmLeftFrontTemp(pressure1);
            notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO);
        } else if ("1".equals(type)) {
            //右前轮
            int state1 = Integer.parseInt(receive.substring(2, 3), 16);
            mTmpsBean.setmRightFrontLossEffects((state1 >> 3) & 0x01);
            mTmpsBean.setmRightFrontLowPower((state1 >> 2) & 0x01);
            mTmpsBean.setmRightFrontSlowleak((state1 >> 1) & 0x01);
            mTmpsBean.setmRightFrontFastleak(state1 & 0x01);

            state1 = Integer.parseInt(receive.substring(3, 4), 16);
            mTmpsBean.setmRightFrontHighTemperature((state1 >> 3) & 0x01);
            mTmpsBean.setmRightFrontHighPressure((state1 >> 2) & 0x01);
            mTmpsBean.setmRightFrontLowPressure((state1 >> 1) & 0x01);

            int pressure1 = Integer.parseInt(receive.substring(4, 5));
            int pressure2 = strHextoInt(receive.substring(5, 7));
            mTmpsBean.setmRightFrontPressure(pressure1 + pressure2 * 10);

            pressure1 = strHextoInt(receive.substring(7, 9));
            mTmpsBean.setmRightFrontTemp(pressure1);
            notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO);
        } else if ("2".equals(type)) {
            //左后轮
            int state1 = Integer.parseInt(receive.substring(2, 3), 16);
            mTmpsBean.setmLeftBackLossEffects((state1 >> 3) & 0x01);
            mTmpsBean.setmLeftBackLowPower((state1 >> 2) & 0x01);
            mTmpsBean.setmLeftBackSlowleak((state1 >> 1) & 0x01);
            mTmpsBean.setmLeftBackFastleak(state1 & 0x01);

            state1 = Integer.parseInt(receive.substring(3, 4), 16);
            mTmpsBean.setmLeftBackHighTemperature((state1 >> 3) & 0x01);
            mTmpsBean.setmLeftBackHighPressure((state1 >> 2) & 0x01);
            mTmpsBean.setmLeftBackLowPressure((state1 >> 1) & 0x01);

            int pressure1 = Integer.parseInt(receive.substring(4, 5));
            int pressure2 = strHextoInt(receive.substring(5, 7));
            mTmpsBean.setmLeftBackPressure(pressure1 + pressure2 * 10);
            pressure1 = strHextoInt(receive.substring(7, 9));
            mTmpsBean.setmLeftBackTemp(pressure1);
            notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO);
        } else if ("3".equals(type)) {
            //右后轮
            int state1 = Integer.parseInt(receive.substring(2, 3), 16);
            mTmpsBean.setmRightBackntLossEffects((state1 >> 3) & 0x01);
            mTmpsBean.setmRightBackntLowPower((state1 >> 2) & 0x01);
            mTmpsBean.setmRightBackntSlowleak((state1 >> 1) & 0x01);
            mTmpsBean.setmRightBackntFastleak(state1 & 0x01);

            state1 = Integer.parseInt(receive.substring(3, 4), 16);
            mTmpsBean.setmRightBackntHighTemperature((state1 >> 3) & 0x01);
            mTmpsBean.setmRightBackntHighPressure((state1 >> 2) & 0x01);
            mTmpsBean.setmRightBackntLowPressure((state1 >> 1) & 0x01);

            int pressure1 = Integer.parseInt(receive.substring(4, 5));
            int pressure2 = strHextoInt(receive.substring(5, 7));
            mTmpsBean.setmRightBackntPressure(pressure1 + pressure2 * 10);
            pressure1 = strHextoInt(receive.substring(7, 9));
            mTmpsBean.setmRightBackntTemp(pressure1);
            notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO);
        }
        // Runs after every base-info frame, so the sound and overlay always reflect the latest
        // flags of all four tires, not only the tire just parsed.
        isPlayAlarm();
    }

    /**
     * Four 4-character IDs in the order left front, right front, left back, right back, taken from
     * index 2 to 18 and stored as text without parsing.
     */
    public void responseTmpsIdInfo(String receive) {
        mTmpsBean.setmLeftFrontId(receive.substring(2, 6));
        mTmpsBean.setmRightFrontId(receive.substring(6, 10));
        mTmpsBean.setmLeftBackId(receive.substring(10, 14));
        mTmpsBean.setmRightBackntId(receive.substring(14, 18));
        notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO);
    }


    /**
     * Writes only the four ID fields, like responseTmpsIdInfo, except that the right back ID takes
     * everything from index 14 to the end of the string.
     */
    public void responseTmpsAlartValue(String receive) {

        mTmpsBean.setmLeftFrontId(receive.substring(2, 6));
        mTmpsBean.setmRightFrontId(receive.substring(6, 10));
        mTmpsBean.setmLeftBackId(receive.substring(10, 14));
        mTmpsBean.setmRightBackntId(receive.substring(14));
        notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO);
    }

    /**
     * The raw string goes to listeners as the single event argument, with no parsing.
     */
    public void responseOperateResult(String receive) {
        notifyDataChange(TmpsConstant.TmpsInd.TMPS_OPERATE_RESULT, receive);
    }


    /**
     * Character 2 picks the threshold (U upper pressure, L lower pressure, T temperature, in
     * either case). The hex value runs from index 3 to two characters before the end. Example:
     * "??U2E??" stores 0x2E = 46 as the pressure maximum; any other letter stores nothing but
     * still sends the event.
     */
    public void responseTmpsAlartSettingResult(String receive) {
        String type = receive.substring(2, 3);
        String value = receive.substring(3, receive.length() - 2);
        if ("U".equalsIgnoreCase(type))
            mTmpsBean.setmPressureMax(strHextoInt(value));
        else if ("L".equalsIgnoreCase(type))
            mTmpsBean.setmPressureMin(strHextoInt(value));
        else if ("T".equalsIgnoreCase(type))
            mTmpsBean.setmTemperatureMax(strHextoInt(value));
        notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO);
    }

    /**
     * Three two-digit hex thresholds at indexes 2, 4 and 6. Two hex digits are never negative, so
     * only 0 triggers the default. Example: "??301E00" gives maximum 48, minimum 30 and, from 00,
     * the default temperature 70.
     */
    public void responseTmpsAllAlartSettingResult(String receive) {
        int value = strHextoInt(receive.substring(2, 4));
        mTmpsBean.setmPressureMax(value <= 0 ? UPPER_PRESSURE_ALART : value);

        value = strHextoInt(receive.substring(4, 6));
        mTmpsBean.setmPressureMin(value <= 0 ? LOW_PRESSURE_ALART : value);

        value = strHextoInt(receive.substring(6, 8));
        mTmpsBean.setmTemperatureMax(value <= 0 ? UPPER_TEMPERATURE_ALART : value);
        notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO);
    }

    /**
     * Position and status are forwarded unparsed as two event arguments.
     */
    public void responseTmpsPairStatus(String position, String status) {
        notifyDataChange(TmpsConstant.TmpsInd.TMPS_PAIR_STATUS, position, status);
    }

    /**
     * 十六进制字符串转整数
     */
    private static int strHextoInt(String str) {
        int val = 0;
        if (str == null || str.length() < 1)
            return val;
        int i = 0, radix = 1, digit;
        for (i = 0; i < str.length(); i++) {
            digit = str.charAt(str.length() - 1 - i);
            if ((digit >= 'a' && digit <= 'f') || (digit >= 'A' && digit <= 'F')) {
                digit = Character.toUpperCase((char) digit);
                val += (digit - 'A' + 10) * radix;
            } else if (digit >= '0' && digit <= '9') {
                val += (digit - '0') * radix;
            } else {
                throw new RuntimeException("strHextoInt错误");
            }
            radix *= 16;
        }
        return val;
    }

    /**
     * Sends the threshold request and at once reports the cached bean, so listeners get current
     * values before any reply from the device.
     */
    @Override
    public void querySettingInfo() {
        TmpsProtocalUtils.requestAllAlartValue(mCommunicator);
        notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO, mTmpsBean);
    }

    @Override
    public void queryTmpsId(byte piosition) {

    }

    /**
     * Always returns null; the refreshed data reaches clients only through the TMPS_BASE_INFO
     * event carrying the cached bean.
     */
    @Override
    public TmpsBean getCurrentTempsInfo() {
        TmpsProtocalUtils.requestAllTmpsInfo(mCommunicator);
        notifyDataChange(TmpsConstant.TmpsInd.TMPS_BASE_INFO, mTmpsBean);
        return null;
    }

    /**
     * With no listener set, registration and unregistration are silently ignored.
     */
    @Override
    public void registCallback(TmpsCallback callback) {
        if (mDataChangeListener != null)
            mDataChangeListener.registCallback(callback);
    }

    @Override
    public void unregistCallback(TmpsCallback callback) {
        if (mDataChangeListener != null)
            mDataChangeListener.unRegistCallback(callback);
    }


    /**
     * Only unregisters the language receiver; if it was never registered, the exception is logged.
     */
    public void release() {
        try {
            mContext.unregisterReceiver(mLanguageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Event codes used here: TMPS_BASE_INFO after bean updates (sometimes with the bean as
     * argument), TMPS_PAIR_STATUS (position, status), TMPS_OPERATE_RESULT an operation result
     * string. Without a listener, events are dropped.
     */
    private void notifyDataChange(int type, Object... args) {
        if (mDataChangeListener != null) {
            mDataChangeListener.notifyDataChange(type, this, args);
        }
    }

    /**
     * Implemented by the owner of the client callbacks; notifyDataChange receives the event code,
     * this manager and the event arguments.
     */
    public interface DataChangeListener {

        public void registCallback(TmpsCallback callback);

        public void unRegistCallback(TmpsCallback callback);

        public void notifyDataChange(int event, TmpsManager manager, Object... args);

    }

    /**
     * Returns the same bean instance the response methods write into, not a snapshot.
     */
    public TmpsBean getmTmpsBean() {
        return mTmpsBean;
    }

    @Override
    public void requestTmpsInfo(String pos) throws RemoteException {
        TmpsProtocalUtils.requestPositionTmpsInfo(mCommunicator, pos);
    }

    @Override
    public void requestStartPair(String pos) throws RemoteException {
        TmpsProtocalUtils.requestPositionTmpsPair(mCommunicator, pos);
    }

    @Override
    public void requestCancelPair() throws RemoteException {
        TmpsProtocalUtils.requestCancelPair(mCommunicator);
    }

    /**
     * Sends the same all-tire info request as getCurrentTempsInfo, without the cached-bean event.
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
    public void setChangePosition(byte pos1, byte pos2) {
    }

    @Override
    public void requestResoreFacotory() throws RemoteException {
        TmpsProtocalUtils.requestRestoreFactory(mCommunicator);
    }

    @Override
    public void setMaxAlartTmperature(String value) throws RemoteException {
        TmpsProtocalUtils.setTemperatureUpperAlart(mCommunicator, value);
    }

    @Override
    public void setHightAlartPressure(String value) throws RemoteException {
        TmpsProtocalUtils.setTmpsUpperPressureAlart(mCommunicator, value);
    }

    @Override
    public void setLowAlartPressure(String value) throws RemoteException {
        TmpsProtocalUtils.setTmpsLowPressureAlart(mCommunicator, value);
    }

    @Override
    public void requestExchangeID(String pos) throws RemoteException {
        TmpsProtocalUtils.requestTmpsExchangeID(mCommunicator, pos);
    }

    @Override
    public void queryAllTmpsId() throws RemoteException {
        TmpsProtocalUtils.requestAllTmpsId(mCommunicator);
    }

    /**
     * 启动胎压主界面
     */
    private void startMainActivity() {
        //启动胎压
        Intent tmpsIntent = new Intent();
        // Targets TmpsMainActivity by explicit package and class name, the same name
        // isMainActivityOnTop compares against. FLAG_ACTIVITY_NEW_TASK is needed because the
        // context may not be an Activity.
        tmpsIntent.setClassName("com.alveren.tmps", "com.alveren.tmps.activity.TmpsMainActivity");
        tmpsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(tmpsIntent);
    }

    /**
     * 判断栈顶Activity是不是胎压
     */
    private boolean isMainActivityOnTop(Context context) {
        // Looks only at the top activity of the first running task and compares its class name
        // with the name used in startMainActivity.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
        String name = runningTaskInfo.topActivity.getClassName();
        if ("com.alveren.tmps.activity.TmpsMainActivity".equals(name)) {
            return true;
        }
        return false;
    }

    /**
     * 修改语言
     */
    private void updateSeeLaugue() {
        // Reads the stored setting on every call, so the broadcast only needs to trigger this
        // method. Value 2 selects English; 1 and every other value get the Chinese texts.
        mCurLauguage = AuthPreferences.getInt("tmps_language_key", 0);
        if (mCurLauguage == 1) {
            if (mBtnSeeTireInfo != null && mBtnCancelTireInfo != null) {
                mTvTireViewInfo.setText(R.string.zh_temp_status_alarm_info);
                mBtnSeeTireInfo.setText(R.string.zh_view);
                mBtnCancelTireInfo.setText(R.string.zh_temp_study_cancel);
            }
        } else if (mCurLauguage == 2) {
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
