/*
 * Shows a dialog with caller-supplied text and a countdown of up to 120 seconds, then calls the
 * listener's restoreBackGround and closes. A message posted every second drives the countdown.
 * Either button and setFinishPair end it early by setting the counter to -1, so the next tick
 * closes the dialog. The counter is static and shared by all instances. show and dismiss skip
 * calls when the dialog is already shown or not showing.
 */
package com.alveren.tmps.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alveren.tmps.R;

public class StudyDialogFragment extends DialogFragment {
    private static final int MSG_TMPS_UPDATE_TIME = 1;
    /**
     * Static, so every instance reads and writes one counter, and onCreateDialog resets it to 120.
     */
    private static int mTimeCount = 120;
    Button mBtnOk;
    Button mBtnCancel;
    TextView mTireStudyTime;
    TextView mTireStudySearch;
    ItmpsStudy mStudyListener;
    private String mShowInfo;
    private String mId1Id2;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TMPS_UPDATE_TIME:
                    // A dialog that the system restored has no listener.
                    if (mTimeCount <= 0) {
                        if (mStudyListener != null) {
                            mStudyListener.restoreBackGround();
                        }
                        dismiss();
                    } else {
                        // Shows the count and then decrements it: the first tick shows "120S", the
                        // tick at 120 seconds shows "1S", and the tick at 121 seconds closes the
                        // dialog.
                        mTireStudyTime.setText((mTimeCount--) + "S");
                        mHandler.sendEmptyMessageDelayed(MSG_TMPS_UPDATE_TIME, 1000);
                    }
                    break;
            }
        }
    };

    public void setStudyListener(ItmpsStudy listener) {
        this.mStudyListener = listener;
    }

    /**
     * The text goes to the message line, at once if the view exists, else when it is created.
     */
    public void setShowInfo(String info, String id1Id2) {
        mShowInfo = info;
        mId1Id2 = id1Id2;
        if (mTireStudySearch != null) {
            mTireStudySearch.setText(mShowInfo);
        }
    }

    /**
     * Ends the countdown on the next tick, within one second, with the same restoreBackGround call
     * as a timeout.
     */
    public void setFinishPair() {
        mTimeCount = -1;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.study_dialog, null);
        mTireStudyTime = (TextView) view.findViewById(R.id.message_time);
        mTireStudySearch = (TextView) view.findViewById(R.id.message);
        // Applies text that setShowInfo stored before the view existed.
        if (mShowInfo != null) {
            mTireStudySearch.setText(mShowInfo);
        }
        mBtnOk = (Button) view.findViewById(R.id.study_btn_ok);
        mBtnCancel = (Button) view.findViewById(R.id.study_btn_cancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeCount = -1;
            }
        });
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeCount = -1;
            }
        });
        mTimeCount = 120;
        mTireStudyTime.setText(String.valueOf(mTimeCount));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view).setCancelable(false);
        // Removing a pending tick before posting a new one keeps only one countdown chain running
        // on this handler.
        mHandler.removeMessages(MSG_TMPS_UPDATE_TIME);
        mHandler.sendEmptyMessageDelayed(MSG_TMPS_UPDATE_TIME, 1000);
        return builder.create();
    }

    /**
     * Stops this instance's countdown, so that it neither keeps the fragment nor ticks beside a
     * restored one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(MSG_TMPS_UPDATE_TIME);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips a null manager and a dialog that is already showing, so repeated calls do not add
        // it twice.
        if (manager == null || (getDialog() != null && getDialog().isShowing())) {
            return;
        }

        try {
            // An IllegalStateException from the base show, as after the fragment manager has saved
            // its state, is swallowed, and the dialog is simply not shown.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void dismiss() {
        // Dismisses only a dialog that is showing, so the countdown's final tick and other callers
        // can both call it.
        if (getDialog() != null && getDialog().isShowing()) {
            super.dismiss();
        }
    }

    /**
     * restoreBackGround is called when the countdown ends, whether by timeout, a button or
     * setFinishPair.
     */
    public interface ItmpsStudy {
        void startStudy(String info);

        void restoreBackGround();
    }
}
