/*
 * Binds to the tire pressure service through the base controller class and wraps the returned
 * binder as a TmpsFeature. It then registers one callback stub, which relays service reports to
 * two optional listeners. A single lazily created instance is shared. getCurTmpsInfo uses a
 * separate feature reference that only setTmpsController fills in. So setTmpsController must run
 * before getCurTmpsInfo, or that call throws a NullPointerException.
 */
package com.alveren.tmps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.alveren.tmps.aidl.TmpsBean;
import com.alveren.tmps.aidl.TmpsCallback;
import com.alveren.tmps.aidl.TmpsFeature;
import com.yt.uart.AbsServiceControllerTmps;

public class TmpsController extends AbsServiceControllerTmps<TmpsFeature> {

    private static TmpsController instance;

    /**
     * The context from the first call creates the instance. Contexts passed on later calls are
     * ignored.
     */
    public static final TmpsController getInstance(Context context) {
        if (instance == null) {
            instance = new TmpsController(context);
        }
        return instance;
    }

    protected TmpsFeature mTmpsFeature;

    /**
     * Copies the base class's feature into mTmpsFeature. If this runs before the service connects,
     * the copy may not yet hold a usable proxy.
     */
    public void setTmpsController(Context context) {
        instance = TmpsController.getInstance(context);
        mTmpsFeature = instance.getFeature();
    }

    public void getCurTmpsInfo() {

        try {
            // A RemoteException is only printed, so a failed query returns silently to the caller.
            mTmpsFeature.getCurrentTempsInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notified when the service reports new tire info.
     */
    public interface ITmpsInfoListener {
        void onSetTmpsInfo(TmpsBean info);


    }

    /**
     * Only one listener is held at a time. Setting a new one replaces the old one, and setting
     * null stops delivery.
     */
    private ITmpsInfoListener mTmpsInfoListener = null;

    /**
     * Set tire info listener.
     *
     * @param infoListener the tire info listener
     */
    public void setTmpsInfoListener(ITmpsInfoListener infoListener) {
        this.mTmpsInfoListener = infoListener;
    }

    public interface ITmpsOperateResultListener {
        void setOperateResult(String operateResult);
        void setTmpsPairStatus(String position, String status);

    }

    private ITmpsOperateResultListener mOperateResultListener = null;

    /**
     * Set operate result listener.
     *
     * @param resultListener the operate result listener
     */
    public void setOperateResultListener(ITmpsOperateResultListener resultListener) {
        this.mOperateResultListener = resultListener;
    }


    public TmpsController(Context context) {
        super(context);
    }

    @Override
    protected void doRelease() {
        // This drops both the proxy and the callback reference.
        mFeature = null;
        mCallback = null;

    }

    @Override
    protected void doServiceConnected(ComponentName name, IBinder service) {

        // asInterface turns the raw binder into a TmpsFeature proxy. If registration then fails,
        // the error is only printed and mFeature stays set with no callbacks registered.
        mFeature = TmpsFeature.Stub.asInterface(service);
        try {
            mFeature.registCallback(mCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected Intent getServiceIntent() {
        Intent intent = new Intent(TmpsConstant.TMPS_ACTION_SERVICE);
        // Setting the package makes the intent explicit, so only that package's service can match
        // it.
        intent.setPackage("com.alveren.tmps");
        return intent;
    }

    @Override
    protected void doServiceDisconnected(ComponentName name) {
        try {
            // The null check covers a disconnect that arrives before any connection, or after
            // doRelease has cleared mFeature.
            if (mFeature != null) {
                mFeature.unregistCallback(mCallback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * The service invokes these methods remotely, so they run on a binder thread rather than the
     * main thread. Listeners must handle the thread switch themselves.
     */
    private TmpsCallback.Stub mCallback = new TmpsCallback.Stub() {
        @Override
        public void notifyTmpsInfo(TmpsBean tmpsInfo) throws RemoteException {
            // The listener field is read at the moment each report arrives, so a listener set
            // after connecting still receives later reports.
            if (mTmpsInfoListener == null) {
                return;
            }
            mTmpsInfoListener.onSetTmpsInfo(tmpsInfo);
        }



        @Override
        public void notifyTmpsOperateResult(String operateResult) throws RemoteException {
            if (mOperateResultListener == null) {
                return;
            }
            mOperateResultListener.setOperateResult(operateResult);
        }

        // Pairing status goes to the same listener as operation results. Without that listener,
        // both kinds of report are dropped.
        @Override
        public void notifyTmpsPairStatus(String position, String status) throws RemoteException {
            if (mOperateResultListener == null) {
                return;
            }
            mOperateResultListener.setTmpsPairStatus(position, status);
        }
    };
}
