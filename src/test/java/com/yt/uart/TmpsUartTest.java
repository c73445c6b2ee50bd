/*
 * Checks how TmpsUart, reading through a TmpsICommunicator, cuts the byte stream into frames with
 * TmpsNormalProtocal, and what that protocol's check returns. Reads serves scripted chunks, and
 * frames runs a uart over them and gathers whatever it hands on.
 */
package com.yt.uart;

import static org.junit.Assert.assertEquals;

import com.torlator.service.TmpsNormalProtocal;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TmpsUartTest {

	/** Hands out the given reads one at a time, then nothing. */
	private static class Reads implements TmpsICommunicator {
		/**
		 * The uart polls this queue while the test thread watches isEmpty, so it is a concurrent
		 * queue.
		 */
		final ConcurrentLinkedQueue<String> reads;

		Reads(String... reads) {
			this.reads = new ConcurrentLinkedQueue<>(Arrays.asList(reads));
		}

		@Override
		public int readData(byte[] buffer, int offset, int byteCount) {
			String next = reads.poll();
			if (next == null) {
				return 0;
			}
			byte[] bytes = next.getBytes(StandardCharsets.US_ASCII);
			System.arraycopy(bytes, 0, buffer, offset, bytes.length);
			return bytes.length;
		}

		@Override
		public void writeData(byte[] buffer) {
		}

		@Override
		public void release() {
		}
	}

	private static List<String> frames(String... reads) throws InterruptedException {
		Reads communicator = new Reads(reads);
		List<String> frames = new ArrayList<>();
		TmpsUart uart = new TmpsUart(communicator, new TmpsNormalProtocal());
		uart.setProtocalDistributeListener(
				frame -> frames.add(new String(frame, StandardCharsets.US_ASCII)));
		uart.startCommunicate();
		// Waits up to 100 × 10 ms for every chunk to be taken, then 50 ms more so the last frame
		// is handed on before release.
		for (int i = 0; i < 100 && !communicator.reads.isEmpty(); i++) {
			Thread.sleep(10);
		}
		Thread.sleep(50);
		uart.release();
		return frames;
	}

	@Test
	public void cutsFramesAcrossReadsAndDropsNoise() throws InterruptedException {
		assertEquals(List.of("$0000204#"), frames("$0000", "204#"));
		// Two frames in one read are handed on separately, in order.
		assertEquals(List.of("$RS#", "$L1S#"), frames("$RS#$L1S#"));
		// Bytes before the first $, even a #, are dropped.
		assertEquals(List.of("$RS#"), frames("xx#9$RS#"));
		// A $ with no # is dropped when the next $ starts a new frame.
		assertEquals(List.of("$P1#"), frames("$RS$P1#"));
		// "$#" is too short for the protocol, so it is not handed on
		assertEquals(List.of(), frames("$#"));
	}

	@Test
	public void normalProtocalChecksHeadAndTail() {
		TmpsNormalProtocal protocal = new TmpsNormalProtocal();
		// The check returns 1 for a complete frame, -1 while the tail is missing or the frame is
		// too short, and -2 when the first byte is not $.
		assertEquals(1, protocal.checkCompleteProtocal("$RS#".getBytes(), 0, 4));
		assertEquals(-1, protocal.checkCompleteProtocal("$RS".getBytes(), 0, 3));
		assertEquals(-1, protocal.checkCompleteProtocal("$#".getBytes(), 0, 2));
		assertEquals(-2, protocal.checkCompleteProtocal("RS#".getBytes(), 0, 3));
	}
}
