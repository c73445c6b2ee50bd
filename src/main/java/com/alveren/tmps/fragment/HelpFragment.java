/*
 * Displays the help layout and looks up its text view. Alongside this it keeps the exchange-screen
 * wiring: it registers a tire-info listener that stores the latest bean, builds a non-cancelable
 * confirm dialog wired to exchangeId, clears static selection state on resume and records the
 * service feature once the controller connects.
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

public class HelpFragment extends AbsBaseFragment implements View.OnClickListener {

	ConformDialogFragment mDialogFragment;
	private TmpsBean mTmpsBean;

	/**
	 * 用来维持Dialog显示信息的准确性问题
	 */
	private static int mTireselected = -1;
	private static String mDialogShowInfo = "";
	private static final int MSG_TMPS_INFO = 1;
	private static final int MSG_TMPS_RESTORE_BACKGROUND = 2;
	Resources mResource;
	private TextView mHelpInfo;

	/**
	 * These hide the same-named fields of AbsBaseFragment; exchangeId checks this mTmpsFeature.
	 */
	protected TmpsController mTmpsController;
	protected TmpsFeature mTmpsFeature;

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
	private TmpsController.ITmpsInfoListener mTmpsInfoListener = new TmpsController.ITmpsInfoListener() {
		@Override
		public void onSetTmpsInfo(TmpsBean tmpsbean) {
			mTmpsBean = tmpsbean;
			mHandler.sendEmptyMessage(MSG_TMPS_INFO);
		}
	};

	/**
	 * Callbacks from the confirm dialog: restore the background and,
	 * on confirmation, request the ID exchange.
	 */
	public	com.alveren.tmps.fragment.ConformDialogFragment.IExchangeID exchangeId = new com.alveren.tmps.fragment.ConformDialogFragment.IExchangeID() {

		@Override
		public void startExchangeID(String info) {
			// The restore message is posted before the null check, so it is sent even when no
			// feature is bound; a RemoteException from the request is printed and swallowed.
			mHandler.sendEmptyMessage(MSG_TMPS_RESTORE_BACKGROUND);
			if (mTmpsFeature == null) {
				return;
			}
			try {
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
		// Registers this fragment's info listener on the controller from getInstance; the dialog
		// gets exchangeId as its listener so its buttons can report back.
		mTmpsController = TmpsController.getInstance(getActivity());
		mTmpsController.setTmpsInfoListener(mTmpsInfoListener);

		mDialogFragment = new ConformDialogFragment();
		mDialogFragment.setCancelable(false);
		mDialogFragment.setExchangeID(exchangeId);
		mResource = this.getResources();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View curView = inflater.inflate(R.layout.fragment_help, container, false);
		init(curView);
		return curView;
	}

	private void init(View view) {
		mHelpInfo = (TextView) view.findViewById(R.id.help_info);

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Static state is cleared on every resume, so no selection carries over when the fragment
		// returns.
		mTireselected = -1;
		mDialogShowInfo = "";
	}

	@Override
	public void completeDeviceConnectService(TmpsController controller) {
		// Until this runs, mTmpsFeature is null and exchangeId skips the exchange request.
		mTmpsController = controller;
		mTmpsFeature = mTmpsController.getFeature();
	}

	@Override
	public void onClick(View v) {
	}

	private void startExchangeId(int select) {
	}
}
