/*
 * Polls for one camera's video signal by broadcasting a query at a fixed interval, and relays
 * matching state broadcasts to a listener. The constructor registers the receiver, startChecker
 * begins a Handler loop, and stopChecker ends it. release unregisters the receiver, stops the loop
 * and drops the context and listener.
 */
package com.android.utils.checker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.yt.uart.PrintLog;

/**
 * 视频信号检测工具
 */
@Deprecated
public class VideoSignalChecker {

    private static final int MSG_CHECK_VIDEO_SIGNAL = 0;
    private static final String ACTION_VIDEO_SIGNAL_STATE = "com.nwd.ACTION_VIDEO_SIGNAL_STATE"; // 视频状态广播
    private static final String EXTRA_CAMERA_ID = "extra_camera_id";
    private static final String EXTRA_VIDEO_SIGNAL = "extra_video_signal";
    public static final PrintLog LOG = new PrintLog(VideoSignalChecker.class.getSimpleName(), true, 3);

    private int mCameraId;
    private Intent mQueryVideoSignalIntent;
    private IVideoSignalListener mVideoSignalListener;
    private Context mContext;
    /**
     * Milliseconds between queries, and also the wait before the first one.
     */
    private int mCheckTimeDelay = 3 * 1000; // 视频检测间隔，默认3s
    private boolean isChecking; // 检测状态

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_VIDEO_SIGNAL:
                    mContext.sendBroadcast(mQueryVideoSignalIntent);
                    // Re-posting itself keeps the loop going until stopChecker clears the queue.
                    sendEmptyMessageDelayed(MSG_CHECK_VIDEO_SIGNAL, mCheckTimeDelay);
                    break;
            }
        }
    };

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LOG.print("action = " + action);
            if (ACTION_VIDEO_SIGNAL_STATE.equals(action)) {
                // Missing extras default to camera 0 and signal 1.
                int cameraId = intent.getIntExtra(EXTRA_CAMERA_ID, 0);
                int videoSignal = intent.getIntExtra(EXTRA_VIDEO_SIGNAL, 1);

                // Replies are dropped while not checking, and so are those of other cameras.
                if (mVideoSignalListener != null && isChecking && cameraId == mCameraId) {
                    mVideoSignalListener.onVideoSignalChange(mCameraId, videoSignal);
                }
            }
        }
    };

    public VideoSignalChecker(Context context, int cameraId, IVideoSignalListener listener) {
        mCameraId = cameraId;
        mContext = context;
        // The query carries this camera's id under the same extra key that replies are matched on.
        mQueryVideoSignalIntent = new Intent("com.nwd.ACTION_QUERY_VIDEO_SIGNAL_STATE");
        mQueryVideoSignalIntent.putExtra(EXTRA_CAMERA_ID, mCameraId);
        mVideoSignalListener = listener;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_VIDEO_SIGNAL_STATE);
        // Registration failures are swallowed, which leaves a checker that never hears replies.
        try {
            mContext.registerReceiver(mBroadcastReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    public void release() {
        try {
            mContext.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }

        // The receiver goes first, then the loop, so nothing touches the listener or context once
        // they are nulled.
        stopChecker();

        mVideoSignalListener = null;
        mContext = null;
    }

    /**
     * Takes effect from the next scheduled query, since the running loop reads the field each
     * time.
     */
    public void setCheckTimeDelay(int checkTimeDelay) {
        mCheckTimeDelay = checkTimeDelay;
    }

    public void startChecker() {
        isChecking = true;

        // Clearing any pending query first keeps repeated starts from running two loops at once.
        mHandler.removeMessages(MSG_CHECK_VIDEO_SIGNAL);
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_VIDEO_SIGNAL, mCheckTimeDelay);
    }

    public void stopChecker() {
        isChecking = false;
        // Clears every pending message, which ends the loop; replies that still arrive are dropped
        // by the isChecking test.
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface IVideoSignalListener {

        void onVideoSignalChange(int cameraId, int videoSignal);
    }
}
