package com.yt.uart;

import java.util.ArrayList;
import java.util.List;

/** A communicator that reads nothing and keeps what is written, one command a string. */
public class SentCommands extends ArrayList<String> implements TmpsICommunicator {

	@Override
	public int readData(byte[] buffer, int offset, int byteCount) {
		return 0;
	}

	@Override
	public void writeData(byte[] buffer) {
		add(new String(buffer));
	}

	@Override
	public void release() {
	}
}
