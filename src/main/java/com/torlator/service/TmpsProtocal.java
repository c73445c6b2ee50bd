/*
 * Provides the shared helpers for the tire-pressure serial protocol implementations, such as
 * TmpsNormalProtocal: the frame markers, big-endian conversion between ints and bytes, UTF-8
 * decoding and a one-byte checksum. A global static flag picks which checksum variant is used.
 */
package com.torlator.service;

import com.yt.uart.TmpsIUartProtocal;

import java.io.UnsupportedEncodingException;

public abstract class TmpsProtocal implements TmpsIUartProtocal {

	public static final String HEAD = "$";
	public static final String TAIL = "#";
	public static final byte HEADCODE = (byte) 0xFF;
	public static final byte STARTFRAME = (byte) 0x55;

	/**
	 * This mutable global switch selects the checksum variant in calCheckSum, and changing it
	 * affects every caller at once.
	 */
	public static boolean USBTMPS = true;

	/**
	 * 字节数组转为十进制（或正整数）<br>
	 * 
	 * @param data
	 *            要转换的字节数组
	 * @param start
	 *            开始地位置
	 * @param len
	 * 
	 * @return 十进制（或正整数）
	 */
	public final static int byte2int(byte[] data, int start, int len) {
		int result = 0;
		for (int i = 0; i < len; i++) {
			// Bytes are read big-endian, so the first byte lands highest: data {0x01, 0x2C} with
			// len 2 gives (1 << 8) | 44 = 300.
			int offset = (len - i - 1) * 8;
			int tmp = data[start + i];
			// Java bytes are signed, so adding 0x100 restores the range 0 to 255; 0xFF is read as
			// -1 and becomes 255.
			if (tmp < 0) {
				tmp += 0x100;
			}
			result |= tmp << offset;
		}
		return result;
	}
	
	/**
	 * 整型数写入字节数组<br>
	 * 
	 * @param num
	 * @param data
	 * @param startCode
	 * @param len
	 */
	public final static void int2byte(int num, byte[] data, int startCode,
			int len) {
		for (int i = 0; i < len; i++) {
			// This is the inverse of byte2int and writes the most significant byte first. With len
			// 1 only num & 0xFF is kept, so 300 is stored as 44.
			data[startCode + i] = (byte) ((num >> ((len - i - 1) * 8)) & 0xFF);
		}
	}

	/**
	 * 字节数组转成String
	 * 
	 * @param data
	 *            ，要转换的字节数组
	 * @param start
	 *            开始地位置
	 * @param len
	 * @return 转换后的String
	 */
	public final static String getString(byte[] data, int start, int len) {
		final String UTF8 = "UTF-8";
		String str = "";
		try {
			str = new String(data, start, len - 1, UTF8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * calculate checksum
	 * 
	 * @param buffer
	 *            待校验的buffer
	 * @param start
	 *            数据起始位置
	 * @param datalength
	 *            数据总长度
	 * @return 校验值
	 */
	public final static byte calCheckSum(byte[] buffer, int start,
			int datalength) {
		byte sum = 0;
		// Both variants leave the final byte out of the sum, where the checksum itself goes. The
		// first variant starts at start + 2 and adds into a wrapping signed byte. The second
		// starts at start + 1 and adds unsigned values. Either way the result is the two's
		// complement of the sum: covered bytes totalling 0x30 give 0x100 - 0x30 = 0xD0, so those
		// bytes plus the checksum add up to 0 mod 256.
		if (USBTMPS == false) {
			for (int i = start + 2; i < datalength - 1; i++) {
				sum += buffer[i];
			}
			return (byte) (0x100 - sum);
		} else {
			if (buffer != null) {
				int sums = 0;
				for (int i = start + 1; i < datalength - 1; i++) {
					sums += (buffer[i] & 0xFF);
				}
				return (byte) (0x100 - sums);
			}
		}
		// A null buffer in the second variant yields 0.
		return 0;

	}

	public final static String createATCommand(String instuctor) {
		StringBuilder sb = new StringBuilder();
		// Wraps an instruction in the frame markers, so "T5" becomes "$T5#".
		sb.append(HEAD).append(instuctor).append(TAIL);
		return sb.toString();
	}

	/**
	 * 计算校验和，并填充回完整数据的最后一个字节（默认）
	 * 
	 * @param completeProtocal
	 */
	public final static void calCheckSumAndWriteEndOfData(byte[] completeProtocal) {
		// The loop stops before the last byte and then overwrites it, so whatever placeholder sits
		// there does not change the result.
		completeProtocal[completeProtocal.length - 1] = calCheckSum(
				completeProtocal, 0, completeProtocal.length);
	}


}
