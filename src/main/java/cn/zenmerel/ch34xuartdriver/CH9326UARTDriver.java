/*
 * Drives a USB HID serial bridge from Android: it finds the device by vendor and product number,
 * gets permission, claims its HID-class interface and runs a background thread that reads into a
 * 65536-byte ring buffer. EnumerateDevice or ResumeUsbList registers the receiver that opens the
 * device when permission is granted and closes it on detach. OpenDevice, or a permission grant,
 * leads to OpenUsbDevice, which sets up the connection, endpoints and reader thread. Callers then
 * set the line format with SetConfig, take buffered input with ReadData and send with WriteData.
 * The reader thread and ReadData share totalBytes, readIndex and writeIndex under the driver's own
 * monitor.
 */
package cn.zenmerel.ch34xuartdriver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

public class CH9326UARTDriver {
	public static final String TAG = "CH9326UARTDriver";
	private UsbManager mUsbmanager;
	private UsbDevice mUsbDevice;
	private UsbDeviceConnection mDeviceConnection;
	private UsbInterface mInterface;
	private Context mContext;
	private String mAppName;
	private PendingIntent mPendingIntent;
	/**
	 * These are ring-buffer state: the reader thread advances writeIndex, ReadData advances
	 * readIndex, and totalBytes is the count between them.
	 */
	private int totalBytes, writeIndex, readIndex;
	private UsbEndpoint mBulkInPoint;
	private UsbEndpoint mBulkOutPoint;
	private int mBulkPacketSize;
	private int readcount;

	private final class HID_Constants {
		public static final int HID_REPORT_GET = 0x01;
		public static final int HID_REPORT_SET = 0x09;
		public static final int HID_RT_INPUT = 0x01;
		public static final int HID_RT_OUTPUT = 0x02;
	}

	private final class UsbType {
		public static final int USB_RECIP_DEVICE = 0x00;
		public static final int USB_DIR_OUT = 0x00;
		public static final int USB_DIR_IN = 0x80;
		public static final int USB_TYPE_CLASS = (0x01 << 5);
	}

	private boolean BroadcastFlag = false;
	/**
	 * This is cleared to stop the reader thread, which checks it once per loop, so the thread ends
	 * only after its current bulk read returns.
	 */
	public boolean READ_ENABLE = false;
	private Object WriteLock = new Object();
	private Object ReadLock = new Object();
	/**
	 * This is the ring size; both indexes wrap modulo this value.
	 */
	final int maxnumbytes = 65536;
	/**
	 * This is scratch space for one incoming frame; only the first 32 bytes are filled by each
	 * bulk read.
	 */
	private byte[] usbdata = new byte[1024];
	/**
	 * This timeout is used for control transfers only; bulk transfers use the public read and
	 * write timeouts.
	 */
	private int DEFAULT_TIMEOUT = 300;
	public int WriteTimeOutMillis;
	public int ReadTimeOutMillis;

	public CH9326UARTDriver(UsbManager manager, Context context, String AppName) {
		mUsbmanager = manager;
		mContext = context;
		mAppName = AppName;
		WriteTimeOutMillis = 10000;
		// Both timeouts default to 10 seconds until SetTimeOut changes them.
		ReadTimeOutMillis = 10000;
	}

	public void SetTimeOut(int WriteTimeOut, int ReadTimeOut) {
		WriteTimeOutMillis = WriteTimeOut;
		// The reader thread reads ReadTimeOutMillis on every loop, so a new read timeout takes
		// effect from its next bulk read.
		ReadTimeOutMillis = ReadTimeOut;
	}

	/**
	 * This does nothing when there is no HID interface, when openDevice fails or when the claim
	 * fails. getUsbInterface first tears down any open connection and clears READ_ENABLE, so a
	 * reopen always starts a fresh reader thread.
	 */
	private void OpenUsbDevice(UsbDevice mDevice) {
		if (mDevice != null) {
			UsbInterface intf = getUsbInterface(mDevice);
			if (mDevice != null && intf != null) {
				UsbDeviceConnection connection = mUsbmanager
						.openDevice(mDevice);
				if (connection != null) {
					// The true argument forces the claim, detaching any kernel driver bound to the
					// interface.
					if (connection.claimInterface(intf, true)) {
						mUsbDevice = mDevice;
						mDeviceConnection = connection;
						mInterface = intf;
						enumerateEndPoint(intf);
						if (!READ_ENABLE) {
							READ_ENABLE = true;
							// Assigning readThread makes any older reader see that it has been
							// replaced, so it exits.
							readThread = new read_thread(mBulkInPoint,
									mDeviceConnection);
							readThread.start();
						}
					} else {
						connection.close();
					}
				}
			}
		}
	}

	public void OpenDevice(UsbDevice mDevice) {
		// The grant comes back as a broadcast whose action is mAppName, limited to this package.
		// Only mUsbReceiver handles it, and it is registered only by EnumerateDevice or
		// ResumeUsbList.
		mPendingIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(
				mAppName).setPackage(mContext.getPackageName()), PendingIntent.FLAG_MUTABLE);
		if (mUsbmanager.hasPermission(mDevice))
			OpenUsbDevice(mDevice);
		else {
			synchronized (mUsbReceiver) {
				mUsbmanager.requestPermission(mDevice, mPendingIntent);
			}
		}
	}

	/**
	 * mUsbmanager is nulled here, so a later open must go through EnumerateDevice or
	 * ResumeUsbList, which fetch it again.
	 */
	public synchronized void CloseDevice() {
		if (mDeviceConnection != null) {
			if (mInterface != null) {
				mDeviceConnection.releaseInterface(mInterface);
				mInterface = null;
			}
			mDeviceConnection.close();
		}
		if (mUsbDevice != null) {
			mUsbDevice = null;
		}
		if (mUsbmanager != null) {
			mUsbmanager = null;
		}
		if (READ_ENABLE) {
			READ_ENABLE = false;
		}
		if (BroadcastFlag) {
			mContext.unregisterReceiver(mUsbReceiver);
			BroadcastFlag = false;
		}
	}

	public boolean UsbFeatureSupported() {
		return mContext.getPackageManager().hasSystemFeature(
				"android.hardware.usb.host");
	}

	/**
	 * This returns true as soon as the first matching device is found, whether it was opened at
	 * once or a permission request is still pending. It returns false when no device matches.
	 */
	public synchronized boolean ResumeUsbList() {
		mUsbmanager = (UsbManager) mContext
				.getSystemService(Context.USB_SERVICE);
		HashMap<String, UsbDevice> deviceList = mUsbmanager.getDeviceList();
		if (!deviceList.isEmpty()) {
			Iterator<UsbDevice> iterator = deviceList.values().iterator();
			UsbDevice device;
			while (iterator.hasNext()) {
				device = iterator.next();
				if (device.getVendorId() == 6790
						&& device.getProductId() == 57360) {
					Log.d(TAG, "device found");
					IntentFilter filter = new IntentFilter(mAppName);
					filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
					// The receiver is registered before any permission request, so the grant
					// broadcast can reach it.
					mContext.registerReceiver(mUsbReceiver, filter);
					BroadcastFlag = true;
					if (mUsbmanager.hasPermission(device)) {
						OpenUsbDevice(device);
						return true;
					} else {
						mPendingIntent = PendingIntent.getBroadcast(mContext, 0,
								new Intent(mAppName).setPackage(mContext.getPackageName()),
								PendingIntent.FLAG_MUTABLE);
						synchronized (mUsbReceiver) {
							mUsbmanager.requestPermission(device,mPendingIntent);
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * This finds the first device with the required vendor and product numbers and registers the
	 * receiver, but does not open the device.
	 */
	public synchronized UsbDevice EnumerateDevice() {
		mUsbmanager = (UsbManager) mContext
				.getSystemService(Context.USB_SERVICE);
		HashMap<String, UsbDevice> deviceList = mUsbmanager.getDeviceList();
		if (!deviceList.isEmpty()) {
			Iterator<UsbDevice> iterator = deviceList.values().iterator();
			UsbDevice device;
			while (iterator.hasNext()) {
				device = iterator.next();
				if (device.getVendorId() == 6790
						&& device.getProductId() == 57360) {
					Log.d(TAG, "device found");
					IntentFilter filter = new IntentFilter(mAppName);
					filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
					mContext.registerReceiver(mUsbReceiver, filter);
					BroadcastFlag = true;
					return device;
				}
			}
		}
		return null;
	}

	public boolean isConnected() {
		return mUsbDevice != null && mInterface != null
				&& mDeviceConnection != null;
	}

	protected UsbDevice getUsbDevice() {
		return mUsbDevice;
	}

	/**
	 * This sends a standard, device-recipient OUT request with no data stage. It returns 0 when
	 * there is no connection.
	 */
	private int Uart_Control_Out_Std(int request, int value, int index) {
		int retval;
		retval = 0;
		if (mDeviceConnection != null) {
			retval = mDeviceConnection.controlTransfer(UsbType.USB_DIR_OUT
					| UsbType.USB_RECIP_DEVICE,
					request, value, index, null, 0, DEFAULT_TIMEOUT);
		}
		return retval;
	}

	public boolean UartInit() {
		// Under the USB standard, request 9 with value 1 is SET_CONFIGURATION for configuration 1.
		// The result is ignored, so this always returns true.
		Uart_Control_Out_Std(0x9, 0x0001, 0);
		return true;
	}

	/**
	 * Each argument is an option code, and a code out of range returns false before any transfer.
	 * The first five bytes of a 32-byte report carry the settings, and the rest stay zero.
	 */
	public synchronized boolean SetConfig(int baudRate, int dataBit,
			int stopBit, int parity) {// 该函数可以用来配置串口波特率，数据位停止位和效验位
		byte[] buf = new byte[32];
		byte[] m_str = new byte[5];

		// Every argument is a 1-based option code, not a raw value.
		if (baudRate < 1 || baudRate > 13)
			return false;
		if (parity < 1 || parity > 4)
			return false;
		if (stopBit < 1 || stopBit > 2)
			return false;
		if (dataBit < 1 || dataBit > 4)
			return false;

		if (baudRate == 1) {
			m_str[2] = (byte) 0x80;
			m_str[3] = (byte) 0xd9;
			m_str[4] = (byte) 0x10;
			m_str[0] |= (byte) 0x01;
		} else if (baudRate == 2) {
			m_str[2] = (byte) 0x81;
			m_str[3] = (byte) 0x64;
			m_str[4] = (byte) 0x10;
			m_str[0] |= (byte) 0x01;
		} else if (baudRate == 3) {
			m_str[2] = (byte) 0x81;
			m_str[3] = (byte) 0xB2;
			m_str[4] = (byte) 0x10;
			m_str[0] |= (byte) 0x01;
		} else if (baudRate == 4) {
			m_str[2] = (byte) 0x81;
			m_str[3] = (byte) 0xd9;
			m_str[4] = (byte) 0x10;
			m_str[0] |= (byte) 0x01;
		} else if (baudRate == 5) {
			m_str[2] = (byte) 0x82;
			m_str[3] = (byte) 0x64;
			m_str[4] = (byte) 0x10;
			m_str[0] |= (byte) 0x01;
		} else if (baudRate == 6) {
			m_str[2] = (byte) 0x82;
			m_str[3] = (byte) 0xB2;
			m_str[4] = (byte) 0x10;
			m_str[0] |= (byte) 0x01;
		} else if (baudRate == 7) {
			m_str[2] = (byte) 0x82;
			m_str[3] = (byte) 0xCC;
			m_str[4] = (byte) 0x10;
			m_str[0] |= (byte) 0x01;
		} else if (baudRate == 8) {
			m_str[2] = (byte) 0x82;
			m_str[3] = (byte) 0xD9;
			m_str[4] = (byte) 0x10;

			m_str[0] |= (byte) 0x01;
			final Handler handler = new Handler();
			Runnable run = new Runnable() {// 延时返回主屏幕
				public void run() {
					Intent home = new Intent(Intent.ACTION_MAIN);
					home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					home.addCategory(Intent.CATEGORY_HOME);
					mContext.startActivity(home);
				}
			};
			handler.postDelayed(run, 5000);// 5 秒后开始执行。
		} else if (baudRate == 9) {
			m_str[2] = (byte) 0x83;
			m_str[3] = (byte) 0x30;
			m_str[4] = (byte) 0x10;

			m_str[0] |= (byte) 0x01;
		} else if (baudRate == 10) {
			m_str[2] = (byte) 0x83;
			m_str[3] = (byte) 0x64;
			m_str[4] = (byte) 0x10;

			m_str[0] |= (byte) 0x01;
		} else if (baudRate == 11) {
			m_str[2] = (byte) 0x83;
			m_str[3] = (byte) 0x98;
			m_str[4] = (byte) 0x10;

			m_str[0] |= (byte) 0x01;
		} else if (baudRate == 12) {
			m_str[2] = (byte) 0x83;
			m_str[3] = (byte) 0xB2;
			m_str[4] = (byte) 0x10;

			m_str[0] |= (byte) 0x01;
		} else if (baudRate == 13) {
			m_str[2] = (byte) 0x83;
			m_str[3] = (byte) 0xCC;
			m_str[4] = (byte) 0x10;

			m_str[0] |= (byte) 0x01;
		}

		// Since m_str starts at zero, parity codes 1 to 4 leave bits 0x08, 0x18, 0x38 or none set
		// in byte 1.
		if (parity == 1)
		{
			m_str[1] &= (byte) ~0x30;
			m_str[1] |= (byte) 0x08;
		} else if (parity == 2)
		{
			m_str[1] &= (byte) ~0x10;
			m_str[1] |= (byte) 0x18;
		} else if (parity == 3)
		{
			m_str[1] |= 0x38;
		} else if (parity == 4)
		{
			m_str[1] &= (byte) ~0x08;
		}

		// Stop-bit code 1 sets 0x04 and code 2 leaves it clear.
		if (stopBit == 1)// 1 stop bits
		{
			m_str[1] |= (byte) 0x04;
		} else if (stopBit == 2)// 2 stop bits
		{
			m_str[1] &= (byte) ~0x04;
		}

		// 数据位设置在低两位
		if (dataBit == 1)
		{
			// Data-bit code n puts n-1 in the two low bits. For example, parity 1, stop 1 and data
			// 4 give 0x08|0x04|0x03|0xC0 = 0xCF.
			m_str[1] &= (byte) ~0x03;
		} else if (dataBit == 2)
		{
			m_str[1] &= (byte) ~0x03;
			m_str[1] |= (byte) 0x01;
		} else if (dataBit == 3)
		{
			m_str[1] &= (byte) ~0x03;
			m_str[1] |= (byte) 0x02;
		} else if (dataBit == 4)
		{
			m_str[1] |= (byte) 0x03;
		}

		m_str[0] = (byte) 0xFF;

		m_str[1] |= (byte) 0xC0;

		buf[0] = m_str[0];
		buf[1] = m_str[1];
		buf[2] = m_str[2];
		buf[3] = m_str[3];
		buf[4] = m_str[4];
		int len;
		// This is a class SET_REPORT request for output report 0, with request type 0x20 and value
		// 0x0200.
		len = mDeviceConnection.controlTransfer(UsbType.USB_DIR_OUT
				| UsbType.USB_TYPE_CLASS | UsbType.USB_RECIP_DEVICE,
				HID_Constants.HID_REPORT_SET, (HID_Constants.HID_RT_OUTPUT << 8)
						| 0, 0, buf, buf.length, DEFAULT_TIMEOUT);
		if (len > 0) {
			Log.i(TAG, "control transfer len=" + len);
		} else
			return false;
		return true;
	}

	/**
	 * Synchronized with the read thread's count of buffered bytes. Copies at most 256 bytes per
	 * call and returns the number copied, or 0 when the buffer is empty.
	 */
	public synchronized int ReadData(byte[] data, int length) {
		if (length < 1 || totalBytes == 0)
			return 0;
		if (length > 256)
			length = 256;
		// For example, if 300 bytes are buffered and 500 are asked for, the length is cut to 256
		// and 44 bytes stay in the ring.
		if (length > totalBytes)
			length = totalBytes;
		totalBytes -= length;
		for (int count = 0; count < length; count++) {
			data[count] = readBuffer[readIndex];
			readIndex++;
			readIndex %= maxnumbytes;
		}
		return length;
	}

	public int WriteData(byte[] buf, int length) {
		return WriteData(buf, length, WriteTimeOutMillis);
	}

	/**
	 * Each packet carries a one-byte length prefix and then at most mBulkPacketSize-1 data bytes.
	 * With a 32-byte packet size and 70 bytes to send, the packets carry 31, 31 and 8 bytes. This
	 * returns the total sent, or -1 on any failed transfer.
	 */
	public int WriteData(byte[] buf, int length, int timeoutMillis) {// 该函数用来写数据，可以通过该函数往串口写数据
		int HasWritten = -1;
		int offset = 0;
		int old_len = length;// 用于暂时保存buffer中需要写入的总长度
		int failure = -1;// 表示函数执行失败;
		if (mBulkOutPoint == null)// 确保批量传输端点已经找到
			return failure;

		// The lock keeps packets from two concurrent writers from being interleaved.
		synchronized (WriteLock) {
			while (offset < length) {
				int mLen = Math.min(old_len, mBulkPacketSize - 1);
				byte[] packet = new byte[mLen + 1];
				packet[0] = (byte) mLen;
				if (offset == 0) {
					System.arraycopy(buf, 0, packet, 1, mLen);
				} else {
					System.arraycopy(buf, offset, packet, 1, mLen);
				}
				HasWritten = mDeviceConnection.bulkTransfer(mBulkOutPoint,
						packet, mLen + 1, timeoutMillis) - 1;
				if (HasWritten < 0) {
					return failure;
				} else {
					offset += HasWritten;
					old_len -= HasWritten;
				}
			}
		}
		return offset;
	}

	private class read_thread extends Thread {
		UsbEndpoint endpoint;
		UsbDeviceConnection mConn;

		read_thread(UsbEndpoint point, UsbDeviceConnection con) {
			endpoint = point;
			mConn = con;
			this.setPriority(Thread.MAX_PRIORITY);
		}

		public void run() {
			// A reopen starts a new thread for the new connection; this one then ends.
			while (READ_ENABLE && readThread == this) {
				synchronized (ReadLock) {
					// The reader waits in 5 ms steps while more than 64768 bytes are buffered.
					// Keeping this margin stops the ring from filling, since equal indexes count
					// as empty.
					while (totalBytes > (maxnumbytes - 768)) {// 如果缓冲区快满，所有线程开始等待，缓冲区留一定的余量，有可能是最后一帧数据
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (endpoint != null) {
						// This blocking read holds ReadLock, so a permission grant handled by the
						// receiver waits until the read ends.
						readcount = mConn.bulkTransfer(endpoint, usbdata, 32,
								ReadTimeOutMillis); // 批量传输
						if (readcount > 0) {
							// The first byte of each frame gives how many data bytes follow, and
							// only those bytes go into the ring.
							readcount = usbdata[0];// 把接收到的数据放入环形缓冲区中
							for (int count = 1; count <= readcount; count++) {// 接收到的数据要去掉第一个字节
								readBuffer[writeIndex] = usbdata[count];
								writeIndex++;
								writeIndex %= maxnumbytes;
							}

							// totalBytes is recomputed from the indexes under the driver's
							// monitor, the same lock ReadData takes, so the two never update it at
							// once.
							synchronized (CH9326UARTDriver.this) {
								if (writeIndex >= readIndex) {
									totalBytes = writeIndex - readIndex;
								} else
									totalBytes = (maxnumbytes - readIndex)
											+ writeIndex;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The IN endpoint must be at address 0x82 with 32-byte packets, and the OUT endpoint must be
	 * at 0x02. mBulkPacketSize ends up as the packet size of the last endpoint listed.
	 */
	private void enumerateEndPoint(UsbInterface sInterface) {
		if (sInterface != null) {
			for (int i = 0; i < sInterface.getEndpointCount(); i++) {
				UsbEndpoint endPoint = sInterface.getEndpoint(i);
				if (endPoint.getAddress() == 0x82
						&& (endPoint.getMaxPacketSize() == 32))
					mBulkInPoint = endPoint;
				else if (endPoint.getAddress() == 0x02)
					mBulkOutPoint = endPoint;
				mBulkPacketSize = endPoint.getMaxPacketSize();
			}
		}
	}

	/**
	 * This returns the first interface with class 3, the USB HID class, and subclass 0, or null
	 * when there is none.
	 */
	private UsbInterface getUsbInterface(UsbDevice usbDevice) {
		UsbInterface usbInterface;
		if (mDeviceConnection != null) {
			if (mInterface != null) {
				mDeviceConnection.releaseInterface(mInterface);
				mInterface = null;
			}
			mDeviceConnection.close();
			// Clearing READ_ENABLE lets OpenUsbDevice start a new reader for the new connection.
			READ_ENABLE = false;
			mUsbDevice = null;
			mInterface = null;
		}
		if (usbDevice != null) {
			for (int i = 0; true; i++) {
				if (i >= usbDevice.getInterfaceCount())
					return null;
				usbInterface = usbDevice.getInterface(i);
				if ((usbInterface.getInterfaceClass() == 3)
						&& (usbInterface.getInterfaceSubclass() == 0)) {
					break;
				}
			}
		} else {
			return null;
		}
		return usbInterface;
	}

	public volatile read_thread readThread;

	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) 
			{
			} 
			else if (mAppName.equals(action)) 
			{
				synchronized (ReadLock) {
					UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					// The device opens only if the broadcast reports a grant and the manager
					// confirms the permission.
					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
							&& usbDevice != null && mUsbmanager != null
							&& mUsbmanager.hasPermission(usbDevice)) 
					{
						OpenUsbDevice(usbDevice);
					}
					else {
						Log.d(TAG, "permission denied");
					}
				}
			} 
			else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) 
			{
				Log.e(TAG, "Step1!\n");
				UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				String uName = usbDevice.getDeviceName();
				Log.e(TAG, uName);
				int vid = usbDevice.getVendorId();
				int pid = usbDevice.getProductId();
				String b = String.format("%04x:%04x", vid, pid);
				// These are the same vendor and product numbers as the enumeration filter, written
				// as four-digit hex. When that device is detached, the driver closes and the
				// process exits.
				if (b.equals("1a86:e010")) {
					Log.e(TAG, "Step2!\n");

					CloseDevice();
					System.exit(0);

				}
			} 
			else {
				Log.d(TAG, "......");
			}
		}

	};

	private byte[] readBuffer = new byte[maxnumbytes];
}
