/*
 * Shows a dialog with a message and a countdown from 120 seconds, which mHandler advances once a
 * second. The host passes the message through setShowInfo and a listener through setStudyListener.
 * Ok, Cancel and setFinishPair set the shared count to -1. On the next tick, as when the count
 * runs out, restoreBackGround is called on the listener and the dialog is dismissed.
 */
package com.torlator.fragment;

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

/**
 * 胎压学习对话框
 * 
 */

public class StudyDialogFragment extends DialogFragment {
	
    TextView mTireStudyTime, mTireStudySearch;

    Button mBtnOk, mBtnCancel;

    /**
     * Callback for the host; the countdown calls restoreBackGround when it ends.
     */
    public interface ItmpsStudy {
    	void restoreBackGround();
        void startStudy(String id1Id2);
    }
    
    ItmpsStudy mStudyListener;
    
    
    public void setStudyListener(ItmpsStudy tiresStudy) {
        this.mStudyListener = tiresStudy;
    }

    private static final int MSG_TMPS_UPDATE_TIME = 1;
    
    /**
     * Static, so every instance shares one count; onCreateDialog resets it to 120, and any value
     * at or below zero ends the countdown at the next tick.
     */
    private static int mTimeCount = 120;

    private String mShowInfo;
    
    private String mId1Id2;
    
    /**
     * The text goes to the message line, at once if the dialog's view exists, else when it is
     * created.
     */
    public void setShowInfo(String showInfo, String id1id2) {
        this.mShowInfo = showInfo;
        this.mId1Id2 = id1id2;
        if (mTireStudySearch != null) {
            mTireStudySearch.setText(mShowInfo);
        }
    }
    
    /**
     * Ends the countdown early; the dialog closes on the next tick, up to a second later.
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
        View layout = View.inflate(getActivity(), R.layout.study_dialog, null);
        mTireStudyTime = (TextView) layout.findViewById(R.id.message_time);
        mTireStudySearch = (TextView) layout.findViewById(R.id.message);
        if (mShowInfo != null) {
            mTireStudySearch.setText(mShowInfo);
        }
        mBtnOk = (Button) layout.findViewById(R.id.study_btn_ok);
        mBtnCancel = (Button) layout.findViewById(R.id.study_btn_cancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mTimeCount = -1;
			}
        	
        });
        
        mBtnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTimeCount = -1;
			}
        	
        });
        // Each new dialog starts the shared count again at 120, even if another instance has set
        // it to -1.
        mTimeCount = 120;
        mTireStudyTime.setText(String.valueOf(mTimeCount));
        AlertDialog.Builder builder = null;
        builder = new AlertDialog.Builder(getActivity());
		builder.setView(layout).setCancelable(false);
        
        // Drops any pending tick before scheduling the first one, so a dialog created again in
        // this instance runs a single chain of ticks.
        mHandler.removeMessages(MSG_TMPS_UPDATE_TIME);
        mHandler.sendEmptyMessageDelayed(MSG_TMPS_UPDATE_TIME, 1000);
        
        // Not cancellable, so the back key and outside touches leave it open; only the countdown
        // path closes it.
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);  
        dialog.setContentView(layout);  
        dialog.setCancelable(false);
        return dialog;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_TMPS_UPDATE_TIME:
                if (mTimeCount <= 0) {
                    // A dialog that the system restored has no listener.
                    if (mStudyListener != null) {
                        mStudyListener.restoreBackGround();
                    }
                    dismiss();
                } else {
                    // Shows the count, then lowers it: the first tick shows "120S" and the last
                    // shows "1S", and the tick after that sees 0 and closes, about 121 seconds
                    // after creation.
                    mTireStudyTime.setText(String.valueOf(mTimeCount--) + "S");
                    mHandler.sendEmptyMessageDelayed(MSG_TMPS_UPDATE_TIME, 1000);
                }
                break;
            default:
                break;
            }
        };
    };
    
    /**
     * Stops this instance's countdown, so that it neither keeps the fragment nor ticks beside a
     * restored one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(MSG_TMPS_UPDATE_TIME);
    }

    /**
     * Dialog 显示状态的控制
     * 
     * @param manager
     * @param tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Shows only when no dialog is up; an IllegalStateException from showing, as after the
        // host has saved its state, is swallowed, so the dialog simply does not appear.
        if (manager == null) {
            return;
        }
        if (getDialog() == null || !getDialog().isShowing()) {
            try {
                super.show(manager, tag);
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * Dialog 显示状态的控制
     */
    @Override
    public void dismiss() {
        // Only a dialog that is showing is dismissed, so the countdown's dismiss after the dialog
        // is already gone does nothing.
        if (getDialog() != null && getDialog().isShowing()) {
            super.dismiss();
        }
    }

}
