/*
 * Runs a 120-second countdown dialog from R.layout.dialog_study, with a message line, a time line
 * and two buttons. A Handler ticks once a second: it writes the remaining seconds and lowers
 * mTimeCount. Once the count is zero or below, the Handler calls the ItmpsStudy listener's
 * restoreBackGround and dismisses. The buttons and setFinishPair end the countdown only by setting
 * mTimeCount to -1, so the dialog closes on the next tick, up to a second later. show() restarts
 * the count at 120.
 */
package com.alveren.tmps.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alveren.tmps.R;

public class StudyDialog extends Dialog {

    private static final int MSG_TMPS_UPDATE_TIME = 0x01;
    TextView mTireStudyTime;
    TextView mTireStudySearch;
    Button mBtnOk;
    Button mBtnCancel;
    ItmpsStudy mStudyListener;
    private String mShowInfo;
    private Context mContext;
    private String mId1Id2;
    /**
     * This field is static, so every StudyDialog instance shares it. Constructing or showing one
     * dialog resets the countdown of any other.
     */
    private static int mTimeCount = 120;

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_TMPS_UPDATE_TIME){
                // The check runs before the decrement. At a count of 1 the tick still shows "1S",
                // and the dialog closes on the following tick. A -1 set by a button comes straight
                // here.
                if(mTimeCount <= 0){
                    mStudyListener.restoreBackGround();
                    StudyDialog.this.dismiss();
                    return;
                }
                // The post-decrement writes the current value and then lowers it. With 120, the
                // first tick shows "120S" and leaves 119.
                mTireStudyTime.setText((mTimeCount--) + "S");
                mHandler.sendEmptyMessageDelayed(MSG_TMPS_UPDATE_TIME,1000);
            }
        }
    };

    public interface ItmpsStudy{
        public void restoreBackGround();
        public void startStudy(String Id1Id2);
    }

    public void setStudyListener(ItmpsStudy studyListener){
        this.mStudyListener = studyListener;
    }

    public void setShowInfo(String info,String id1Id2){
        this.mShowInfo = info;
        this.mId1Id2 = id1Id2;
        // The message line, not the countdown, which the next tick rewrites.
        if(mTireStudySearch != null){
            mTireStudySearch.setText(mShowInfo);
        }
    }

    /**
     * Ends the countdown the same way the buttons do. restoreBackGround still runs on the next
     * tick.
     */
    public void setFinishPair(){
        mTimeCount = -1;
    }

    public StudyDialog(Context context){
        super(context, R.style.Dialog);
        this.mContext = context;
        initView();
    }

    public StudyDialog(Context context, int theme) {
        super(context,theme);
        this.mContext = context;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_study, null);
        mTireStudyTime = (TextView) view.findViewById(R.id.message_time);
        mTireStudySearch = (TextView) view.findViewById(R.id.message);
        mBtnOk = (Button)view.findViewById(R.id.study_btn_ok);
        mBtnCancel = (Button)view.findViewById(R.id.study_btn_cancel);

        // Both buttons end the countdown; the handler then dismisses the dialog
        mBtnCancel.setOnClickListener((v)->{
            mTimeCount = -1;
        });

        mBtnOk.setOnClickListener((v)->{
            mTimeCount = -1;
        });
        // The countdown already starts in the constructor, before show(). removeMessages drops any
        // pending tick so that two tick chains never run at once.
        mTimeCount = 120;
        mTireStudyTime.setText(String.valueOf(mTimeCount));
        mHandler.removeMessages(MSG_TMPS_UPDATE_TIME);
        mHandler.sendEmptyMessageDelayed(MSG_TMPS_UPDATE_TIME,1000);
        super.setContentView(view);
    }

    @Override
    public void show() {
        if (!this.isShowing()) {
            super.show();
            // The reset runs after super.show(), so a dialog reopened after a finished count
            // starts again from 120.
            mTimeCount = 120;
            mTireStudyTime.setText(String.valueOf(mTimeCount));
            mHandler.removeMessages(MSG_TMPS_UPDATE_TIME);
            mHandler.sendEmptyMessageDelayed(MSG_TMPS_UPDATE_TIME,1000);
        }
    }

    @Override
    public void dismiss() {
        if (this.isShowing()) {
            super.dismiss();
        }
    }
}
