package ch9326;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the CH9326 receiver's USB link: routes bulk transfers by endpoint to the plugged
 * Ch9326Receiver (OUT 0x02 to it, IN 0x82 from it); control transfers succeed.
 */
@Implements(UsbDeviceConnection.class)
public class ShadowCh9326Connection {

	/** The receiver that was plugged in when this connection was first used. */
	private Ch9326Receiver receiver;
	/** A closed connection fails every transfer, as a real one does. */
	private volatile boolean closed;

	@Implementation
	protected boolean claimInterface(UsbInterface intf, boolean force) {
		return true;
	}

	@Implementation
	protected boolean releaseInterface(UsbInterface intf) {
		return true;
	}

	@Implementation
	protected void close() {
		closed = true;
	}

	@Implementation
	protected int controlTransfer(int requestType, int request, int value, int index,
			byte[] buffer, int length, int timeout) {
		return length;
	}

	@Implementation
	protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
		if (receiver == null) {
			receiver = Ch9326Receiver.plugged();
		}
		if (receiver == null || closed) {
			return -1;
		}
		if (endpoint.getAddress() == 0x02) {
			return receiver.fromHost(buffer, length);
		}
		try {
			byte[] packet = receiver.toHost(timeout);
			if (packet == null) {
				return 0;
			}
			System.arraycopy(packet, 0, buffer, 0, Math.min(length, packet.length));
			return Math.min(length, packet.length);
		} catch (InterruptedException e) {
			return -1;
		}
	}

	@Implementation
	protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length,
			int timeout) {
		return bulkTransfer(endpoint, buffer, length, timeout);
	}
}
