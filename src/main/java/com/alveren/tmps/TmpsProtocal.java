/*
 * Holds the framing constants and byte helpers shared by the protocol subclasses and command
 * builders. These are big-endian conversion between ints and byte runs, UTF-8 string reads, and a
 * checksum whose byte range depends on the static USBTMPS switch. calCheckSumAndWriteEndOfData
 * puts that checksum into the last byte of a finished frame.
 */
package com.alveren.tmps;

import com.yt.uart.TmpsIUartProtocal;

import java.io.UnsupportedEncodingException;

public abstract class TmpsProtocal implements TmpsIUartProtocal {
    //请求的命令都以$开头 $
    public static final String HEAD = "$";
    //请求的命令都以#结尾 #
    public static final String TAIL = "#";

    public static final byte HEADCODE = (byte) 0xFF;
    public static final byte STARTFRAME = (byte) 0x55;

    /**
     * Public and mutable; calCheckSum reads it on every call to pick its byte range.
     */
    public static boolean USBTMPS = true;//区分是radio和usb的tmps


    /**
     * Reads length bytes as an unsigned big-endian number. {0x01, 0x2C} gives 300, and a lone 0xFF
     * gives 255 because negative bytes are lifted by 0x100.
     */
    public static final int byte2int(byte[] data, int offset, int length) {
        int integer = 0;
        for (int i=0; i<length; i++) {
            int movingBit = 8 * (length - 1 - i);
            int signedIntData = (int) data[offset + i];
            int unsignedIntData = signedIntData < 0 ? signedIntData + 0x100 : signedIntData;
            integer |= unsignedIntData << movingBit;
        }
        return integer;
    }

    /**
     * Writes the low length bytes of data big-endian, the inverse of byte2int; 300 with length 2
     * writes 0x01 0x2C.
     */
    public static final void int2byte(int data, byte[] rawData, int offset, int length) {
        for (int i=0; i<length; i++) {
            int movingBit = 8 * (length - 1 - i);
            rawData[offset + i] = (byte)(data>>movingBit & 0xFF);
        }
    }

    public static final String getString(byte[] rawData, int offset, int length){
        String result = "";
        try {
            // Only length - 1 bytes are decoded, so the last byte of the run is left out; on
            // failure the empty string is returned.
            result = new String(rawData, offset, length - 1, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 计算校验位
     * @param rawData   当前的数据
     * @param start     开始位置
     * @param end   结束位置
     * @return  返回校验数据
     */
    public static final byte calCheckSum(byte[] rawData, int start, int end){
        //我们的协议是普通版
        if (USBTMPS){
            //普通协议的校验方式: 用0x100减去其他的相加的值
            byte total = 0x00;
            if (rawData!=null) {
                //校验和是从数据长度位开始计算
                for (int i = start + 1; i < end - 1; i++) {
                    // Sums indexes start+1 through end-2, then takes the two's complement mod 256,
                    // so those bytes plus the checksum add to zero. For example, 0x10 and 0x20 sum
                    // to 0x30 and give 0xD0.
                    total += ((int) rawData[i]) & 0xFF;
                }
                total = (byte) (0x100 - total);
            }
            return total;
        }else {
            //我们项目
            byte CheckSum = 0x00;
            // This branch starts one byte later, at start+2.
            for (int i = start + 2; i < end - 1; i++){
                CheckSum += rawData[i];
            }
            return (byte) (0x100 - CheckSum);
        }
    }
    /**
     * 生成AT命令
     */
    public static final String createATCommand(String cmd){
        return HEAD + cmd + TAIL;
    }

    /**
     * 在数组中写入校验位
     */
    public static final void calCheckSumAndWriteEndOfData(byte[] rawData){
        // With start 0 and end set to the array length, the sum skips the head byte and the last
        // byte, which then receives the checksum.
        int len = rawData.length - 1;
        rawData[len] = calCheckSum(rawData, 0, rawData.length);
    }
}
