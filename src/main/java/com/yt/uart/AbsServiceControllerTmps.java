/*
 * Holds one binding to a service in the app's own package. connectService binds the intent that a
 * subclass supplies. When the system connects, doServiceConnected runs first and the success
 * listener runs after it, so whatever the subclass sets there, such as mFeature, is ready when the
 * listener fires. disconnectService undoes the binding at most once. release passes cleanup to the
 * subclass and does not unbind.
 */
package com.yt.uart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the service of getServiceIntent() and keeps its feature interface (T) for the caller.
 */
public abstract class AbsServiceControllerTmps<T> {

	public interface OnServiceConnectSuccessListener {
		public void onServiceConnectSuccess();
	}

	protected Context mContext;
	/**
	 * This is null until a subclass assigns it, and getFeature returns it as it stands.
	 */
	protected T mFeature;
	private OnServiceConnectSuccessListener mConnectSuccessListener;
	/**
	 * Holds the result of bindService. It guards against a second unbind, which
	 * Context.unbindService rejects with an exception.
	 */
	private boolean mIsBound;

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			doServiceConnected(name, service);
			if (mConnectSuccessListener != null) {
				mConnectSuccessListener.onServiceConnectSuccess();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			doServiceDisconnected(name);
		}
	};

	public AbsServiceControllerTmps(Context context) {
		mContext = context;
	}

	public void connectService(OnServiceConnectSuccessListener listener) {
		mConnectSuccessListener = listener;
		// Android binds only explicit service intents.
		Intent intent = getServiceIntent().setPackage(mContext.getPackageName());
		// bindService returns false when no service matches, so mIsBound stays false and
		// disconnectService then does nothing.
		mIsBound = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	public void disconnectService() {
		if (mIsBound) {
			mIsBound = false;
			// Android does not call onServiceDisconnected for an unbind the client asks for, so
			// the subclass is told here instead, with a null name.
			doServiceDisconnected(null);
			mContext.unbindService(mServiceConnection);
		}
	}

	public void release() {
		doRelease();
	}

	public T getFeature() {
		return mFeature;
	}

	protected abstract void doServiceConnected(ComponentName name, IBinder binder);

	protected abstract void doServiceDisconnected(ComponentName name);

	protected abstract void doRelease();

	protected abstract Intent getServiceIntent();
}
