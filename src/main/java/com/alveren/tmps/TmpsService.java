/*
 * Android service that owns the serial link. On creation it opens the communicator and starts a
 * TmpsUart worker that hands each received frame to a TmpsManager, which it also returns as the
 * binder clients bind to. The manager reports changes back through DataChangeListener.
 * notifyCallback sends them to the registered remote callbacks, and for base info also to EventBus
 * and a broadcast. onDestroy releases the callback list, the worker and the manager in that order.
 */
package com.alveren.tmps;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.util.Log;

import com.alveren.tmps.aidl.TmpsBean;
import com.alveren.tmps.aidl.TmpsCallback;
import com.alveren.tmps.bean.EventBusBean;
import com.alveren.tmps.bean.EventTag;
import com.yt.uart.TmpsICommunicator;
import com.yt.uart.TmpsUart;

import org.greenrobot.eventbus.EventBus;

public class TmpsService extends Service{
    //记录USB加入的时间
    public static Long mUsbAddTime = 0L;
    private TmpsICommunicator mCommunicator;
    private RemoteCallbackList<TmpsCallback> mRemoteCallbackList;
    TmpsNormalProtocal mProtocal;
    private TmpsUart mUartWorker;
    /**
     * Count returned by beginBroadcast; it is nonzero while a broadcast is open, so the finally
     * block knows to close it.
     */
    private int mCallbackSize;

    TmpsManager mTmpsManager;

    /**
     * 胎压数据发生变化
     */
    private final TmpsManager.DataChangeListener mDataChangeListener = new TmpsManager.DataChangeListener() {
        @Override
        public void notifyDataChange(int type, TmpsManager tmpsReceiveAdapter, Object... objects) {
            notifyCallback(type, tmpsReceiveAdapter, objects);
        }

        // Registration uses the service's RemoteCallbackList, the same list notifyCallback
        // broadcasts over.
        @Override
        public void registCallback(TmpsCallback callback) {
            mRemoteCallbackList.register(callback);
        }

        @Override
        public void unRegistCallback(TmpsCallback callback) {
            mRemoteCallbackList.unregister(callback);
        }
    };

    /**
     * 数据分发的监听  通知本Service处理TMPS数据
     */
    public TmpsUart.OnStartDistributeDataListener mProtocalDistributeListener = new TmpsUart.OnStartDistributeDataListener() {
        // Frames are ignored while mTmpsManager is null, that is before onCreate builds it or
        // after onDestroy clears it.
        @Override
        public void onStartDataDistribution(byte[] data) {
            //通知胎压管理类处理数据
            if (mTmpsManager !=null)
                mTmpsManager.receive(data);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("test","onCreate");
        //初始化主通知回调
        mRemoteCallbackList = new RemoteCallbackList<>();

        //初始化协议
        mProtocal = new TmpsNormalProtocal();

        // mUsbAddTime is public and static, so it holds the creation time of the latest instance,
        // in milliseconds.
        mUsbAddTime = System.currentTimeMillis();
        //获取USB通信接口
        mCommunicator = USBTmpsCommunication.getUsbTmpsInstance(getBaseContext());
        //初始化串口
        mUartWorker = new TmpsUart(mCommunicator, mProtocal);
        // Communication starts before mTmpsManager is built, and frames that arrive in that gap
        // are dropped by the listener's null check.
        mUartWorker.setProtocalDistributeListener(mProtocalDistributeListener);
        //开始通信
        mUartWorker.startCommunicate();
        //初始化接口
        mTmpsManager = new TmpsManager(getBaseContext(), mCommunicator);
        mTmpsManager.setDataChangeListener( mDataChangeListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }



    @Override
    public IBinder onBind(Intent intent) {
        // The TmpsManager is returned as the IBinder, so every client binds to the same instance.
        return mTmpsManager;
    }

    /**
     * Synchronized because a RemoteCallbackList allows only one open broadcast at a time; the
     * field check and the finally block keep begin and finish paired.
     */
    private synchronized void notifyCallback(int msg, TmpsManager tmpsManager, Object... objects){
        try {
            // Type 1 also posts to EventBus and sends the custom broadcast, once, whether or not
            // any client is registered.
            if (msg == TmpsConstant.TmpsInd.TMPS_BASE_INFO) {
                TmpsBean tmpsBean = TempUtil20231224.tempSetLowHighPreAlarmStatus(tmpsManager.getmTmpsBean());
                //通知
                EventBus.getDefault().post(new EventBusBean<TmpsBean>(
                        EventTag.EventTag_update_tpmsbean, tmpsBean));
                //发送自定义广播
                TmpsUtil.sendCustomBroadcast(TmpsService.this, tmpsBean);
            }
            if (mCallbackSize == 0) {
                mCallbackSize = mRemoteCallbackList.beginBroadcast();
            }
            // Walks the items from the last index to the first. An exception from any callback
            // leaves the loop and skips the rest, since the catch sits outside it.
            for (int i = mCallbackSize; i > 0; i--) {
                TmpsCallback broadcastItem = mRemoteCallbackList.getBroadcastItem(i - 1);
                switch (msg) {
                    case TmpsConstant.TmpsInd.TMPS_BASE_INFO:
                        //通知胎压信息
                        broadcastItem.notifyTmpsInfo(tmpsManager.getmTmpsBean());
                        break;
                    // A pair status expects two String arguments; an operation result expects one.
                    case TmpsConstant.TmpsInd.TMPS_PAIR_STATUS:
                        broadcastItem.notifyTmpsPairStatus((String) objects[0], (String) objects[1]);
                        break;
                    case TmpsConstant.TmpsInd.TMPS_OPERATE_RESULT:
                        broadcastItem.notifyTmpsOperateResult((String) objects[0]);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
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
    public void onDestroy() {
        //释放主回调
        if (mRemoteCallbackList != null){
            // kill unregisters every callback. The field is then nulled, so the finally block in
            // notifyCallback skips finishBroadcast.
            mRemoteCallbackList.kill();
            mRemoteCallbackList = null;
        }
        //释放串口资源
        if (mUartWorker != null){
            mUartWorker.release();
            mUartWorker = null;
        }
        if (mTmpsManager != null){
            mTmpsManager.release();
            mTmpsManager = null;
        }
        mProtocal = null;
    }


}
