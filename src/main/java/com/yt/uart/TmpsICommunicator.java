package com.yt.uart;

import java.io.IOException;

/**
 * The byte link to the TPMS receiver: TmpsUart reads from it, TmpsManager writes to it.
 */
public interface TmpsICommunicator {

	/**
	 * Reads what has arrived into buffer; returns the number of bytes read, 0 when nothing has.
	 */
	public int readData(byte[] buffer, int offset, int byteCount) throws IOException;

	public void writeData(byte[] buffer) throws IOException;

	public void release();
}
