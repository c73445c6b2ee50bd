/*
 * Connects a help-text screen to the sensor service and to the exchange callback of a confirmation
 * dialog. onCreate registers an info listener with the shared TmpsController and builds a
 * non-cancelable ConformDialogFragment wired to exchangeId. completeDeviceConnectService stores
 * the TmpsFeature that startExchangeID needs to pass an ID to the service. Messages posted to
 * mHandler reach a handleMessage with an empty body.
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
import android.widget.TextView;

import com.alveren.tmps.R;
import com.alveren.tmps.TmpsController;
import com.alveren.tmps.aidl.TmpsBean;
import com.alveren.tmps.aidl.TmpsFeature;

public class TireDisconnectFragment extends AbsBaseFragment implements
		View.OnClickListener {
	private TmpsBean mTmpsBean;
	private static final int MSG_TMPS_INFO = 1;
	private static final int MSG_TMPS_RESTORE_BACKGROUND = 2;
	/**
	 * Static, so it is shared by every instance and cleared in onResume.
	 */
	private static String mDialogShowInfo = "";

	protected TmpsController mTmpsController;
	protected TmpsFeature mTmpsFeature;
	Resources mResource;
	ConformDialogFragment mDialogFragment;

	/** 上次选择的轮胎，默认为无 */
	private static int mTireselected = -1;
	private TextView mHelpInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTmpsController = TmpsController.getInstance(getActivity());
		mTmpsController.setTmpsInfoListener(mTmpsInfoListener);

		// 创建数据交换对话框
		mDialogFragment = new ConformDialogFragment();
		// The dialog cannot be cancelled by the user; it reports back through exchangeId.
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

	private void init(View rootView) {
		// 获取信息文本框
		mHelpInfo = (TextView) rootView.findViewById(R.id.help_info);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Each resume resets the last selected tire to -1 (none) and clears the dialog text.
		mTireselected = -1;
		mDialogShowInfo = "";
	}

	@Override
	public void completeDeviceConnectService(TmpsController controller) {
		mTmpsController = controller;
		// Until this runs mTmpsFeature is null and startExchangeID only posts its message.
		mTmpsFeature = mTmpsController.getFeature();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}

	};

	@Override
	public void onClick(View v) {
	}

	private TmpsController.ITmpsInfoListener mTmpsInfoListener = new TmpsController.ITmpsInfoListener() {
		@Override
		public void onSetTmpsInfo(TmpsBean mBean) {
			mTmpsBean = mBean;
			mHandler.sendEmptyMessage(MSG_TMPS_INFO);
		}
	};

	// 交换监听
	public ConformDialogFragment.IExchangeID exchangeId = new ConformDialogFragment.IExchangeID() {

		@Override
		public void startExchangeID(String ID) {
			// Posted before the null check, so it is sent even without a service connection.
			mHandler.sendEmptyMessage(MSG_TMPS_RESTORE_BACKGROUND);
			if (mTmpsFeature == null)
				return;
			try {
				// The ID from the dialog goes to the service unchanged.
				mTmpsFeature.requestExchangeID(ID);
			} catch (RemoteException e) {

				e.printStackTrace();
			}
		}

		@Override
		public void restoreBackGround() {
			mHandler.sendEmptyMessage(MSG_TMPS_RESTORE_BACKGROUND);
		}
	};
}
