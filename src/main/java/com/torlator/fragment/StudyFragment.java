/*
 * Lets the user pair a tire pressure sensor with one of four wheel positions and shows the sensor
 * ID stored for each position. onCreate registers pairing and tire-info listeners on the shared
 * TmpsController and prepares a non-cancelable StudyDialogFragment. completeDeviceConnectService
 * supplies the TmpsFeature that every remote call needs, then asks for all IDs. A throttled button
 * press shows the dialog, hides the ID labels and requests pairing. The service answers through
 * the listeners, which post message codes to mHandler so that labels and toasts change on the
 * handler's thread, and when the dialog restores the background, pairing is cancelled and the
 * labels are shown again.
 */
package com.torlator.fragment;

import android.app.FragmentManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alveren.tmps.R;
import com.torlator.connect.service.TmpsController;
import com.torlator.service.TmpsConstant;
import com.torlator.service.aidl.TmpsBean;
import com.torlator.service.aidl.TmpsFeature;

public class StudyFragment extends AbsBaseFragment implements View.OnClickListener {

    /**
     * Replaced by the connected controller in completeDeviceConnectService.
     */
    protected TmpsController mTmpsController;
    private FragmentManager mFragmentManager;
    Resources mResource;
    private TmpsBean mTmpsBean;
    /**
     * One toast is kept and reused, so a new pairing result replaces the text on screen instead of
     * queueing another toast.
     */
    private Toast toast = null;
    /**
     * Message codes read by mHandler; callbacks only send these codes and do no view work
     * themselves.
     */
    private static final int MSG_TMPS_INFO = 1;
    private static final int MSG_TMPS_RESTORE_BACKGROUND = 2;
    private static final int MSG_TMPS_PAIRE_SUCCESS = 3;
    private static final int MSG_TMPS_PAIRE_FAILED = 4;
    private static final int MSG_TMPS_PAIRE_ENTER = 5;

    private TextView mLeftRrontPressure;
    private TextView mLeftRrontTemp;

    LinearLayout mStudyMainLinearLayout;
    Button mBtnLeftFront;
    Button mBtnLeftBack;
    Button mBtnRightFront;
    Button mBtnRightBack;
    TextView mTvLeftFront;
    TextView mTvLeftBack;
    TextView mTvRightFront;
    TextView mTvRightBack;

    /**
     * Null until completeDeviceConnectService runs; each later remote call checks it and skips the
     * request while it is null.
     */
    protected TmpsFeature mTmpsFeature;

    StudyDialogFragment mStudyDialogFragment;
    /**
     * Static, so all instances share it; startStartStudy appends a separator and a tire name and
     * clears it right after showing the dialog, and onResume clears it too.
     */
    private static String mDialogShowInfo = "";

    /**
     * The first call creates the toast; later calls only swap its text before showing it again.
     */
    private void showTextToast(int msg) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_TMPS_RESTORE_BACKGROUND:
                restoreBackGround();
                break;
            case MSG_TMPS_INFO:
                // Reads the bean that mTmpsInfoListener stored before it sent this code; prefixing
                // an empty string turns each ID into text whatever its type.
                mTvLeftFront.setText("" + mTmpsBean.getmLeftFrontId());
                mTvLeftBack.setText("" + mTmpsBean.getmLeftBackId());
                mTvRightFront.setText("" + mTmpsBean.getmRightFrontId());
                mTvRightBack.setText("" + mTmpsBean.getmRightBackntId());
                break;
            case MSG_TMPS_PAIRE_SUCCESS:
                showTextToast(R.string.zh_temp_pair_success);
                break;
            case MSG_TMPS_PAIRE_FAILED:
                showTextToast(R.string.zh_temp_pair_failed);
                break;
            }
        };
    };

    private TmpsController.ITmpsOperateResultListener mTmpsPairListener = new TmpsController.ITmpsOperateResultListener() {
        @Override
        public void setOperateResult(String result) {

        }

        @Override
        public void setTmpsPairStatus(String postion, String status) {

            // The status match ignores case, so "S" also counts as success; any status other than
            // s or e is ignored.
            if ("s".equalsIgnoreCase(status)) {
                mStudyDialogFragment.setFinishPair();
                // Re-querying after a success makes the newly paired ID reach the labels through
                // mTmpsInfoListener and MSG_TMPS_INFO.
                mHandler.sendEmptyMessage(MSG_TMPS_PAIRE_SUCCESS);
                try {
                    if (mTmpsFeature != null) {
                        mTmpsFeature.queryAllTmpsId();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if ("e".equalsIgnoreCase(status)) {
                mStudyDialogFragment.setFinishPair();
                mHandler.sendEmptyMessage(MSG_TMPS_PAIRE_FAILED);
            }
        }
    };

    private TmpsController.ITmpsInfoListener mTmpsInfoListener = new TmpsController.ITmpsInfoListener() {

        @Override
        public void onSetTmpsInfo(TmpsBean tmpsBean) {
            // Stored before the message is sent so the handler reads this bean when it fills the
            // labels.
            mTmpsBean = tmpsBean;
            mHandler.sendEmptyMessage(MSG_TMPS_INFO);
        }
    };

    public StudyDialogFragment.ItmpsStudy studyListener = new StudyDialogFragment.ItmpsStudy() {

        public void startStudy(String tireId) {

        }

        // Called by the dialog; queues the label restore first, then asks the service to cancel
        // pairing, so the labels come back even when no feature is connected.
        public void restoreBackGround() {
            mHandler.sendEmptyMessage(MSG_TMPS_RESTORE_BACKGROUND);
            if (mTmpsFeature != null) {
                try {
                    mTmpsFeature.requestCancelPair();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTmpsController = TmpsController.getInstance(getActivity());
        mTmpsController.setOperateResultListener(mTmpsPairListener);
        mTmpsController.setTmpsInfoListener(mTmpsInfoListener);
        mStudyDialogFragment = new StudyDialogFragment();
        // Back presses and outside taps cannot dismiss the dialog, so it closes only through its
        // own code, which reports through studyListener.
        mStudyDialogFragment.setCancelable(false);
        mStudyDialogFragment.setStudyListener(studyListener);
        mResource = getResources();
        mFragmentManager = getFragmentManager();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_study, container,
                false);
        init(rootView);
        return rootView;
    }

    /**
     * Must run before any MSG_TMPS_INFO or restore message is handled, because the handler writes
     * to these views.
     */
    private void init(View v) {
        mBtnLeftFront = (Button) v.findViewById(R.id.study_btn_leftfront);
        mBtnLeftBack = (Button) v.findViewById(R.id.study_btn_leftback);
        mBtnRightFront = (Button) v.findViewById(R.id.study_btn_rightfront);
        mBtnRightBack = (Button) v.findViewById(R.id.study_btn_rightback);
        mTvLeftFront = (TextView) v.findViewById(R.id.study_tv_leftfront);
        mTvLeftBack = (TextView) v.findViewById(R.id.study_tv_leftback);
        mTvRightFront = (TextView) v.findViewById(R.id.study_tv_rightfront);
        mTvRightBack = (TextView) v.findViewById(R.id.study_tv_rightback);
        mStudyMainLinearLayout = (LinearLayout) v
                .findViewById(R.id.study_main_linearlayout);

        mBtnLeftFront.setOnClickListener(this);
        mBtnLeftBack.setOnClickListener(this);
        mBtnRightFront.setOnClickListener(this);
        mBtnRightBack.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mDialogShowInfo = "";

        try {
            if (mTmpsFeature != null) {
                // Refreshes the labels when the screen returns, but only once the service link has
                // supplied the feature.
                mTmpsFeature.queryAllTmpsId();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void completeDeviceConnectService(TmpsController tmpsController) {
        // Once mTmpsFeature is set, the guarded calls in onResume, startStartStudy and the
        // listeners start reaching the service.
        mTmpsController = tmpsController;
        mTmpsFeature = mTmpsController.getFeature();

        try {
            mTmpsFeature.queryAllTmpsId();

        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    TmpsController.ITmpsOperateResultListener operateListener = new TmpsController.ITmpsOperateResultListener() {
        @Override
        public void setOperateResult(String result) {

        }

        @Override
        public void setTmpsPairStatus(String position, String status) {

        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.study_btn_leftfront:
            // isFastClick returns true only if at least 500 ms have passed since the last accepted
            // click, so taps at 0 ms and 300 ms start pairing once.
            if (Utils.isFastClick()) {
                startStartStudy(TmpsConstant.TmpsInd.TMPS_LEFT_FRONT_POSITION);
            }
            break;
        case R.id.study_btn_leftback:
            if (Utils.isFastClick()) {
                startStartStudy(TmpsConstant.TmpsInd.TMPS_LEFT_BACK_POSITION);
            }
            break;
        case R.id.study_btn_rightfront:
            if (Utils.isFastClick()) {
                startStartStudy(TmpsConstant.TmpsInd.TMPS_RIGHT_FRONT_POSITION);
            }
            break;
        case R.id.study_btn_rightback:
            if (Utils.isFastClick()) {
                startStartStudy(TmpsConstant.TmpsInd.TMPS_RIGHT_BACK_POSITION);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Each branch shows the same dialog and differs only in the tire name added to
     * mDialogShowInfo; a position outside the four constants shows no dialog but still sends a
     * pair request.
     */
    private void startStartStudy(final int tirePosition) {
        if (TmpsConstant.TmpsInd.TMPS_LEFT_FRONT_POSITION == tirePosition) {
            mDialogShowInfo = mDialogShowInfo + mResource.getString(R.string.zh_and)
                    + mResource.getString(R.string.zh_monitor_tv_leftfront);
            // Shown with a null tag through the fragment manager at call time.
            mStudyDialogFragment.show(getFragmentManager(), null);
            mDialogShowInfo = "";
        } else if (TmpsConstant.TmpsInd.TMPS_RIGHT_FRONT_POSITION == tirePosition) {
            mDialogShowInfo = mDialogShowInfo + mResource.getString(R.string.zh_and)
                    + mResource.getString(R.string.zh_monitor_tv_rightfront);
            mStudyDialogFragment.show(getFragmentManager(), null);
            mDialogShowInfo = "";
        } else if (TmpsConstant.TmpsInd.TMPS_LEFT_BACK_POSITION == tirePosition) {
            mDialogShowInfo = mDialogShowInfo + mResource.getString(R.string.zh_and)
                    + mResource.getString(R.string.zh_monitor_tv_leftback);
            mStudyDialogFragment.show(getFragmentManager(), null);
            mDialogShowInfo = "";
        } else if (TmpsConstant.TmpsInd.TMPS_RIGHT_BACK_POSITION == tirePosition) {
            mDialogShowInfo = mDialogShowInfo + mResource.getString(R.string.zh_and)
                    + mResource.getString(R.string.zh_monitor_tv_rightback);
            mStudyDialogFragment.show(getFragmentManager(), null);
            mDialogShowInfo = "";
        }

        // With no feature connected, the dialog still appears, but no pair request is sent and the
        // labels stay visible.
        if (mTmpsFeature != null) {
            try {

                // Labels stay hidden until a MSG_TMPS_RESTORE_BACKGROUND message is handled.
                mTvLeftFront.setVisibility(View.INVISIBLE);
                mTvLeftBack.setVisibility(View.INVISIBLE);
                mTvRightFront.setVisibility(View.INVISIBLE);
                mTvRightBack.setVisibility(View.INVISIBLE);
                // The int position is sent as its decimal text.
                mTmpsFeature.requestStartPair(String.valueOf(tirePosition));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFragmentManager = null;
    }

    /**
     * Runs only from mHandler, which handles MSG_TMPS_RESTORE_BACKGROUND by calling it.
     */
    private void restoreBackGround() {
        mTvLeftFront.setVisibility(View.VISIBLE);
        mTvLeftBack.setVisibility(View.VISIBLE);
        mTvRightFront.setVisibility(View.VISIBLE);
        mTvRightBack.setVisibility(View.VISIBLE);
    }
}
