package ch9326;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.IUsbSerialReader;
import android.os.Parcelable;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the CH9326 TPMS receiver (vendor 6790, product 57360): a HID device with the bulk
 * endpoints 0x02 (out) and 0x82 (in) that answers the app's "$...#" commands from the state in
 * stubs/receiver.properties, as the protocol table in JOBS.md gives them. It records what the app
 * sent. ShadowCh9326Connection carries its packets.
 */
public class Ch9326Receiver {

	public static final String DATA_FILE = "stubs/receiver.properties";
	static final int PACKET_SIZE = 32;
	/** How long the receiver takes to answer a command, and to hear a sensor being paired. */
	static final int ANSWER_MILLIS = 100;
	static final int PAIR_MILLIS = 3000;

	private static Ch9326Receiver sPlugged;

	/** One sensor a position; id null where the position has none. */
	final String[] ids = new String[4];
	final int[] pressures = new int[4];
	final int[] temperatures = new int[4];
	final String[] flags = new String[4];
	int upper, lower, temperature;

	private final String dataFile;
	private final StringBuilder command = new StringBuilder();
	private final LinkedBlockingQueue<byte[]> packetsToHost = new LinkedBlockingQueue<>();
	private final List<String> received = new ArrayList<>();
	/** The answer to a pairing request until it is sent or cancelled ($LX#). */
	private ScheduledFuture<?> pairing;
	private final ScheduledExecutorService answers = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "Ch9326Receiver");
		t.setDaemon(true);
		return t;
	});
	final UsbDevice device;

	public Ch9326Receiver(String dataFile) throws IOException {
		this.dataFile = dataFile;
		load();
		UsbInterface intf = new UsbInterface(0, 0, "CH9326", UsbConstants.USB_CLASS_HID, 0, 0);
		intf.setEndpoints(new Parcelable[] {
				new UsbEndpoint(0x82, UsbConstants.USB_ENDPOINT_XFER_INT, PACKET_SIZE, 1),
				new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_INT, PACKET_SIZE, 1) });
		UsbConfiguration config = new UsbConfiguration(1, "CH9326", 0, 50);
		config.setInterfaces(new Parcelable[] { intf });
		device = new UsbDevice.Builder("/dev/bus/usb/001/002", 6790, 57360, 0, 0, 0, "WCH",
				"CH9326", "1.0", new UsbConfiguration[] { config }, null, false, false, false,
				false, false).build(new IUsbSerialReader.Stub() {
					@Override
					public String getSerial(String packageName) {
						return "0001";
					}
				});
	}

	/** Plugs the receiver into the UsbManager with permission granted. */
	public static Ch9326Receiver plugIn(Context context, String dataFile) throws IOException {
		sPlugged = new Ch9326Receiver(dataFile);
		shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE))
				.addOrUpdateUsbDevice(sPlugged.device, true);
		return sPlugged;
	}

	public static Ch9326Receiver plugged() {
		return sPlugged;
	}

	private void load() throws IOException {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(dataFile)) {
			p.load(in);
		}
		for (int pos = 0; pos < 4; pos++) {
			String line = p.getProperty("sensor" + pos, "").trim();
			ids[pos] = null;
			if (!line.isEmpty()) {
				String[] f = line.split("\\s*,\\s*");
				ids[pos] = f[0];
				pressures[pos] = Integer.parseInt(f[1]);
				temperatures[pos] = Integer.parseInt(f[2]);
				flags[pos] = f[3] + f[4];
			}
		}
		upper = Integer.parseInt(p.getProperty("upper").trim());
		lower = Integer.parseInt(p.getProperty("lower").trim());
		temperature = Integer.parseInt(p.getProperty("temperature").trim());
	}

	/** A new reading of one tyre, reported at once as the receiver does. */
	public synchronized void sensor(int pos, int pressure, int temp, String flagDigits) {
		pressures[pos] = pressure;
		temperatures[pos] = temp;
		flags[pos] = flagDigits;
		send(reading(pos));
	}

	/** Sends a frame to the app as it is. */
	public synchronized void send(String frame) {
		byte[] bytes = frame.getBytes(StandardCharsets.US_ASCII);
		for (int off = 0; off < bytes.length; off += PACKET_SIZE - 1) {
			int len = Math.min(PACKET_SIZE - 1, bytes.length - off);
			byte[] packet = new byte[PACKET_SIZE];
			packet[0] = (byte) len;
			System.arraycopy(bytes, off, packet, 1, len);
			packetsToHost.add(packet);
		}
	}

	/** The commands the app sent since the last call. */
	public synchronized List<String> takeReceived() {
		List<String> out = new ArrayList<>(received);
		received.clear();
		return out;
	}

	/** An OUT packet: a length byte, then that many bytes of the command stream. */
	synchronized int fromHost(byte[] packet, int length) {
		int len = Math.min(packet[0] & 0xFF, length - 1);
		for (int i = 1; i <= len; i++) {
			char c = (char) packet[i];
			if (c == '$') {
				command.setLength(0);
			}
			command.append(c);
			if (c == '#') {
				String cmd = command.toString();
				command.setLength(0);
				received.add(cmd);
				String body = cmd.substring(1, cmd.length() - 1);
				if (body.equals("LX") && pairing != null) {
					pairing.cancel(false);
				}
				ScheduledFuture<?> answer = answers.schedule(() -> answer(body),
						body.matches("L[0-9]") ? PAIR_MILLIS : ANSWER_MILLIS, TimeUnit.MILLISECONDS);
				if (body.matches("L[0-9]")) {
					pairing = answer;
				}
			}
		}
		return length;
	}

	/** The next IN packet, waiting up to timeout ms; null when none came. */
	byte[] toHost(int timeoutMillis) throws InterruptedException {
		return packetsToHost.poll(timeoutMillis, TimeUnit.MILLISECONDS);
	}

	private synchronized void answer(String cmd) {
		if (cmd.equals("TO")) {
			for (int pos = 0; pos < 4; pos++) {
				if (ids[pos] != null) {
					send(reading(pos));
				}
			}
		} else if (cmd.equals("T4")) {
			StringBuilder sb = new StringBuilder("$I");
			for (String id : ids) {
				sb.append(id == null ? "0000" : id);
			}
			send(sb.append('#').toString());
		} else if (cmd.equals("T5")) {
			send("$T" + hex(upper) + hex(lower) + hex(temperature) + "#");
		} else if (cmd.length() == 4 && cmd.startsWith("A")) {
			int value = Integer.parseInt(cmd.substring(2), 16);
			char type = cmd.charAt(1);
			if (type == 'U') {
				upper = value;
			} else if (type == 'L') {
				lower = value;
			} else if (type == 'T') {
				temperature = value;
			}
			send("$A" + type + hex(value) + "S#");
		} else if (cmd.length() == 2 && cmd.startsWith("L") && cmd.charAt(1) != 'X') {
			int pos = cmd.charAt(1) - '0';
			boolean paired = pos >= 0 && pos < 4 && ids[pos] != null;
			send("$L" + cmd.charAt(1) + (paired ? "S" : "E") + "#");
		} else if (cmd.length() == 3 && cmd.startsWith("E")) {
			int a = cmd.charAt(1) - '0';
			int b = cmd.charAt(2) - '0';
			boolean ok = a != b && a >= 0 && a < 4 && b >= 0 && b < 4;
			if (ok) {
				swap(a, b);
			}
			send("$E" + cmd.charAt(1) + cmd.charAt(2) + (ok ? "S" : "E") + "#");
		} else if (cmd.equals("R")) {
			try {
				load();
				send("$RS#");
			} catch (IOException e) {
				send("$RE#");
			}
		} else if (cmd.length() == 2 && cmd.startsWith("W")) {
			int pos = cmd.charAt(1) - '0';
			if (pos >= 0 && pos < 4 && ids[pos] != null) {
				send(reading(pos));
			}
		}
	}

	private void swap(int a, int b) {
		String id = ids[a]; ids[a] = ids[b]; ids[b] = id;
		int p = pressures[a]; pressures[a] = pressures[b]; pressures[b] = p;
		int t = temperatures[a]; temperatures[a] = temperatures[b]; temperatures[b] = t;
		String f = flags[a]; flags[a] = flags[b]; flags[b] = f;
	}

	/** "$" pos, two flag digits, pressure units digit, pressure tens and temperature in hex, "#". */
	String reading(int pos) {
		return "$" + pos + flags[pos] + (pressures[pos] % 10) + hex(pressures[pos] / 10)
				+ hex(temperatures[pos]) + "#";
	}

	private static String hex(int value) {
		return String.format(Locale.ROOT, "%02X", value & 0xFF);
	}
}
