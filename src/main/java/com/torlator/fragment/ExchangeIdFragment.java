/*
 * Lets the user pick two of four tire buttons and confirm swapping their IDs through the TMPS
 * service. Each tap highlights a button and goes to startExchangeId. The first tap records the
 * tire and starts the prompt text. A tap on a different tire finishes the text, shows the shared
 * ConformDialogFragment with a two-digit pair string and clears the selection. Confirming calls
 * exchangeId, which queues the highlight reset on mHandler and sends requestExchangeID through
 * mTmpsFeature. The service's answer arrives in mTmpsExchangeListener, which reuses the same
 * dialog to report success or failure.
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
import android.widget.Button;
import android.widget.TextView;

import com.alveren.tmps.R;
import com.torlator.connect.service.TmpsController;
import com.torlator.service.TmpsConstant;
import com.torlator.service.aidl.TmpsBean;
import com.torlator.service.aidl.TmpsFeature;

public class ExchangeIdFragment extends AbsBaseFragment implements View.OnClickListener{
	/**
	 * MSG_TMPS_INFO follows each info update; MSG_TMPS_RESTORE_BACKGROUND clears the button
	 * highlights on the handler's thread.
	 */
	private static final int MSG_TMPS_INFO = 1,MSG_TMPS_RESTORE_BACKGROUND = 2;
	private TextView mLeftRrontPressure;//左前压
	private TextView mLeftRrontTemp;//左前温
	
	Button mBtnLeftFront,mBtnLeftBack,mBtnRightFront,mBtnRightBack; //交互id选择四个轮胎
	/**
	 * Static, so the pending first choice is shared by all instances of this class; -1 means no
	 * tire has been chosen yet, and onResume resets it along with mDialogShowInfo.
	 */
	private static int mTireselected = -1;//用来记录选择了哪几个轮胎
	private static String mDialogShowInfo = "";//对话框显示的文字
	/**
	 * Created once in onCreate and reused both for the confirm prompt and for the result message.
	 */
	ConformDialogFragment mDialogFragment;//交换id对话框
	
	private TmpsBean mTmpsBean;
	Resources mResource;
	
	/**
	 * These hide the same-named fields of AbsBaseFragment; this class reads and writes its own
	 * copies.
	 */
	protected TmpsController mTmpsController;
	protected TmpsFeature mTmpsFeature;
	
	/**
	 * 处理TMPS信息及恢复按钮背景
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Takes no action; the new data is only kept in mTmpsBean.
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
	private TmpsController.ITmpsInfoListener mTmpsInfoListener = new TmpsController.ITmpsInfoListener(){
		@Override
		public void onSetTmpsInfo(TmpsBean tmpsBean) {			
			mTmpsBean = tmpsBean;
			mHandler.sendEmptyMessage(MSG_TMPS_INFO);
		}
	};
	
	private TmpsController.ITmpsOperateResultListener mTmpsExchangeListener = new TmpsController.ITmpsOperateResultListener(){
		@Override
		public void setOperateResult(final String str) {
			// The third character (index 2) decides the outcome. For example, "01S" reports
			// success, and any other character reports failure. Strings shorter than 3 or null are
			// ignored. The empty pair hides the cancel button. The result comes on the service's
			// thread, so the dialog is filled and shown through mHandler.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(str!=null&&str.length()>=3){
						String temp = str.substring(2,3);
						if("S".equalsIgnoreCase(temp)){					
							mDialogFragment.setShowInfo(mResource.getString(R.string.zh_temp_exchange_success), "");
							mDialogFragment.show(getFragmentManager(), null);
						}else{
							mDialogFragment.setShowInfo(mResource.getString(R.string.zh_temp_exchange_failed), "");
							mDialogFragment.show(getFragmentManager(), null);
						}
					}
				}
			});
		}

		@Override
		public void setTmpsPairStatus(String tmpsIndex, String pairStatus) {
			
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The controller from getInstance is used until completeDeviceConnectService replaces it;
		// both listeners are registered on this first one.
		mTmpsController = TmpsController.getInstance(getActivity());
		mTmpsController.setTmpsInfoListener(mTmpsInfoListener);
		mTmpsController.setOperateResultListener(mTmpsExchangeListener);
		mDialogFragment = new ConformDialogFragment();
		mDialogFragment.setCancelable(false);//按返回键不取消
		// The dialog's buttons call back into exchangeId, so it is wired here before the dialog
		// can ever be shown.
		mDialogFragment.setExchangeID(exchangeId);
		mResource = getResources();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_exchange, container, false);	
		init(rootView);
		return rootView;
	}

	/**
	 * All four buttons share this fragment as their click handler; onClick tells them apart by
	 * view ID.
	 */
	private void init(View rootview) {
		mBtnLeftFront = (Button)rootview.findViewById(R.id.leftfront);
		mBtnLeftBack = (Button)rootview.findViewById(R.id.leftback);
		mBtnRightFront = (Button)rootview.findViewById(R.id.rightfront);
		mBtnRightBack = (Button)rootview.findViewById(R.id.rightback);
		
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
		// Drops a half-made selection so a returning user starts a fresh pair; button highlights
		// are not touched here.
		mTireselected = -1;
		mDialogShowInfo="";
	}	

	@Override
	public void completeDeviceConnectService(TmpsController controller) {
		// Until this runs, mTmpsFeature is null, and confirming only restores the highlights
		// without sending a request.
		mTmpsController = controller;		
		mTmpsFeature = mTmpsController.getFeature();
	}	

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.leftfront:
			// Each case highlights the tapped button, updates the selection, then colors its text;
			// the highlight stays until restoreBackGround runs.
			mBtnLeftFront.setBackgroundResource(R.drawable.exchange_main_kuang); 
			startExchangeId(TmpsConstant.TmpsInd.TMPS_LEFT_FRONT_POSITION);
			mBtnLeftFront.setTextColor(getResources().getColor(R.color.light_green));
			break;
		case R.id.leftback:
			mBtnLeftBack.setBackgroundResource(R.drawable.exchange_main_kuang);
			startExchangeId(TmpsConstant.TmpsInd.TMPS_LEFT_BACK_POSITION);
			mBtnLeftBack.setTextColor(getResources().getColor(R.color.light_green));
			break;
		case R.id.rightfront:
			mBtnRightFront.setBackgroundResource(R.drawable.exchange_main_kuang); 
			startExchangeId(TmpsConstant.TmpsInd.TMPS_RIGHT_FRONT_POSITION);
			mBtnRightFront.setTextColor(getResources().getColor(R.color.light_green));
			break;
		case R.id.rightback:
			mBtnRightBack.setBackgroundResource(R.drawable.exchange_main_kuang); 
			startExchangeId(TmpsConstant.TmpsInd.TMPS_RIGHT_BACK_POSITION);
			mBtnRightBack.setTextColor(getResources().getColor(R.color.light_green));
			break;

		default:
			break;
		}
	}

	
	/********************************TMPS操作*START*************************************/
	/**
	 * 选择两个不同轮胎后弹出交换ID确认对话框
	 * @param tirePosition 0左前 1右前 2左后 3右后
	 */
	private void startExchangeId(int tirePosition) {
		// Tapping the tire that is already chosen does nothing, so it stays selected.
		if(mTireselected != tirePosition){//没有选择和选择的是不同轮胎
			// Second tire: the joining word and this tire's name are appended to the prompt. The
			// pair is the first position followed by this one, so first 2 then 0 gives "20". After
			// the dialog is shown the selection is cleared, so the next tap starts a new pair.
			if(mTireselected != -1){//0左前 和 1右前 和 2左后 和 3右后（mDialogShowInfo：是否选择 左前 和 右前交换ID）
				if(tirePosition == TmpsConstant.TmpsInd.TMPS_LEFT_FRONT_POSITION){
					//已有的 和 又选择了 左前
					mDialogShowInfo+=" "+mResource.getString(R.string.zh_and)+" "+mResource.getString(R.string.zh_monitor_tv_leftfront);
					mDialogFragment.setShowInfo(mDialogShowInfo,mTireselected+""+tirePosition);
					mDialogFragment.show(getFragmentManager(),null);
					mTireselected = -1;
					mDialogShowInfo="";
				}else if(tirePosition == TmpsConstant.TmpsInd.TMPS_RIGHT_FRONT_POSITION){
					mDialogShowInfo+=" "+mResource.getString(R.string.zh_and)+" "+mResource.getString(R.string.zh_monitor_tv_rightfront);
					mDialogFragment.setShowInfo(mDialogShowInfo, mTireselected+""+tirePosition);
					mDialogFragment.show(getFragmentManager(),null);
					mTireselected = -1;
					mDialogShowInfo="";
				}else if(tirePosition == TmpsConstant.TmpsInd.TMPS_LEFT_BACK_POSITION){
					mDialogShowInfo+=" "+mResource.getString(R.string.zh_and)+" "+mResource.getString(R.string.zh_monitor_tv_leftback);
					mDialogFragment.setShowInfo(mDialogShowInfo, mTireselected+""+tirePosition);
					mDialogFragment.show(getFragmentManager(),null);
					mTireselected = -1;
					mDialogShowInfo="";					
				}else if(tirePosition == TmpsConstant.TmpsInd.TMPS_RIGHT_BACK_POSITION){
					mDialogShowInfo+=" "+mResource.getString(R.string.zh_and)+" "+mResource.getString(R.string.zh_monitor_tv_rightback);
					mDialogFragment.setShowInfo(mDialogShowInfo, mTireselected+""+tirePosition);
					mDialogFragment.show(getFragmentManager(),null);
					mTireselected = -1;
					mDialogShowInfo="";
				}
			}else if(tirePosition == TmpsConstant.TmpsInd.TMPS_LEFT_FRONT_POSITION){//还没有选择任何轮胎：记录第一个轮胎
				mTireselected = TmpsConstant.TmpsInd.TMPS_LEFT_FRONT_POSITION;
				mDialogShowInfo = mResource.getString(R.string.zh_is_exchange)+mResource.getString(R.string.zh_monitor_tv_leftfront);
			}else if(tirePosition == TmpsConstant.TmpsInd.TMPS_RIGHT_FRONT_POSITION){
				mTireselected = TmpsConstant.TmpsInd.TMPS_RIGHT_FRONT_POSITION;
				mDialogShowInfo = mResource.getString(R.string.zh_is_exchange)+mResource.getString(R.string.zh_monitor_tv_rightfront);
			}else if(tirePosition == TmpsConstant.TmpsInd.TMPS_LEFT_BACK_POSITION){
				mTireselected = TmpsConstant.TmpsInd.TMPS_LEFT_BACK_POSITION;
				mDialogShowInfo = mResource.getString(R.string.zh_is_exchange)+mResource.getString(R.string.zh_monitor_tv_leftback);
			}else if(tirePosition == TmpsConstant.TmpsInd.TMPS_RIGHT_BACK_POSITION){
				mTireselected = TmpsConstant.TmpsInd.TMPS_RIGHT_BACK_POSITION;
				mDialogShowInfo = mResource.getString(R.string.zh_is_exchange)+mResource.getString(R.string.zh_monitor_tv_rightback);
			}
		}
	}
	
	/********************************TMPS操作*END*************************************/

		public ConformDialogFragment.IExchangeID exchangeId = new ConformDialogFragment.IExchangeID() {
			@Override
			public void startExchangeID(String id1id2) {
				// The reset is queued before the request, so the highlights clear whether or not a
				// request is sent.
				mHandler.sendEmptyMessage(MSG_TMPS_RESTORE_BACKGROUND);
				if (mTmpsFeature != null) {
					try {
						// A RemoteException is only printed and is not reported to the user.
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
	
		/**
		 * Runs through mHandler; it needs the view from onCreateView, since all four buttons are
		 * dereferenced.
		 */
		private void restoreBackGround(){//交互id后，恢复背景和文字的颜色
			mBtnLeftFront.setBackgroundDrawable(null);
			mBtnLeftBack.setBackgroundDrawable(null);
			mBtnRightFront.setBackgroundDrawable(null);
			mBtnRightBack.setBackgroundDrawable(null);
			
			mBtnLeftFront.setTextColor(getResources().getColor(R.color.white));
			mBtnLeftBack.setTextColor(getResources().getColor(R.color.white));
			mBtnRightFront.setTextColor(getResources().getColor(R.color.white));
			mBtnRightBack.setTextColor(getResources().getColor(R.color.white));
		}
	
	
}
