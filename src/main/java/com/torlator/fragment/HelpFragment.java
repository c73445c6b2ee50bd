/*
 * Shows the help text view and keeps the same TMPS wiring as the exchange screen: it registers for
 * info updates, keeps the latest TmpsBean, and holds a ConformDialogFragment connected to
 * exchangeId. Its click handler, startExchangeId and restoreBackGround have empty bodies, and the
 * handler takes no action on either message. The only path that reaches the service is therefore
 * exchangeId.startExchangeID, which sends requestExchangeID once completeDeviceConnectService has
 * supplied a feature.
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

public class HelpFragment extends AbsBaseFragment implements View.OnClickListener {
	private static final int MSG_TMPS_INFO = 1, MSG_TMPS_RESTORE_BACKGROUND = 2;
	private TextView mHelpInfo;//帮助信息

	/**
	 * Static and separate from the same-named field in ExchangeIdFragment; onResume sets it back
	 * to -1, meaning no tire chosen.
	 */
	private static int mTireselected = -1;// 用来记录选择了哪几个轮胎
	private static String mDialogShowInfo = "";// 对话框显示的文字
	ConformDialogFragment mDialogFragment;// 交换id对话框

	private TmpsBean mTmpsBean;
	Resources mResource;

	protected TmpsController mTmpsController;
	protected TmpsFeature mTmpsFeature;

	/**
	 * 处理TMPS消息（不做任何操作）
	 */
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
		public void onSetTmpsInfo(TmpsBean tmpsBean) {
			// Stores the latest bean; the handler message that follows causes no further work.
			mTmpsBean = tmpsBean;
			mHandler.sendEmptyMessage(MSG_TMPS_INFO);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// completeDeviceConnectService later replaces this controller without registering the info
		// listener on the new one.
		mTmpsController = TmpsController.getInstance(getActivity());
		mTmpsController.setTmpsInfoListener(mTmpsInfoListener);
		mDialogFragment = new ConformDialogFragment();
		mDialogFragment.setCancelable(false);// 按返回键不取消
		mDialogFragment.setExchangeID(exchangeId);
		mResource = getResources();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_help, container,
				false);
		init(rootView);
		return rootView;
	}

	private void init(View rootview) {
		// fragment_help must contain help_info; the view is looked up only here.
		mHelpInfo= (TextView) rootview.findViewById(R.id.help_info);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		mTireselected = -1;
		mDialogShowInfo = "";
	}

	@Override
	public void completeDeviceConnectService(TmpsController controller) {
		mTmpsController = controller;
		// mTmpsFeature stays null until this runs, and startExchangeID sends nothing while it is
		// null.
		mTmpsFeature = mTmpsController.getFeature();
	}

	@Override
	public void onClick(View v) {
	}

	/******************************** TMPS操作 *START *************************************/
	private void startExchangeId(int tirePosition) {
	}

	/******************************** TMPS操作 *END *************************************/

	public ConformDialogFragment.IExchangeID exchangeId = new ConformDialogFragment.IExchangeID() {
		@Override
		public void startExchangeID(String id1id2) {
			mHandler.sendEmptyMessage(MSG_TMPS_RESTORE_BACKGROUND);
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

	private void restoreBackGround() {
	}

}
