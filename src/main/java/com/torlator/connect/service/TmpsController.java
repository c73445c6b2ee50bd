/*
 * Keeps one process-wide controller that binds, through its base class, to the service answering
 * action "com.android.ACTION_START_TMPS". On connect it wraps the binder as TmpsFeature and
 * registers a callback stub, which forwards tire data, operation results and pair status to
 * whichever listeners are set. setTmpsController must run after the connection so that
 * mTmpsFeature is non-null before getCurrentTmpsInfo is called.
 */
package com.torlator.connect.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.torlator.service.aidl.TmpsBean;
import com.torlator.service.aidl.TmpsCallback;
import com.torlator.service.aidl.TmpsFeature;
import com.yt.uart.AbsServiceControllerTmps;

/**
 * 使TmpsController与TmpsService关联起来，这样Tmps可以处理相关Tmps事件.
 */

public class TmpsController extends AbsServiceControllerTmps<TmpsFeature> {

	private static TmpsController instance;
	protected TmpsFeature mTmpsFeature;

	/**
	 * Lazily creates the instance without synchronisation; once it exists, later contexts are
	 * ignored.
	 */
	public static final TmpsController getInstance(Context aContext) {
		if (instance == null) {
			instance = new TmpsController(aContext);
		}
		
		return instance;
	}
	
	/**
	 * Copies the base class's bound feature into mTmpsFeature; getInstance returns the existing
	 * singleton here.
	 */
	public void setTmpsController(Context aContext) {
		instance = getInstance(aContext);
		mTmpsFeature = instance.getFeature();
	}
	
	/**
	 *请求发送获取胎压命令
	 */
	public void getCurrentTmpsInfo() {
		// A RemoteException is only printed, so the caller gets no signal that the request failed.
		try {
			mTmpsFeature.getCurrentTempsInfo();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	public interface ITmpsInfoListener {
		public void onSetTmpsInfo(TmpsBean aTmpsBean); //service收到Tmps信息发送给Controller处理
	}
	public interface ITmpsOperateResultListener {
		public void setTmpsPairStatus(String aPostion,String aPairResult);
		public void setOperateResult(String aOperateResult);
	}
	
	private ITmpsInfoListener mTmpsInfoListener;
	private ITmpsOperateResultListener mOperateResultListener;
	public void setTmpsInfoListener(ITmpsInfoListener aTmpsInfoListener) {
		mTmpsInfoListener = aTmpsInfoListener;
	}
	
	public void setOperateResultListener(ITmpsOperateResultListener aOperateResultListener) {
		mOperateResultListener = aOperateResultListener;
	}
	
	/**
	 * Each callback checks its listener for null, so events arriving before a listener is set are
	 * dropped. Remote calls arrive on a binder thread.
	 */
	private TmpsCallback.Stub mCallback = new TmpsCallback.Stub() {
		//当service有值传回给AIDL会执行此方法
		@Override
		public void notifyTmpsInfo(TmpsBean aBean) throws RemoteException {
			if(mTmpsInfoListener != null){
				
				mTmpsInfoListener.onSetTmpsInfo(aBean);//把bean传给监听者
			}
			
		}
		
		@Override
		public void notifyTmpsOperateResult(String aOperateResult) throws RemoteException {
			if (mOperateResultListener != null) {
				mOperateResultListener.setOperateResult(aOperateResult);
			}
		}
		
		@Override
		public void notifyTmpsPairStatus(String aPosition,String aPairResult) throws RemoteException {
			if (mOperateResultListener != null) {
				mOperateResultListener.setTmpsPairStatus(aPosition, aPairResult);
			}
		}
	};
	public TmpsController(Context aContext) {
		super(aContext);
	}
   //断开连接（对象置为空）
	@Override
	protected void doRelease() {
		mFeature = null;
		mCallback = null;
	}

	@Override
	protected void doServiceConnected(ComponentName aName, IBinder aBinder) {
		// Replaces the base-class feature on each connection, then registers the callback so the
		// service can push events back.
		mFeature = TmpsFeature.Stub.asInterface(aBinder);
		try {
			mFeature.registCallback(mCallback); //把callback当参数传给service
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void doServiceDisconnected(ComponentName aName) {
		try {
			if (mFeature != null) {
				mFeature.unregistCallback(mCallback);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Intent getServiceIntent() {
		return new Intent("com.android.ACTION_START_TMPS");
	}

}
