/*
 * Wraps a CH9326 USB-serial driver as a singleton TmpsICommunicator. readData reads from the
 * driver synchronously and updates the static connection fields on each call. writeData puts
 * packets into a bounded queue, and a background thread sends them to the driver. The constructor
 * registers a broadcast receiver that rebuilds the driver, queue and writer thread when a
 * supported device attaches, and closes the hardware and ends the process when it detaches.
 * release unregisters the receivers, stops the writer loop, clears the singleton and closes the
 * device.
 */
package com.torlator.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.zenmerel.ch34xuartdriver.CH9326UARTDriver;

import com.yt.uart.TmpsICommunicator;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class USBTmpsCommunication implements TmpsICommunicator {

	/** TPMS通信单例对象 */
	public static volatile USBTmpsCommunication instance = null;

	/**
	 * Starts at -1. readData sets it to 1 the first time the driver reports connected, and to 2 if
	 * it later reports disconnected while it is 1; this class never sets it back to -1.
	 */
	public static int connectState = -1;
	/**
	 * readData sets this on every call: -1 while the driver is connected, 2 otherwise.
	 */
	public static int disconnectState = -1;

	private Context mContext;

	/**
	 * The writer loop checks this only after take returns, so a thread blocked on an empty queue
	 * keeps waiting.
	 */
	private boolean mIsRunningFlag = true;
	public CH9326UARTDriver mDriver;
	private BlockingQueue<byte[]> mWriteBlock;
	private boolean isOpen;
	private boolean mAuthenticateState = false;
	private static final String ACTION_USB_PERMISSION = "cn.zenmerel.wchusbdriver.USB_PERMISSION";

	/** 验证成功消息 */
	private static final byte MSG_AUTHENTICATE_SUCCESSFULLY = 1;


	/**
	 * Receives no messages; handleMessage is empty.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	private USBTmpsCommunication(Context ctx) {
		mContext = ctx;

		// 注册广播
		try {
			IntentFilter usbDeviceStateFilter = new IntentFilter();
			usbDeviceStateFilter
					.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
			usbDeviceStateFilter
					.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
			usbDeviceStateFilter
					.addAction("ACTION_USB_PERMISSION");
			// Registration errors are ignored, so initDevice still runs without attach and detach
			// handling.
			mContext.registerReceiver(mInitDeviceReceiver, usbDeviceStateFilter);
		} catch (Exception e) {

		}

		initDevice();
	}

	public void initDevice() {
		mDriver = new CH9326UARTDriver(
                (UsbManager) mContext
                        .getSystemService(Context.USB_SERVICE), mContext,
                ACTION_USB_PERMISSION);

		Log.i("test","isOpen="+isOpen);
        // If ResumeUsbList or UartInit fails, the method returns before a queue is created; on the
        // first call mWriteBlock stays null and writeData silently drops data.
        if (!isOpen) {
            if (!mDriver.ResumeUsbList()) {
                return;
            }
            if (mDriver.UartInit()) {
                isOpen = true;
                if (mDriver != null) {
                    // Applies fixed serial settings through the driver.
                    mDriver.SetConfig(8, 4, 1, 4);
                }

            } else {
                return;
            }
        } else {
            isOpen = false;

        }


        mWriteBlock = null;
        // Holds at most 10 pending packets, so put blocks once 10 are waiting; fairness serves
        // blocked writers in arrival order.
        mWriteBlock = new ArrayBlockingQueue<byte[]>(10, true);
		// Every call starts another thread. All of them run the same runnable and read the
		// mWriteBlock field on each take, so all live threads drain the current queue.
		initWrittingThread();
	}

	/**
	 * 获取USBTmpsCommunication实例对象 </br>
	 */
	public static USBTmpsCommunication getUsbTmpsInstance(Context ctx) {
		// Double-checked locking on the volatile field. Only the first caller's Context is kept;
		// contexts passed later are ignored.
		if (instance == null) {
			synchronized (USBTmpsCommunication.class) {
				if (instance == null) {
					instance = new USBTmpsCommunication(ctx);
				}
			}

		}
		return instance;
	}

	private void initWrittingThread() {
		Thread t = new Thread(mWrittingRunnable);
		t.start();
	}

	private Runnable mWrittingRunnable = new Runnable() {
		@Override
		public void run() {
			byte[] buffer;
			while (mIsRunningFlag) {
				try {
					buffer = mWriteBlock.take();
					if(mDriver !=  null) {
						// this is the shared Runnable, so writes from several writer threads never
						// overlap.
						synchronized (this) {
							mDriver.WriteData(buffer, buffer.length);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	@Override
	public synchronized int readData(byte[] buffer, int offset, int byteCount)
			throws IOException {
		int length = 0;
		try {
			// 记录设备连接/断开状态
			if (mDriver != null && mDriver.isConnected()) {
				disconnectState = -1;
				if (connectState == -1) {
					connectState = 1;
				}
			} else {
				disconnectState = 2;
				if (connectState == 1) {
					connectState = 2;
				}
			}

			if(mDriver != null){
				// Uses buffer.length and ignores offset and byteCount. The method returns 0 when
				// there is no data, when the driver is null, or when an exception occurs.
				length = mDriver.ReadData(buffer, buffer.length);
				if (length > 0) {
					return length;
				}
			}else{
				Log.i("test","mDriver.is.Null");
			}
		} catch (Exception e) {

		}

		return 0;
	}

	@Override
	public void writeData(byte[] buffer) throws IOException {
		try {
			if(mWriteBlock != null) {
				// Blocks while the queue is full. An interrupt is printed and the packet is
				// dropped.
				mWriteBlock.put(buffer);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver mInitDeviceReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int productid;
			String action = intent.getAction();
			Log.i("test","action="+action);
			UsbDevice mUsbDevice = intent
					.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			// Intents without a device extra are ignored.
			if (mUsbDevice != null) {
				productid = mUsbDevice.getProductId();
				Log.i("test","productid="+productid);
				// 仅处理支持的设备
				if (productid == 29987
						|| productid == 21795
						|| productid == 57360) {
					UsbManager mUsbManager = (UsbManager) mContext
							.getSystemService(Context.USB_SERVICE);
					// 判断广播事件
					if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
						mDriver = null;
						mDriver = new CH9326UARTDriver(
								(UsbManager) mContext
										.getSystemService(Context.USB_SERVICE),
								mContext, ACTION_USB_PERMISSION);

						if (mDriver != null) {

							// A new driver that is not connected ends the whole process through
							// exit.
							if (!mDriver.isConnected()) {
								exit();
							} else {

								boolean flag = mDriver
										.ResumeUsbList();
								if (flag == false) {
									mDriver.CloseDevice();
								} else {

									try {
										if (mDriver == null) {
											return;
										}
										mDriver.UartInit();
									} catch (Exception e) {
										e.printStackTrace();
									}

									// Set even if UartInit returned false or threw.
									isOpen = true;

									try {
										if (mDriver != null) {
											mDriver.SetConfig(8, 4, 1, 4);
										}
										mWriteBlock = null;
										mWriteBlock = new ArrayBlockingQueue<byte[]>(
												10, true);
										initWrittingThread();
										mUsbManager.hasPermission(mUsbDevice);

									} catch (Exception e) {
										e.printStackTrace();

									}

								}
							}
						}
					} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
						// The hardware is closed first, so the device is released before the
						// process is killed.
						closeTmpsHw();
						exit();
					}

				}
			}
		}
	};

	@Override
	public void release() {
		try {
			if (mInitDeviceReceiver != null) {
				mContext.unregisterReceiver(mInitDeviceReceiver);
			}
		} catch (Exception e) {
		}
		mInitDeviceReceiver = null;

		try {
			if (mAuthenticateReceiver != null) {
				mContext.unregisterReceiver(mAuthenticateReceiver);
			}
		} catch (Exception e) {
		}
		mAuthenticateReceiver = null;

		mIsRunningFlag = false;
		// Cleared so the next getUsbTmpsInstance call builds a new object and registers new
		// receivers.
		instance = null;

		if (mWriteBlock != null) {
			mWriteBlock.clear();
			mWriteBlock = null;
		}

		// Runs before mContext is cleared; closeTmpsHw does not use the context.
		closeTmpsHw();
		mContext = null;
	}

	/**
	 * 关闭hw
	 */
	private void closeTmpsHw() {
		if (mDriver != null) {
			isOpen = false;
			mDriver.CloseDevice();
			mDriver = null;
		}
	}

	public void exit() {
		Intent intent = new Intent();
		// Stops the service matched by this action, then kills the current process, so no code
		// after exit runs.
		intent.setAction("com.android.ACTION_START_TMPS");
		mContext.stopService(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public BroadcastReceiver mAuthenticateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};


	public static final String EVENT_AUTHENTICATE_SUCCESS = "event_authenticate_success";
}
