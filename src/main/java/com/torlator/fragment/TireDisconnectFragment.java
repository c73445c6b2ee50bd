/*
 * Screen for swapping tire sensor IDs between positions. onCreate registers a tire-info listener
 * on the shared TmpsController and prepares a non-cancelable ConformDialogFragment. The dialog's
 * IExchangeID callback forwards a combined ID string to the service through TmpsFeature. The
 * feature is set only in completeDeviceConnectService, and exchange requests made before then are
 * dropped.
 */
package com.torlator.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alveren.tmps.R;
import com.torlator.connect.service.TmpsController;
import com.torlator.service.aidl.TmpsBean;
import com.torlator.service.aidl.TmpsFeature;

public class TireDisconnectFragment extends AbsBaseFragment implements View.OnClickListener {
    protected TmpsController mTmpsController;
    Resources mResource;
    private TmpsBean mTmpsBean;

    private static final int MSG_TMPS_INFO = 1;
    private static final int MSG_TMPS_RESTORE_BACKGROUND = 2;

    ConformDialogFragment mDialogFragment;
    /**
     * Static and shared by all instances; -1 marks no tire chosen, and onResume resets it.
     */
    private static int mTireselected = -1;

    protected TmpsFeature mTmpsFeature;

    private TextView mHelpInfo;
    private static String mDialogShowInfo = "";

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            default:
                break;
            }
        };
    };

    private TmpsController.ITmpsInfoListener mTmpsInfoListener = new TmpsController.ITmpsInfoListener() {

        @Override
        public void onSetTmpsInfo(TmpsBean tmpsBean) {
            // Stored before the message is sent, so a handler that reads the bean sees the newest
            // data.
            mTmpsBean = tmpsBean;
            mHandler.sendEmptyMessage(MSG_TMPS_INFO);
        }
    };

    public ConformDialogFragment.IExchangeID exchangeId = new ConformDialogFragment.IExchangeID() {

        @Override
        public void startExchangeID(String id1id2) {
            mHandler.sendEmptyMessage(MSG_TMPS_RESTORE_BACKGROUND);
            // Without a connected feature the exchange request is skipped silently.
            if (mTmpsFeature != null) {
                try {
                    mTmpsFeature.requestExchangeID(id1id2);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void restoreBackGround() {
            mHandler.sendEmptyMessage(MSG_TMPS_RESTORE_BACKGROUND);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTmpsController = TmpsController.getInstance(getActivity());
        mTmpsController.setTmpsInfoListener(mTmpsInfoListener);

        mDialogFragment = new ConformDialogFragment();
        mDialogFragment.setCancelable(false);
        mDialogFragment.setExchangeID(exchangeId);
        mResource = getResources();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_disconnect,
                container, false);
        init(rootView);
        return rootView;
    }

    private void init(View v) {
        mHelpInfo = (TextView) v.findViewById(R.id.help_info);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both static fields start over on every resume, so no choice carries over from an earlier
        // visit.
        mTireselected = -1;
        mDialogShowInfo = "";

    }

    @Override
    public void completeDeviceConnectService(TmpsController tmpsController) {
        mTmpsController = tmpsController;
        // From here on exchange requests from the dialog reach the service.
        mTmpsFeature = mTmpsController.getFeature();
    }

    @Override
    public void onClick(View v) {

    }

    private void startExchangeId(final int tirePosition) {

    }

    private void restoreBackGround() {

    }
}
