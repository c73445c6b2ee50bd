/*
 * Shows the IDs of the four tire sensors and lets the user start pairing a sensor to one wheel
 * position. onCreate registers a pair-result listener and an info listener with the shared
 * TmpsController and prepares a non-cancelable StudyDialogFragment. When the service connects,
 * completeDeviceConnectService keeps the TmpsFeature and asks for all sensor IDs; the answer comes
 * back through the info listener. Listener callbacks store data and post message codes to
 * mHandler, which updates labels, backgrounds and toasts. A button tap highlights its wheel, shows
 * the dialog, hides the ID labels and requests pairing; the dialog's restore callback puts the
 * normal look back and cancels the pairing.
 */
package com.alveren.tmps.fragment;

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
import com.alveren.tmps.TmpsConstant;
import com.alveren.tmps.TmpsController;
import com.alveren.tmps.aidl.TmpsBean;
import com.alveren.tmps.aidl.TmpsFeature;
import com.torlator.fragment.Utils;

/**
 * 轮胎匹配fragment
 */
public class StudyFragment extends AbsBaseFragment implements
		View.OnClickListener {

	/**
	 * Latest snapshot from the info listener, read by mHandler on MSG_TMPS_INFO, so it is assigned
	 * before that message is posted.
	 */
	private TmpsBean mTmpsBean;

	/**
	 * Message codes for mHandler; callbacks post these instead of touching views themselves.
	 */
	private static final int MSG_TMPS_INFO = 1;
	private static final int MSG_TMPS_RESTORE_BACKGROUND = 2;
	private static final int MSG_TMPS_PAIRE_SUCCESS = 3;
	private static final int MSG_TMPS_PAIRE_FAILED = 4;
	private static final int MSG_TMPS_PAIRE_ENTER = 5;

	private FragmentManager mFragmentManager;

	Button mBtnLeftFront, mBtnLeftBack, mBtnRightFront, mBtnRightBack;
	LinearLayout mStudyMainLinearLayout;

	TextView mTvLeftFront, mTvLeftBack, mTvRightFront, mTvRightBack;
	private TextView mLeftRrontPressure, mLeftRrontTemp;

	protected TmpsController mTmpsController;

	protected TmpsFeature mTmpsFeature;

	Resources mResource;

	// 匹配对话框
	StudyDialogFragment mStudyDialogFragment;

	/**
	 * Static, so it is shared by every instance; onResume and each dialog show reset it to empty.
	 */
	private static String mDialogShowInfo = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTmpsController = TmpsController.getInstance(getActivity());
		// Both listeners are registered before the service connects, so the replies to later
		// queryAllTmpsId and pair requests reach this fragment.
		mTmpsController.setOperateResultListener(mTmpsPairListener);
		mTmpsController.setTmpsInfoListener(mTmpsInfoListener);

		// 创建匹配对话框
		mStudyDialogFragment = new StudyDialogFragment();
		// The dialog cannot be cancelled by the user, so it ends through its own calls back into
		// studyListener.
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
		// init must run before mHandler handles any message, because the handler uses the views it
		// looks up.
		init(rootView);
		return rootView;
	}

	private void init(View rootView) {
		mBtnLeftFront = (Button) rootView.findViewById(R.id.study_btn_leftfront);
		mBtnLeftBack = (Button) rootView.findViewById(R.id.study_btn_leftback);
		mBtnRightFront = (Button) rootView.findViewById(R.id.study_btn_rightfront);
		mBtnRightBack = (Button) rootView.findViewById(R.id.study_btn_rightback);

		mTvLeftFront = (TextView) rootView.findViewById(R.id.study_tv_leftfront);
		mTvLeftBack = (TextView) rootView.findViewById(R.id.study_tv_leftback);
		mTvRightFront = (TextView) rootView.findViewById(R.id.study_tv_rightfront);
		mTvRightBack = (TextView) rootView.findViewById(R.id.study_tv_rightback);

		mStudyMainLinearLayout = (LinearLayout) rootView.findViewById(R.id.study_main_linearlayout);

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
			// mTmpsFeature stays null until completeDeviceConnectService runs, so an early resume
			// skips the query and the connect callback makes it instead.
			if (mTmpsFeature == null)
				return;
			mTmpsFeature.queryAllTmpsId();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void completeDeviceConnectService(TmpsController controller) {
		mTmpsController = controller;
		mTmpsFeature = mTmpsController.getFeature();
		try {
			// The reply arrives later through mTmpsInfoListener, not as a return value.
			mTmpsFeature.queryAllTmpsId();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * creates the fragment, where the views may be changed.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TMPS_INFO:
				// Prefixing "" turns each ID into a String whatever its type.
				mTvLeftFront.setText(""+mTmpsBean.getmLeftFrontId());
				mTvLeftBack.setText(""+mTmpsBean.getmLeftBackId());
				mTvRightFront.setText(""+mTmpsBean.getmRightFrontId());
				mTvRightBack.setText(""+mTmpsBean.getmRightBackntId());
				break;

			case MSG_TMPS_RESTORE_BACKGROUND:
				restoreBackGround();
				break;
			case MSG_TMPS_PAIRE_SUCCESS:
				showTextToast(R.string.zh_temp_pair_success);
				break;
			case MSG_TMPS_PAIRE_FAILED:
				showTextToast(R.string.zh_temp_pair_failed);
				break;
			default:
				break;
			}
		}
	};

	// 匹配结果监听
	private TmpsController.ITmpsOperateResultListener mTmpsPairListener = new TmpsController.ITmpsOperateResultListener() {
		@Override
		public void setTmpsPairStatus(String id, String status) {
			// "s" (any letter case) means pairing succeeded and "e" that it failed; any other
			// status leaves the dialog as it is.
			if ("s".equalsIgnoreCase(status)) {
				// Runs directly on the callback thread; only the toast goes through mHandler.
				mStudyDialogFragment.setFinishPair();
				mHandler.sendEmptyMessage(MSG_TMPS_PAIRE_SUCCESS);

				try {
					if (mTmpsFeature == null)
						return;
					// Query again so the labels show the newly paired ID.
					mTmpsFeature.queryAllTmpsId();
				} catch (RemoteException e) {
					e.printStackTrace();
				}

			} else if ("e".equalsIgnoreCase(status)) {
				// A failure sends no new query, so the labels keep their last IDs.
				mStudyDialogFragment.setFinishPair();
				mHandler.sendEmptyMessage(MSG_TMPS_PAIRE_FAILED);
			}
		}

		@Override
		public void setOperateResult(String status) {

		}
	};

	// 胎压信息监听
	private TmpsController.ITmpsInfoListener mTmpsInfoListener = new TmpsController.ITmpsInfoListener() {
		@Override
		public void onSetTmpsInfo(TmpsBean mBean) {
			// Stored before posting so the handler reads this bean.
			mTmpsBean = mBean;
			mHandler.sendEmptyMessage(MSG_TMPS_INFO);
		}
	};

	// 匹配监听
	public StudyDialogFragment.ItmpsStudy studyListener = new StudyDialogFragment.ItmpsStudy() {

		@Override
		public void startStudy(String id) {
		}

		@Override
		public void restoreBackGround() {
			// Backgrounds are restored even without a service connection; only the cancel request
			// needs mTmpsFeature.
			mHandler.sendEmptyMessage(MSG_TMPS_RESTORE_BACKGROUND);
			if (mTmpsFeature == null)
				return;
			try {
				mTmpsFeature.requestCancelPair();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.study_btn_leftfront:
			// The button only acts when Utils.isFastClick() returns true.
			if (Utils.isFastClick()) {
				// The pressed drawable marks the chosen wheel until restoreBackGround puts the
				// normal one back.
				mBtnLeftFront.setBackgroundResource(R.drawable.study_left_d_lf);
				startStartStudy(TmpsConstant.TmpsInd.TMPS_LEFT_FRONT_POSITION);
			}
			break;
		case R.id.study_btn_leftback:
			if (Utils.isFastClick()) {
				mBtnLeftBack.setBackgroundResource(R.drawable.study_left_d_lb);
				startStartStudy(TmpsConstant.TmpsInd.TMPS_LEFT_BACK_POSITION);
			}
			break;
		case R.id.study_btn_rightback:
			if (Utils.isFastClick()) {
				mBtnRightBack.setBackgroundResource(R.drawable.study_right_d_rb);
				startStartStudy(TmpsConstant.TmpsInd.TMPS_RIGHT_BACK_POSITION);
			}
			break;
		case R.id.study_btn_rightfront:
			if (Utils.isFastClick()) {
				mBtnRightFront.setBackgroundResource(R.drawable.study_right_d_rf);
				startStartStudy(TmpsConstant.TmpsInd.TMPS_RIGHT_FRONT_POSITION);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Each branch appends the zh_and text and the position name to mDialogShowInfo, shows the
	 * dialog, then clears the string; for the left front wheel that is zh_and followed by
	 * zh_monitor_tv_leftfront. The position constant is then sent as decimal text.
	 */
	private void startStartStudy(int pos) {
		if (pos == TmpsConstant.TmpsInd.TMPS_LEFT_FRONT_POSITION) {
			mDialogShowInfo += mResource
					.getString(R.string.zh_and);
			mDialogShowInfo += mResource
					.getString(R.string.zh_monitor_tv_leftfront);
			// Uses getFragmentManager() at tap time rather than the field cached in onCreate.
			mStudyDialogFragment.show(getFragmentManager(), null);
			mDialogShowInfo = "";
		} else if (pos == TmpsConstant.TmpsInd.TMPS_RIGHT_FRONT_POSITION) {
			mDialogShowInfo += mResource
					.getString(R.string.zh_and);
			mDialogShowInfo += mResource
					.getString(R.string.zh_monitor_tv_rightfront);
			mStudyDialogFragment.show(getFragmentManager(), null);
			mDialogShowInfo = "";
		} else if (pos == TmpsConstant.TmpsInd.TMPS_LEFT_BACK_POSITION) {
			mDialogShowInfo += mResource
					.getString(R.string.zh_and);
			mDialogShowInfo += mResource
					.getString(R.string.zh_monitor_tv_leftback);
			mStudyDialogFragment.show(getFragmentManager(), null);
			mDialogShowInfo = "";
		} else if (pos == TmpsConstant.TmpsInd.TMPS_RIGHT_BACK_POSITION) {
			mDialogShowInfo += mResource
					.getString(R.string.zh_and);
			mDialogShowInfo += mResource
					.getString(R.string.zh_monitor_tv_rightback);
			mStudyDialogFragment.show(getFragmentManager(), null);
			mDialogShowInfo = "";
		}
		// Without a service the dialog still shows, but the labels stay visible and no pair
		// request is sent.
		if (mTmpsFeature == null)
			return;
		try {
			// The labels stay hidden while pairing; restoreBackGround makes them visible again.
			mTvLeftFront.setVisibility(View.INVISIBLE);
			mTvLeftBack.setVisibility(View.INVISIBLE);
			mTvRightFront.setVisibility(View.INVISIBLE);
			mTvRightBack.setVisibility(View.INVISIBLE);
			mTmpsFeature.requestStartPair(String.valueOf(pos));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mFragmentManager = null;
	}

	/**
	 * Runs on mHandler after the dialog calls restoreBackGround, undoing what onClick and
	 * startStartStudy changed.
	 */
	private void restoreBackGround() {
		mTvLeftFront.setVisibility(View.VISIBLE);
		mTvLeftBack.setVisibility(View.VISIBLE);
		mTvRightFront.setVisibility(View.VISIBLE);
		mTvRightBack.setVisibility(View.VISIBLE);
		mBtnLeftFront.setBackgroundResource(R.drawable.study_left_n_lf);
		mBtnLeftBack.setBackgroundResource(R.drawable.study_left_n_lb);
		mBtnRightFront.setBackgroundResource(R.drawable.study_right_n_rf);
		mBtnRightBack.setBackgroundResource(R.drawable.study_right_n_rb);
	}
	
	private Toast toast = null;
	
	/**
	 * One Toast is reused, so a new result replaces the text of the shown one instead of queueing
	 * another.
	 */
	private void showTextToast(int resId) {
		
		if (toast == null) {
			toast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(resId);
		}
		toast.show();
	}
}
