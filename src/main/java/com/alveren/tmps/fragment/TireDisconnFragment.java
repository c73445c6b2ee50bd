/*
 * Inflates the disconnection layout, registers a settings listener with the controller and
 * prepares a non-cancelable ConfirmDialog. Confirming a new ID in the dialog forwards it to the
 * device through requestExchangeID once completeDeviceConnectService has supplied the feature.
 * Incoming reports are kept in mTmpsBean, and the handler messages they cause change nothing on
 * screen.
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

import com.alveren.tmps.R;
import com.alveren.tmps.TmpsController;
import com.alveren.tmps.aidl.TmpsBean;
import com.alveren.tmps.aidl.TmpsFeature;
import com.alveren.tmps.dialog.ConfirmDialog;

public class TireDisconnFragment extends BaseFragment implements View.OnClickListener {
    private static final int MSG_TMPS_INFO = 1;
    private static final int MSG_TMPS_RESTORE_BACKGROUND = 2;
    /**
     * Static, so shared by every instance of this class; onResume resets both.
     */
    private static String mDialogShowInfo = "";
    private static int mTireselected = -1;
    /**
     * These hide the same-named BaseFragment fields; completeDeviceConnectService fills these
     * copies.
     */
    protected TmpsController mTmpsController;
    protected TmpsFeature mTmpsFeature;
    private TmpsBean mTmpsBean;
    ConfirmDialog mDialogFragment;
    Resources mResource;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TMPS_INFO:
                    break;
                case MSG_TMPS_RESTORE_BACKGROUND:
                    break;
                default:
                    break;
            }

        }
    };
    // 当前界面监听数据变化
    private TmpsController.ITmpsInfoListener mTmpsInfoListener = new TmpsController.ITmpsInfoListener() {
        @Override
        public void onSetTmpsInfo(TmpsBean tmpsbean) {
            // Keeps only the latest report; the MSG_TMPS_INFO it posts is handled as a no-op.
            mTmpsBean = tmpsbean;
            mHandler.sendEmptyMessage(MSG_TMPS_INFO);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTmpsController = TmpsController.getInstance(getActivity());
        mTmpsController.setTmpsInfoListener(mTmpsInfoListener);
        // The exchangeId field is initialized when the fragment is constructed, before onCreate
        // runs, so the dialog receives a non-null callback.
        mDialogFragment = new ConfirmDialog(getActivity());
        mDialogFragment.setCancelable(false);
        mDialogFragment.setExchangeID(exchangeId);
        mResource = getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_disconn, container,
                false);
        init(layout);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mTmpsFeature == null) {
            return;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mTireselected = -1;
        mDialogShowInfo = "";
    }

    @Override
    public void completeDeviceConnectService(TmpsController mTmpsController) {
        this.mTmpsController = mTmpsController;
        this.mTmpsFeature = mTmpsController.getFeature();
    }

    private void init(View layout) {
    }

    @Override
    public void onClick(View v) {
    }

    // 修改ID的回调
    public ConfirmDialog.IExchangeID exchangeId = new ConfirmDialog.IExchangeID() {
        @Override
        public void startExchangeID(String newId) {
            // The background message is posted before the null check, so it is sent even when no
            // ID request can be made.
            mHandler.sendEmptyMessage(MSG_TMPS_RESTORE_BACKGROUND);
            if (mTmpsFeature == null) {
                return;
            }
            try {
                mTmpsFeature.requestExchangeID(newId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void restoreBackGround() {
            // Only posts MSG_TMPS_RESTORE_BACKGROUND, which the handler treats as a no-op.
            mHandler.sendEmptyMessage(MSG_TMPS_RESTORE_BACKGROUND);
        }
    };

}
