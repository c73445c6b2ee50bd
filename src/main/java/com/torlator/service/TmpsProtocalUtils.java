/*
 * Translates between the device's ASCII frames and TmpsManager. receive decodes an incoming buffer
 * and dispatches on the character after "$" to small handlers that slice out fields and pass them
 * to TmpsManager. The request methods build "$...#" strings and send them through writeDataToUart,
 * which prints and discards any write exception. The sound setting is read from and written to
 * Settings.System, and the last value is kept in a static cache.
 */
package com.torlator.service;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.yt.uart.TmpsICommunicator;

public class TmpsProtocalUtils {

	/**
	 * This holds the last value read from or written to the sound entry and is refreshed only by
	 * the two accessors below.
	 */
	private static int isCurrentSoundOn = 0;
	
	public static int getIsCurrentSoundOn(Context context) {
		// Falls back to 0 (TMPS_TEMP_SOUND_ON) when the entry has never been written.
		isCurrentSoundOn = Settings.System.getInt(context.getContentResolver(),
				TmpsConstant.TmpsInd.TMPS_SOUND_KEY, 0);
		return isCurrentSoundOn;
	}

	public static void setIsCurrentSoundOn(Context context,
			int isCurrentSoundOn) {
		Settings.System.putInt(context.getContentResolver(),
				TmpsConstant.TmpsInd.TMPS_SOUND_KEY, isCurrentSoundOn);
		// The cache is updated only after the settings write has returned.
		TmpsProtocalUtils.isCurrentSoundOn = isCurrentSoundOn;
	}


	public static final void receive(byte[] cmdBuff,TmpsManager aTmpsManager){
		// The decoded text must have at least two characters. An empty buffer makes getIndCommand
		// return null, and substring would then throw.
		String cmd = getIndCommand(cmdBuff);
		// The character after the leading "$" picks the handler: for "$0115TF..." it is "0", and
		// heads "0" through "3" all go to the base-info handler.
		String head = cmd.substring(1, 2);
		Log.i("test", "cmd="+cmd);
		//判断协议
		if("0".equals(head)||"1".equals(head)||"2".equals(head)||"3".equals(head)){//$0115TF0627AB15TH062600EE#
			responseTmpsBaseInfo(cmd,aTmpsManager);
		}else if("L".equals(head)){//配对
			responsePositionTmpsPairStatus(cmd,aTmpsManager);
		}else if("I".equals(head)){//配对成功-ID信息
			responseTmpsIdInfo(cmd,aTmpsManager);
		}else if("E".equals(head)){//轮胎交换返回数据
			responseTmpsExchangeResult(cmd,aTmpsManager);
		}else if("A".equals(head)){//单个上下限结果
			responseTmpsAlartValue(cmd,aTmpsManager);
		}else if("T".equals(head)){//所有上下限结果
			responseTmpsAllAlartValue(cmd,aTmpsManager);
		}else if("R".equals(head)){//恢复原厂
			responseRestoreFactoryResult(cmd,aTmpsManager);
		}else if("P".equals(head)){//心跳
			// A "P" frame is answered through TmpsManager.requestXinTiao, and any head not listed
			// here is ignored.
			aTmpsManager.requestXinTiao();
		}
	}

	/**
	 * 将协议数据转为指示命令字符串
	 * 
	 * @param protocal
	 * @return
	 */
	public final static String getIndCommand(byte[] protocal) {
		String indCmd = null;
		if (protocal.length > 0) {
			try {
				// Decodes the whole buffer, markers included, so the handlers index from the "$"
				// at position 0.
				indCmd = new String(protocal, 0, protocal.length, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
				indCmd = new String(protocal, 2, protocal.length - 4);
			}
		}
		return indCmd;
	}
	
	public static final void requestXinTiao(TmpsICommunicator mCommunicator){
		// This fixed frame is the one sent whenever a "P" frame arrives by way of TmpsManager.
		final String PS = "$PS#";
		byte[] cmdBuff = PS.getBytes();
		writeDataToUart(mCommunicator,cmdBuff);
	}
	
	/******************************************* 返回数据处理 *******************************************/
	/**
	 * 返回 单个交换结果
	 * @param indInfo
	 */
	private final static void responseTmpsExchangeResult(String indInfo,TmpsManager aTmpsManager){
		// Takes the four characters after "$E", so the frame must be at least six characters long.
		String reslut =  indInfo.substring(2,6);
		aTmpsManager.responseOperateResult(reslut);
	}
	
	/**
	 * 返回 单个上下限
	 * @param indInfo
	 */
	private final static void responseTmpsAlartValue(String indInfo,TmpsManager aTmpsManager){
		// Passes the whole frame, markers included, for TmpsManager to parse.
		aTmpsManager.responseTmpsAlartSettingResult(indInfo);
	}
	
	/**
	 * 返回所有上下限结果
	 * @param indInfo
	 */
	private final static void responseTmpsAllAlartValue(String indInfo,TmpsManager aTmpsManager){
		aTmpsManager.responseTmpsAllAlartSettingResult(indInfo);
	}

	/**
	 * 返回其他设置结果
	 * @param indInfo
	 */
	private final static void responseTmpsAlartSettingResult(String indInfo,TmpsManager aTmpsManager){
		String reslut =  indInfo.substring(2);
		aTmpsManager.responseOperateResult(reslut);
	}
	
	/**
	 * 返回恢复原厂结果
	 * @param indInfo
	 */
	private final static void responseRestoreFactoryResult(String indInfo,TmpsManager aTmpsManager){
		// Drops only the "$", so "$RS#" is passed on as "RS#", the IND_RESTORE_FACTORY text.
		String reslut =  indInfo.substring(1);
		aTmpsManager.responseOperateResult(reslut);
	}
	
	/**
	 * 返回 配对位置 与状态
	 * @param indInfo
	 */
	private final static void responsePositionTmpsPairStatus(String indInfo,TmpsManager aTmpsManager){
		// Position is the character at index 2 and status the one at index 3, so "$L1S#" gives
		// position "1" and status "S" (IND_PAIR_SUCCESS).
		String position =  indInfo.substring(2,3);
		String tmpsStauts =  indInfo.substring(3,4);
		aTmpsManager.responseTmpsPairStatus(position,tmpsStauts);
	}
	
	/**
	 * 返回 基本胎压信息
	 * @param tmpsInfo
	 */
	private final static void responseTmpsBaseInfo(String tmpsInfo,TmpsManager aTmpsManager){
		aTmpsManager.responseTmpsBaseInfo(tmpsInfo);
	}
	
	/**
	 * 返回 配对成功的轮胎ID
	 * @param tmpsInfo
	 */
	private final static void responseTmpsIdInfo(String tmpsInfo,TmpsManager aTmpsManager){
		aTmpsManager.responseTmpsIdInfo(tmpsInfo);
	}
	
	/************************************************发请求********************************************************/
	/**
	 * 请求设置温度上限
	 */
	public final static void setTemperatureUpperAlart(TmpsICommunicator mCommunicator,String alartValue) {
		final String AT = "$AT";
		// The value is inserted as given, so "60" produces "$AT60#".
		String protocal = AT+alartValue+"#";		
		byte[] cmdBuff = protocal.getBytes();
		writeDataToUart(mCommunicator,cmdBuff);
	}
	
	/**
	 * 请求设置胎压下限
	 */
	public final static void setTmpsLowPressureAlart(TmpsICommunicator mCommunicator,String alartValue) {
		final String AL = "$AL";
		String protocal = AL+alartValue+"#";	
		byte[] cmdBuff = protocal.getBytes();
		writeDataToUart(mCommunicator,cmdBuff);
	}
	
	/**
	 * 请求设置胎压上限
	 */
	public final static void setTmpsUpperPressureAlart(TmpsICommunicator mCommunicator,String alartValue) {
		final String AU = "$AU";
		String protocal = AU+alartValue+"#";	
		byte[] cmdBuff = protocal.getBytes();
		writeDataToUart(mCommunicator,cmdBuff);
	}
	
	/**
	 * 请求交换ID
	 */
	public final static void requestTmpsExchangeID(TmpsICommunicator mCommunicator,String id1id2) {
		final String E = "$E";
		// An empty argument sends nothing, and a null one throws here before any write.
		if(!id1id2.equals("")){
			String protocal = E+id1id2+"#";	
			byte[] cmdBuff = protocal.getBytes();
			writeDataToUart(mCommunicator,cmdBuff);
		} 
	}
	
	/**
	 * 请求单个配对
	 */
	public final static void requestPositionTmpsPair(TmpsICommunicator mCommunicator,String potision) {
		final String L = "$L";
		// For example, position "1" produces "$L1#".
		String protocal = L+potision+"#";	
		byte[] cmdBuff = protocal.getBytes();
		writeDataToUart(mCommunicator,cmdBuff);
	}
	
	/**
	 * 请求单个自查
	 */
	public final static void requestPositionTmpsInfo(TmpsICommunicator mCommunicator,String potision) {
		final String W = "$W";
		// Position "1" produces "$W1#", the same text as CMD_QUERY_TMPS_INFO.
		String protocal = W+potision+"#";	
		byte[] cmdBuff = protocal.getBytes();
		writeDataToUart(mCommunicator,cmdBuff);
	}
	
	/**
	 * 关闭配对
	 */
	public final static void requestCancelPair(TmpsICommunicator mCommunicator) {
		// This fixed frame and those below match the CMD_ constants in TmpsConstant.TmpsCmd: $LX#,
		// $T1#, $T5#, $T4#, $R# and $TO#.
		final String LX = "$LX#";
		byte[] cmdBuff = LX.getBytes();
		writeDataToUart(mCommunicator,cmdBuff);
	}
	
	/**
	 * 关闭自查
	 */
	public final static void requestCancelAutoQuery(TmpsICommunicator mCommunicator) {
		final String T1 = "$T1#";
		byte[] cmdBuff = T1.getBytes();
		writeDataToUart(mCommunicator,cmdBuff);
	}
	
	/**
	 * 请求所有上下限的值
	 */
	public final static void requestAllAlartValue(TmpsICommunicator mCommunicator) {
		final String T5 = "$T5#";
		byte[] cmdBuff = T5.getBytes();
		writeDataToUart(mCommunicator,cmdBuff);
	}
	
	/**
	 * 请求所有TMPS ID 信息
	 */
	public final static void requestAllTmpsId(TmpsICommunicator mCommunicator) {
		final String T4 = "$T4#";
		byte[] cmdBuff = T4.getBytes();
		writeDataToUart(mCommunicator,cmdBuff);
	}
	

	/**
	 * 请求发送恢复原厂
	 */
	public final static void requestRestoreFactory(TmpsICommunicator mCommunicator) {
		final String R = "$R#";
		byte[] cmdBuff = R.getBytes();
		writeDataToUart(mCommunicator,cmdBuff);
	}
	
	/**
	 *  请求进入自动查询模式
	 */
	public final static void requestAllTmpsInfo(TmpsICommunicator mCommunicator) {
		// Sends "$TO#", the frame defined as CMD_AUTO_QUERY_MODE.
		final String TO = "$TO#";
		byte[] cmdBuff = TO.getBytes();
		writeDataToUart(mCommunicator,cmdBuff);
	}
	
	/**
	 * 通过串口发送数据
	 */
	private static final void writeDataToUart(TmpsICommunicator mCommunicator,byte[] cmdBuff){
		// Logs whether the communicator is null, along with the decoded frame.
		Log.i("test", "mCommunicator="+(mCommunicator==null)+" cmd="+getIndCommand(cmdBuff));
		try {
			// Any exception from the write, including a NullPointerException when no communicator
			// is set, is printed and dropped, so callers get no signal that a frame was not sent.
			mCommunicator.writeData(cmdBuff);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
