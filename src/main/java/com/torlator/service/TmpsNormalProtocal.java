package com.torlator.service;

/**
 * YT协议
 * 
 * 
 */
public class TmpsNormalProtocal extends TmpsProtocal {

	/**
	 * 检查协议完整性：1 完整，-1 尾部错误，-2 头部错误
	 */
	@Override
	public int checkCompleteProtocal(byte[] protocal, int startOffset,
			int realDataLength) {

		// The head is always read at index 0, not at startOffset. An empty array gives a null
		// head, which yields -2.
		String head = getHeadTail(protocal, 0);
		if (HEAD.equals(head)) {
			// realDataLength must be between 1 and the array length, or the read throws.
			head = getHeadTail(protocal, realDataLength - 1);
			// A frame of two bytes or fewer, such as "$#", is reported as a tail error (-1).
			if (protocal.length > 2 && TAIL.equals(head)) {
				return 1;
			}
		} else {
			return -2;
		}
		return -1;
	}

	/**
	 * 获取协议头尾的字符串
	 * 
	 * @param protocal
	 *            完整协议
	 * @param offset
	 *            偏移量
	 * @return
	 */
	public final static String getHeadTail(byte[] protocal, int offset) {
		String headTail = null;
		if (protocal.length > 0) {
			try {
				headTail = new String(protocal, offset, 1, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
				// This fallback slices off two bytes at each end, so it needs at least 4 bytes.
				headTail = new String(protocal, 2, protocal.length - 4);
			}
		}
		return headTail;
	}

	/**
	 * 获取 Lingo Id
	 * 
	 * @param protocal
	 *            （完整或半个协议）
	 * @return
	 */
	public final static byte getLingoID(byte[] protocal) {
		// A zero in byte 2 marks the long form: length in bytes 3-4, lingo at 5, command at 6,
		// data from 7. Otherwise byte 2 is the length, lingo is at 3, command at 4 and data from
		// 5.
		return protocal[2] == 0x00 ? protocal[5] : protocal[3];
	}

	/**
	 * 设置Lingo Id
	 * 
	 * @param protocal
	 *            （完整或半个协议）
	 */
	public final static void setLingoID(byte lingoID, byte[] protocal) {
		if (protocal[2] == 0x00) {
			protocal[5] = lingoID;
		} else {
			protocal[3] = lingoID;
		}
	}

	/**
	 * 获取 Command Id
	 * 
	 * @param protocal
	 *            （完整或半个协议）
	 * @return
	 */
	public final static int getCommandID(byte[] protocal) {
		return (protocal[2] == 0x00 ? byte2int(protocal, 6, 1) : byte2int(
				protocal, 4, 1));
	}

	/**
	 * 设置Command Id
	 * 
	 * @param data
	 *            （完整或半个协议）
	 */
	public final static void setCommandID(int commandID, byte[] data) {
		if (data[2] == 0x00) {
			int2byte(commandID, data, 6, 1);
		} else {
			int2byte(commandID, data, 4, 1);
		}
	}

	/**
	 * 获取协议数据开始偏移量
	 * 
	 * @param protocal
	 *            （完整或半个协议）
	 * @return
	 */
	public final static byte getProtocalDataStartOffset(byte[] protocal) {
		return (byte) (protocal[2] == 0x00 ? 7 : 5);
	}

	/**
	 * 获取协议整包长度
	 * 
	 * @param protocal
	 *            （完整或半个协议）
	 * @return
	 */
	public final static int getProtocalLength(byte[] protocal) {

		return (protocal[2] == 0x00 ? byte2int(protocal, 3, 2) : byte2int(
				protocal, 2, 1));
	}

	/**
	 * 获取协议数据长度
	 * 
	 * @param protocal
	 *            （完整或半个协议）
	 * @return
	 */
	public final static int getProtocalDataLength(byte[] protocal) {
		int offset = 3;

		// The 3 is subtracted from the length field in both frame forms.
		return (getProtocalLength(protocal) - offset);
	}

	/**
	 * 生成空协议
	 * 
	 * @param dataLenth
	 * @param lingoID
	 * @param commandID
	 * @return
	 */
	public static final byte[] generateNullProtocal(int dataLenth,
			byte lingoID, int commandID) {
		byte[] data = null;
		// Lengths above 255 need two length bytes plus the zero flag. For example, 300 gives a
		// 306-byte array with data[3]=0x01 and data[4]=0x2C.
		if (dataLenth > 255) {
			data = new byte[6 + dataLenth];
			data[2] = 0x00;
			data[3] = (byte) ((dataLenth >> 8) & 0xFF);
			data[4] = (byte) (dataLenth & 0xFF);
		} else {
			// The short form keeps the length in byte 2. Lingo and command sit at 3 and 4, so
			// dataLenth must be at least 1 for them to fit.
			data = new byte[4 + dataLenth];
			data[2] = (byte) dataLenth;
		}

		data[0] = HEADCODE;
		data[1] = STARTFRAME;
		setLingoID(lingoID, data);
		setCommandID(commandID, data);

		return data;
	}
}
