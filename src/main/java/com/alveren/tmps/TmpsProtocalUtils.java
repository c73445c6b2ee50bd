/*
 * Turns incoming "$...#" text replies into calls on a TmpsManager, and builds outgoing text
 * commands sent over a TmpsICommunicator. receive decodes the bytes and picks a handler by the
 * character after "$". Each handler either passes the whole string on or first cuts fixed-position
 * fields from it. Outgoing requests wrap their letters and arguments in "$" and "#" and go through
 * writeDataToUart, which logs the text and catches any write exception. A sound flag is also
 * cached here and kept in the "tmps_sound_key" preference.
 */
package com.alveren.tmps;

import android.content.Context;
import android.util.Log;

import com.yt.uart.TmpsICommunicator;

public class TmpsProtocalUtils {
    /**
     * Cache of the sound setting; the getter refreshes it from preferences on each call, so it is
     * current only right after a get or set.
     */
    private static int isCurSoundOn = 0;

    public static int getIsCurSoundOn(){
        isCurSoundOn = AuthPreferences.getInt("tmps_sound_key", 0);
        return isCurSoundOn;
    }

    /**
     * Stores under the same key the getter reads, then updates the cache; the context argument is
     * not used.
     */
    public static void setIsCurSoundOn(Context context, int isOn){
        AuthPreferences.putInt("tmps_sound_key", isOn);
        isCurSoundOn = isOn;
    }

    /**
     * 处理胎压的数据
     * @param data  收到的数据
     */
    public static final void receive(byte[] data,TmpsManager receiveReport) {
        // getIndCommand gives null for an empty array, and the string needs at least two
        // characters for the substring below.
        String cmd = getIndCommand(data);
        // Character 1 is the one after "$"; "0" to "3" all go to responseTmpsBaseInfo, and "P" is
        // answered at once through the manager.
        String subcmd = cmd.substring(1, 2);
        Log.i("test", "cmd="+cmd);
        if ("0".equals(subcmd) ||
                "1".equals(subcmd) ||
                "2".equals(subcmd) ||
                "3".equals(subcmd)) {
            responseTmpsBaseInfo(cmd, receiveReport);
        } else if ("L".equals(subcmd)) {
            responsePositionTmpsPairStatus(cmd, receiveReport);
        } else if ("I".equals(subcmd)){
            responseTmpsIdInfo(cmd, receiveReport);
        } else if ("E".equals(subcmd)) {
            responseTmpsExchangeResult(cmd, receiveReport);
        } else if ("A".equals(subcmd)) {
            responseTmpsAlartValue(cmd, receiveReport);
        } else if ("T".equals(subcmd)) {
            responseTmpsAllAlartValue(cmd, receiveReport);
        } else if ("R".equals(subcmd)) {
            responseRestoreFactoryResult(cmd, receiveReport);
        } else if ("P".equals(subcmd)) {
            //收到发射器上传来的心跳命令后立即回复
            receiveReport.requestXinTiao();
        }
    }

    //将收到的数据转换为命令字符串
    public static final String getIndCommand(byte[] data){
        // Decodes the whole array as UTF-8; an empty array returns null.
        if (data.length > 0){
            String indCmd;
            try {
                indCmd = new String(data, 0, data.length, "utf-8");
            }catch (Exception e){
                e.printStackTrace();
                indCmd = new String(data, 2, data.length - 4);
            }
            return indCmd;
        }
        return null;
    }

    //心跳包
    public static final void requestXinTiao(TmpsICommunicator mCommunicator){
        String cmd = "$PS#";
        writeDataToUart(mCommunicator, cmd.getBytes());
    }

    /**
     * 处理配置替换的结果
     */
    private final static void responseTmpsExchangeResult(String cmd, TmpsManager receiveReport){
        // Takes the four characters after "$E", so "$E1234#" yields "1234"; a reply shorter than
        // six characters throws StringIndexOutOfBoundsException.
        String subCmd = cmd.substring(2, 6);
        receiveReport.responseOperateResult(subCmd);
    }
    /**
     * 单个报警值的设置结果
     */
    private final static void responseTmpsAlartValue(String cmd ,TmpsManager receiveReport){
        receiveReport.responseTmpsAlartSettingResult(cmd);
    }
    /**
     * 所有报警值的设置结果
     */
    private final static void responseTmpsAllAlartValue(String cmd , TmpsManager receiveReport){
        receiveReport.responseTmpsAllAlartSettingResult(cmd);
    }

    /**
     * 处理报警值返回的结果
     */
    private final static void responseTmpsAlartSettingResult(String cmd, TmpsManager receiveReport){
        // Keeps everything from index 2, including the trailing "#".
        String subCmd = cmd.substring(2);
        receiveReport.responseOperateResult(subCmd);
    }

    /**
     * 处理恢复出厂设置返回的结果
     */
    private final static void responseRestoreFactoryResult(String cmd, TmpsManager receiveReport){

        // Drops only the leading "$", so "$R1#" is passed on as "R1#".
        String subCmd = cmd.substring(1, cmd.length() );
        receiveReport.responseOperateResult(subCmd);
    }
    /**
     * 处理对码结果: 位置和结果各占一个字符
     */
    private final static void responsePositionTmpsPairStatus(String cmd, TmpsManager receiveReport){
        // Position and result are the single characters at indexes 2 and 3, so "$L1A#" gives
        // position "1" and result "A".
        int startIndex = 2;
        int endIndex = startIndex + 1;
        String mPosition = cmd.substring(startIndex, endIndex);
        startIndex = endIndex;
        endIndex = startIndex + 1;
        String mResult = cmd.substring(startIndex, endIndex);
        receiveReport.responseTmpsPairStatus(mPosition, mResult);
    }



    /**
     * 返回的胎压的信息
     */
    private final static void responseTmpsBaseInfo(String cmd, TmpsManager receiveReport){
        receiveReport.responseTmpsBaseInfo(cmd);
    }

    /**
     * 返回的发射器ID的信息
     */
    private final static void responseTmpsIdInfo(String cmd,TmpsManager receiveReport){
        receiveReport.responseTmpsIdInfo(cmd);
    }

    /**
     * 设置高温报警值
     */
    public final static void setTemperatureUpperAlart(TmpsICommunicator uartManager , String value){

        // The value is inserted as given, so "80" becomes "$AT80#"; the low and high pressure
        // setters follow the same pattern with "AL" and "AU".
        String cmd = "$AT"+value+"#";
        writeDataToUart(uartManager, cmd.getBytes());
    }
    /**
     * 设置低压报警值
     */
    public static final void setTmpsLowPressureAlart(TmpsICommunicator uartManager, String value){
        String cmd = "$AL"+value+"#";
        writeDataToUart(uartManager, cmd.getBytes());
    }
    /**
     * 设置高压报警值
     */
    public static final void setTmpsUpperPressureAlart(TmpsICommunicator uartManager, String value){
        String cmd = "$AU"+value+"#";
        writeDataToUart(uartManager, cmd.getBytes());
    }

    /**
     * 请求发射器的ID替换
     */
    public static final void requestTmpsExchangeID(TmpsICommunicator uartManager, String position){
        // An empty position sends nothing.
        if (position.equals(""))
            return;
        String cmd = "$E"+position+"#";
        writeDataToUart(uartManager, cmd.getBytes());
    }
    /**
     * 请求某一个位置的发射器配对
     */
    public final static void requestPositionTmpsPair(TmpsICommunicator uartManager , String position){
        String cmd = "$L"+position+"#";
        writeDataToUart(uartManager, cmd.getBytes());
    }
    /**
     * 请求某一个位置的发射器信息
     */
    public final static void requestPositionTmpsInfo(TmpsICommunicator uartManager , String position){
        String cmd = "$W"+position+"#";
        writeDataToUart(uartManager, cmd.getBytes());
    }
    /**
     * 请求停止配对
     */
    public final static void requestCancelPair(TmpsICommunicator uartManager){
        String cmd = "$LX#";
        writeDataToUart(uartManager, cmd.getBytes());
    }
    /**
     * 请求取消自动查询
     */
    public final static void requestCancelAutoQuery(TmpsICommunicator uartManager){
        String cmd = "$T1#";
        writeDataToUart(uartManager, cmd.getBytes());
    }
    /**
     * 请求报警值
     */
    public final static void requestAllAlartValue(TmpsICommunicator uartManager){
        String cmd = "$T5#";
        writeDataToUart(uartManager, cmd.getBytes());
    }
    /**
     * 请求所有位置发射器的ID
     */
    public static final void requestAllTmpsId(TmpsICommunicator uartManager){
        String cmd = "$T4#";
        writeDataToUart(uartManager, cmd.getBytes());
    }
    /**
     * 请求恢复出厂设置
     */
    public static final void requestRestoreFactory(TmpsICommunicator uartManager){
        String cmd = "$R#";
        writeDataToUart(uartManager, cmd.getBytes());
    }
    /**
     * 请求所有位置发射器的详细信息
     */
    public static final void requestAllTmpsInfo(TmpsICommunicator uartManager){
        String cmd = "$TO#";
        writeDataToUart(uartManager, cmd.getBytes());
    }


    /**
     * 直接写数据到串口
     */
    private final static void writeDataToUart(TmpsICommunicator uartManager , byte[] data){
        // The log records whether the communicator is null. A failed write, including one on a
        // null communicator, ends in a printed stack trace, and the command is not sent again.
        Log.i("test", "mCommunicator="+(null==uartManager)+" cmd="+getIndCommand(data));
        try {
            uartManager.writeData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
