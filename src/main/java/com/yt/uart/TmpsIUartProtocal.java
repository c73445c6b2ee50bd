package com.yt.uart;

/**
 * Checks one frame cut from the UART stream.
 */
public interface TmpsIUartProtocal {

	/**
	 * 检查协议完整性：1 完整，-1 尾部错误，-2 头部错误
	 */
	public int checkCompleteProtocal(byte[] protocal, int startOffset, int realDataLength);
}
