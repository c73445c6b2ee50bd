/*
 * Android service that hosts the tire-pressure link. onCreate builds the protocol, obtains the USB
 * communicator and starts a TmpsUart reader whose frames are handed to TmpsManager.receive. The
 * TmpsManager is returned from onBind as the binder. Changes it reports through DataChangeListener
 * are turned into calls on every TmpsCallback registered in the RemoteCallbackList.
 */
package com.torlator.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.util.Log;

import com.torlator.service.aidl.TmpsCallback;
import com.yt.uart.TmpsICommunicator;
import com.yt.uart.TmpsUart;

public class TmpsService extends Service {
	/**
	 * This static timestamp is set on each onCreate.
	 */
	public static Long mUsbAddTime = 0L;

	/**
	 * Holds the number of callbacks in the open broadcast; zero means none is open, and the
	 * finally block resets it after finishBroadcast.
	 */
	private int mCallbackSize;

	private RemoteCallbackList<TmpsCallback> mRemoteCallbackList;

	TmpsNormalProtocal mProtocal;

	/**********USB操作数据**************/

	private TmpsICommunicator mCommunicator;
	private TmpsUart mUartWorker;
	TmpsManager mTmpsManager;
	
	private TmpsManager.DataChangeListener mDataChangeListener = new TmpsManager.DataChangeListener() {
		@Override
		public void notifyDataChange(int what, TmpsManager aTmpsManager,Object... extra) {
			notifyCallback(what,aTmpsManager, extra);
		}

		@Override
		public void registCallback(TmpsCallback aCallback) {
			mRemoteCallbackList.register(aCallback);
		}

		@Override
		public void unRegistCallback(TmpsCallback aCallback) {
			mRemoteCallbackList.unregister(aCallback);
		}

	};

	public TmpsUart.OnStartDistributeDataListener mProtocalDistributeListener = new TmpsUart.OnStartDistributeDataListener() {
		@Override
		public void onStartDataDistribution(byte[] cmdBuff) {
			// Frames that arrive while mTmpsManager is null are dropped.
			if (mTmpsManager!=null) {
				mTmpsManager.receive(cmdBuff);
			}
		}
	};

	public TmpsService() {
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		Log.i("test", "onCreate");
		mRemoteCallbackList = new RemoteCallbackList<TmpsCallback>();
		mProtocal = new TmpsNormalProtocal();
		mUsbAddTime = System.currentTimeMillis();
		mCommunicator = USBTmpsCommunication.getUsbTmpsInstance(getBaseContext());
		mUartWorker = new TmpsUart(mCommunicator, mProtocal);
		mUartWorker.setProtocalDistributeListener(mProtocalDistributeListener);
		mUartWorker.startCommunicate();
		// The manager is created after the reader has started, so frames read in between hit the
		// null check in mProtocalDistributeListener and are discarded.
		mTmpsManager = new TmpsManager(getBaseContext(),mCommunicator);
		mTmpsManager.setDataChangeListener(mDataChangeListener);
	}
	
	@Override
	public void onDestroy() {
		if (mRemoteCallbackList != null) {
			// kill unregisters every callback, so no client is notified after this point.
			mRemoteCallbackList.kill();
			mRemoteCallbackList = null;
		}
		if (mUartWorker != null) {
			mUartWorker.release();
			mUartWorker = null;
		}
		if(mTmpsManager!=null){
			mTmpsManager.release();
			mTmpsManager=null;
		}
		
		mProtocal = null;
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		// The TmpsManager itself is the binder, so clients call it directly; this returns null
		// after onDestroy.
		return mTmpsManager;
	}
	
	/**
	 * The method is synchronized because RemoteCallbackList permits only one broadcast at a time,
	 * and each beginBroadcast must be paired with the finishBroadcast in the finally block.
	 */
	private synchronized void notifyCallback(int what,TmpsManager aTmpsManager,Object... extra) {
		try {		
			if (mCallbackSize == 0) {
				mCallbackSize = mRemoteCallbackList.beginBroadcast();
			}
			// Visits indexes from last to first, so with 3 callbacks it goes 2, 1, 0.
			for (int i = mCallbackSize; i > 0;) {
				i--;
				TmpsCallback callback = mRemoteCallbackList.getBroadcastItem(i);
				// Only base info, pair status and operate result are forwarded, so other codes
				// reach no callback. Pair status expects two Strings in extra, and operate result
				// expects one.
				switch(what){
				case TmpsConstant.TmpsInd.TMPS_BASE_INFO:
					callback.notifyTmpsInfo(aTmpsManager.getmTmpsBean());
					break;
				case TmpsConstant.TmpsInd.TMPS_PAIR_STATUS:
					callback.notifyTmpsPairStatus((String)extra[0], (String)extra[1]);
					break;
				case TmpsConstant.TmpsInd.TMPS_OPERATE_RESULT:
					callback.notifyTmpsOperateResult((String)extra[0]);
					break;
				}
			}
		} catch (Exception e) {
			// An exception from any callback ends delivery of this event to the callbacks not yet
			// visited.
			e.printStackTrace();
		} finally {
			if (mCallbackSize > 0) {
				if (mRemoteCallbackList != null) {
					mRemoteCallbackList.finishBroadcast();
				}
				mCallbackSize = 0;
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}
	
	public void release(){}

	
}
