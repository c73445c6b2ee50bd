package com.yt.uart;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Reads the communicator on its own thread, cuts the bytes into "$...#" frames and hands each
 * frame that the protocol calls complete to the distribute listener.
 */
public class TmpsUart {

	private static final byte HEAD = '$';
	private static final byte TAIL = '#';
	/** Pause between two reads that brought nothing. */
	private static final int IDLE_MILLIS = 20;

	public interface OnStartDistributeDataListener {
		public void onStartDataDistribution(byte[] cmdBuff);
	}

	private TmpsICommunicator mCommunicator;
	private TmpsIUartProtocal mProtocal;
	private OnStartDistributeDataListener mDistributeListener;
	private volatile boolean mIsRunning;
	private Thread mReadThread;
	/** The frame being gathered; null while waiting for a '$'. */
	private ByteArrayOutputStream mFrame;

	public TmpsUart(TmpsICommunicator communicator, TmpsIUartProtocal protocal) {
		mCommunicator = communicator;
		mProtocal = protocal;
	}

	public void setProtocalDistributeListener(OnStartDistributeDataListener listener) {
		mDistributeListener = listener;
	}

	public void startCommunicate() {
		mIsRunning = true;
		mReadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[256];
				while (mIsRunning) {
					int length = 0;
					try {
						length = mCommunicator.readData(buffer, 0, buffer.length);
					} catch (IOException e) {
						Log.w("TmpsUart", "read failed", e);
					}
					if (length > 0) {
						cutFrames(buffer, length);
					} else {
						try {
							Thread.sleep(IDLE_MILLIS);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}
		}, "TmpsUart");
		mReadThread.start();
	}

	/**
	 * Bytes before a '$' are dropped; a '$' inside a frame starts it again.
	 */
	private void cutFrames(byte[] data, int length) {
		for (int i = 0; i < length; i++) {
			byte b = data[i];
			if (b == HEAD) {
				mFrame = new ByteArrayOutputStream();
			}
			if (mFrame == null) {
				continue;
			}
			mFrame.write(b);
			if (b == TAIL) {
				byte[] frame = mFrame.toByteArray();
				mFrame = null;
				if (mProtocal.checkCompleteProtocal(frame, 0, frame.length) == 1
						&& mDistributeListener != null) {
					mDistributeListener.onStartDataDistribution(frame);
				}
			}
		}
	}

	public void release() {
		mIsRunning = false;
		if (mReadThread != null) {
			mReadThread.interrupt();
			mReadThread = null;
		}
		mCommunicator.release();
	}
}
