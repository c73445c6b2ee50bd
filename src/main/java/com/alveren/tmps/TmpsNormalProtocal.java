/*
 * Reads and builds two kinds of frame: text commands framed by "$" and "#", which
 * checkCompleteProtocal checks, and binary frames that start 0xFF 0x55 and whose third byte
 * chooses the layout. When that byte is zero, the length sits big-endian in bytes 3–4, and lingo,
 * command and data start at 5, 6 and 7. Otherwise that byte is the length itself, and they start
 * at 3, 4 and 5. Every getter and setter branches on that byte, so generateNullProtocal writes it
 * before setting the IDs.
 */
package com.alveren.tmps;

public class TmpsNormalProtocal extends TmpsProtocal {


    /**
     * Returns 1 when the array starts with "$", is longer than two bytes and has "#" at index
     * length-1. Returns -1 when only the head matches and -2 otherwise, so "$PS#" gives 1 and
     * "$PS" gives -1.
     */
    @Override
    public int checkCompleteProtocal(byte[] data, int offset, int length) {
        //协议第一个字符是$则认为是TMPS协议
        if (HEAD.equals(getHeadTail(data,0))){
            //最后一个是'#" 才是一条完整协议
            if (data.length > (HEAD.length() + TAIL.length())
                    && TAIL.equals(getHeadTail(data, length - 1))){
                return 1;
            }else {
                return -1;
            }
        }else {
            return -2;
        }
    }


    //获取指定位置的单个字符，用于判断头尾
    public static final String getHeadTail(byte[] data,int index){
        // Decodes only the one byte at index as UTF-8; an empty array returns null.
        if (data.length > 0){
            String headTail;
            try {
                headTail = new String(data, index, 1, "utf-8");
            }catch (Exception e){
                e.printStackTrace();
                headTail = new String(data, 2, data.length - 4);
            }
            return headTail;
        }
        return null;
    }






    public static final byte getLingoID(byte[] rawData){
        if (rawData[2] == 0x00){
            return rawData[5];
        }else{
            return rawData[3];
        }
    }
    public static final void setLingoID(byte value, byte[] rawData){
        if (rawData[2] == 0x00){
            rawData[5] = value;
        }else{
            rawData[3] = value;
        }
    }

    public static final int getCommandID(byte[] rawData){
        if (rawData[2] == 0x00){
            return byte2int(rawData, 6, 1);
        }else{
            return byte2int(rawData, 4, 1);
        }
    }

    public static final void setCommandID(int value, byte[] rawData){
        if (rawData[2] == 0x00){
            int2byte(value, rawData, 6, 1);
        }else{
            int2byte(value, rawData, 4, 1);
        }
    }

    public static final byte getProtocalDataStartOffset(byte[] rawData){
        if (rawData[2] == 0x00){
            return 7;
        }else{
            return 5;
        }
    }

    public static final int getProtocalLength(byte[] rawData){
        if (rawData[2] == 0x00){
            return byte2int(rawData, 3, 2);
        }else{
            return byte2int(rawData, 2, 1);
        }
    }
    public static final int getProtocalDataLength(byte[] data){
        // Subtracts three from the length field, so a short frame with 0x10 in byte 2 reports 13
        // data bytes.
        return getProtocalLength(data) - 2 - 1;
    }

    /**
     * More than 0xFF data bytes selects the long layout. A dataLength of 300 gives a 306-byte
     * array with 0x01 0x2C in bytes 3–4, while 0x10 gives 20 bytes with 0x10 in byte 2.
     */
    public static final byte[] generateNullProtocal(int dataLength, byte LingoID, int CommandID){
        byte[] newProtocol;
        if (dataLength > 0xFF){
            newProtocol = new byte[6 + dataLength];
            newProtocol[2] = 0x00;
            newProtocol[3] = (byte)(dataLength >> 8 & 0xFF);
            newProtocol[4] = (byte)(dataLength & 0xFF);
        }else{
            newProtocol = new byte[4 + dataLength];
            newProtocol[2] = (byte)dataLength;
        }
        newProtocol[0] = HEADCODE;
        newProtocol[1] = STARTFRAME;
        setLingoID(LingoID, newProtocol);
        setCommandID(CommandID, newProtocol);
        return newProtocol;
    }

}
