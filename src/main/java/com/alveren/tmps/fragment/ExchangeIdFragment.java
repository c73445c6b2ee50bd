/*
 * Lets the user pick two of four tire buttons and asks the tire service to exchange their IDs.
 * Each click highlights a button and goes to startExchangeId, which keeps the first tire and the
 * start of the prompt in static fields; a second, different tire completes the prompt and shows
 * ConformDialogFragment with the pair string. Confirming calls requestExchangeID on the feature
 * received in completeDeviceConnectService, and both dialog buttons post a message that resets all
 * four backgrounds. The service's operation result arrives through the controller listener and is
 * shown in the same dialog as a success or failure notice.
 */
package com.alveren.tmps.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alveren.tmps.R;
import com.alveren.tmps.TmpsConstant;
import com.alveren.tmps.TmpsController;
import com.alveren.tmps.aidl.TmpsBean;
import com.alveren.tmps.aidl.TmpsFeature;

public class ExchangeIdFragment extends AbsBaseFragment implements View.OnClickListener {

    Button mBtnLeftFront;
    Button mBtnLeftBack;
    Button mBtnRightFront;
    Button mBtnRightBack;
    /**
     * One dialog instance is reused for pair prompts and for result notices; the setShowInfo call
     * before each show decides which one it is.
     */
    ConformDialogFragment mDialogFragment;
    private TmpsBean mTmpsBean;
    private TextView mLeftRrontTemp;
    private TextView mLeftRrontPressure;

    /**
     * 用来维持Dialog显示信息的准确性问题
     */
    private static int mTireselected = -1;
    /**
     * Together with mTireselected above, holds the half-built prompt. Both are static, so every
     * instance of this fragment shares one pending selection, and onResume clears them.
     */
    private static String mDialogShowInfo = "";
    private static final int MSG_TMPS_INFO = 1;
    private static final int MSG_TMPS_RESTORE_BACKGROUND = 2;
    Resources mResource;

    /**
     * These hide the same-named fields of AbsBaseFragment; the code in this class reads and writes
     * these copies.
     */
    protected TmpsController mTmpsController;
    protected TmpsFeature mTmpsFeature;

    /**
     * Dialog callbacks reset the backgrounds by posting MSG_TMPS_RESTORE_BACKGROUND here rather
     * than calling restoreBackGround directly; MSG_TMPS_INFO is received but does no work.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TMPS_INFO:
                    break;
                case MSG_TMPS_RESTORE_BACKGROUND:
                    restoreBackGround();
                    break;

                default:
                    break;
            }

        }
    };
    private TmpsController.ITmpsInfoListener mTmpsInfoListener = new TmpsController.ITmpsInfoListener() {
        @Override
        public void onSetTmpsInfo(TmpsBean tmpsbean) {
            // Keeps the latest bean from the controller; the message it sends is handled as a
            // no-op.
            mTmpsBean = tmpsbean;
            mHandler.sendEmptyMessage(MSG_TMPS_INFO);
        }
    };

    /**
     * Only the operation result is used; pair status callbacks are accepted and dropped.
     */
    private TmpsController.ITmpsOperateResultListener mTmpsExchangeListener = new TmpsController.ITmpsOperateResultListener() {
        @Override
        public void setTmpsPairStatus(String position, String status) {
        }

        @Override
        public void setOperateResult(final String operateResult) {
            // Results shorter than three characters are ignored. The third character 'S' in any
            // case means success, anything else failure. For example "01S" is success and "01F" is
            // failure. The result comes on the service's thread, so the dialog is filled and shown
            // through mHandler.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (operateResult != null && operateResult.length() >= 3) {
                        if ("S".equalsIgnoreCase(operateResult.substring(2, 3))) {
                            // The empty pair string hides Cancel, so the result shows as a notice;
                            // its OK button still goes through startExchangeID, with an empty
                            // string.
                            mDialogFragment.setShowInfo(mResource.getString(R.string.zh_temp_exchange_success), "");
                            mDialogFragment.show(getFragmentManager(), null);
                        } else {
                            mDialogFragment.setShowInfo(mResource.getString(R.string.zh_temp_exchange_failed), "");
                            mDialogFragment.show(getFragmentManager(), null);
                        }
                    }
                }
            });
        }
    };
    /**
     * Callbacks from the confirm dialog: restore the tire buttons and,
     * on confirmation, request the ID exchange.
     */
    public ConformDialogFragment.IExchangeID exchangeId = new ConformDialogFragment.IExchangeID() {

        @Override
        public void startExchangeID(String info) {
            // Backgrounds are reset even when no feature is bound and the request is skipped.
            mHandler.sendEmptyMessage(MSG_TMPS_RESTORE_BACKGROUND);
            if (mTmpsFeature == null) {
                return;
            }
            try {
                // Sends the pair string built in startExchangeId; a RemoteException is printed and
                // the request is not retried.
                mTmpsFeature.requestExchangeID(info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void restoreBackGround() {
            mHandler.sendEmptyMessage(MSG_TMPS_RESTORE_BACKGROUND);
        }
    };

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // The listeners and the dialog are set up here, before any view exists, so the first click
        // and the first service result already find them. mResource must also be set before
        // startExchangeId or a result callback runs.
        mTmpsController = TmpsController.getInstance(getActivity());
        mTmpsController.setTmpsInfoListener(mTmpsInfoListener);

        mTmpsController.setOperateResultListener(mTmpsExchangeListener);
        mDialogFragment = new ConformDialogFragment();
        mDialogFragment.setCancelable(false);
        mDialogFragment.setExchangeID(exchangeId);
        mResource = this.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View curView = inflater.inflate(R.layout.fragment_exchange, container, false);
        init(curView);
        return curView;
    }

    private void init(View view) {
        mBtnLeftFront = (Button) view.findViewById(R.id.leftfront);
        mBtnLeftBack = (Button) view.findViewById(R.id.leftback);
        mBtnRightFront = (Button) view.findViewById(R.id.rightfront);
        mBtnRightBack = (Button) view.findViewById(R.id.rightback);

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
        // Any half-made selection is dropped whenever the fragment resumes, so the next click
        // starts a new pair.
        mTireselected = -1;
        mDialogShowInfo = "";
    }

    @Override
    public void completeDeviceConnectService(TmpsController controller) {
        // Until this runs, mTmpsFeature is null and confirmed exchanges only reset the
        // backgrounds.
        mTmpsController = controller;
        mTmpsFeature = mTmpsController.getFeature();
    }

    @Override
    public void onClick(View v) {
        // The tapped button shows its pressed drawable before the selection is recorded. It stays
        // that way until a dialog button triggers restoreBackGround, including when the same tire
        // is tapped twice and the second tap is ignored.
        switch (v.getId()) {
            case R.id.leftfront:
                mBtnLeftFront.setBackgroundResource(R.drawable.exchange_left_d_lf);
                startExchangeId(TmpsConstant.TmpsInd.TMPS_LEFT_FRONT_POSITION);
                break;
            case R.id.leftback:
                mBtnLeftBack.setBackgroundResource(R.drawable.exchange_left_d_lb);
                startExchangeId(TmpsConstant.TmpsInd.TMPS_LEFT_BACK_POSITION);
                break;
            case R.id.rightfront:
                mBtnRightFront.setBackgroundResource(R.drawable.exchange_right_d_rf);
                startExchangeId(TmpsConstant.TmpsInd.TMPS_RIGHT_FRONT_POSITION);
                break;
            case R.id.rightback:
                mBtnRightBack.setBackgroundResource(R.drawable.exchange_right_d_rb);
                startExchangeId(TmpsConstant.TmpsInd.TMPS_RIGHT_BACK_POSITION);
                break;
            default:
                break;
        }

    }

    /**
     * Puts all four buttons back to their normal drawables, whichever ones were highlighted.
     */
    private void restoreBackGround() {
        mBtnLeftFront.setBackgroundResource(R.drawable.exchange_left_n_lf);
        mBtnLeftBack.setBackgroundResource(R.drawable.exchange_left_n_lb);
        mBtnRightFront.setBackgroundResource(R.drawable.exchange_right_n_rf);
        mBtnRightBack.setBackgroundResource(R.drawable.exchange_right_n_rb);
    }

    /**
     * Tire positions: 0 left front, 1 right front, 2 left back, 3 right back.
     * The first click selects a tire, the second one asks to exchange the pair.
     */
    private void startExchangeId(int select) {
        if (mTireselected == select) {
            // 如果是同一个位置不再处理
            return;
        }

        // Second click: appends the joining word and the tire's label, then shows the dialog with
        // the two positions concatenated in click order. For example, positions 0 then 3 give
        // "03". The selection is then cleared for the next pair.
        if (mTireselected != -1) {
            if (select == TmpsConstant.TmpsInd.TMPS_LEFT_FRONT_POSITION) {
                mDialogShowInfo = mDialogShowInfo + " " + mResource.getString(R.string.zh_and) + " " + mResource.getString(R.string.zh_monitor_tv_leftfront);
                mDialogFragment.setShowInfo(mDialogShowInfo, String.valueOf(mTireselected) + String.valueOf(select));
                mDialogFragment.show(getFragmentManager(), null);

                mTireselected = -1;
                mDialogShowInfo = "";
            } else if (select == TmpsConstant.TmpsInd.TMPS_RIGHT_FRONT_POSITION) {
                mDialogShowInfo = mDialogShowInfo + " " + mResource.getString(R.string.zh_and) + " " + mResource.getString(R.string.zh_monitor_tv_rightfront);
                mDialogFragment.setShowInfo(mDialogShowInfo, String.valueOf(mTireselected) + String.valueOf(select));
                mDialogFragment.show(getFragmentManager(), null);

                mTireselected = -1;
                mDialogShowInfo = "";
            } else if (select == TmpsConstant.TmpsInd.TMPS_LEFT_BACK_POSITION) {
                mDialogShowInfo = mDialogShowInfo + " " + mResource.getString(R.string.zh_and) + " " + mResource.getString(R.string.zh_monitor_tv_leftback);
                mDialogFragment.setShowInfo(mDialogShowInfo, String.valueOf(mTireselected) + String.valueOf(select));
                mDialogFragment.show(getFragmentManager(), null);

                mTireselected = -1;
                mDialogShowInfo = "";
            } else if (select == TmpsConstant.TmpsInd.TMPS_RIGHT_BACK_POSITION) {
                mDialogShowInfo = mDialogShowInfo + " " + mResource.getString(R.string.zh_and) + " " + mResource.getString(R.string.zh_monitor_tv_rightback);
                mDialogFragment.setShowInfo(mDialogShowInfo, String.valueOf(mTireselected) + String.valueOf(select));
                mDialogFragment.show(getFragmentManager(), null);

                mTireselected = -1;
                mDialogShowInfo = "";
            }
        } else {
            // First click: remembers the tire and starts the prompt with the exchange question and
            // its label; a value matching none of the four positions changes nothing.
            if (select == TmpsConstant.TmpsInd.TMPS_LEFT_FRONT_POSITION) {
                mTireselected = TmpsConstant.TmpsInd.TMPS_LEFT_FRONT_POSITION;
                mDialogShowInfo = mResource.getString(R.string.zh_is_exchange) + mResource.getString(R.string.zh_monitor_tv_leftfront);
            } else if (select == TmpsConstant.TmpsInd.TMPS_RIGHT_FRONT_POSITION) {
                mTireselected = TmpsConstant.TmpsInd.TMPS_RIGHT_FRONT_POSITION;
                mDialogShowInfo = mResource.getString(R.string.zh_is_exchange) + mResource.getString(R.string.zh_monitor_tv_rightfront);
            } else if (select == TmpsConstant.TmpsInd.TMPS_LEFT_BACK_POSITION) {
                mTireselected = TmpsConstant.TmpsInd.TMPS_LEFT_BACK_POSITION;
                mDialogShowInfo = mResource.getString(R.string.zh_is_exchange) + mResource.getString(R.string.zh_monitor_tv_leftback);
            } else if (select == TmpsConstant.TmpsInd.TMPS_RIGHT_BACK_POSITION) {
                mTireselected = TmpsConstant.TmpsInd.TMPS_RIGHT_BACK_POSITION;
                mDialogShowInfo = mResource.getString(R.string.zh_is_exchange) + mResource.getString(R.string.zh_monitor_tv_rightback);
            }
        }

    }
}
