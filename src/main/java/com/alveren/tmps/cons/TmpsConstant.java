package com.alveren.tmps.cons;

/**
 * Shared constants for broadcast actions, the serial command strings and the keys and codes of
 * stored settings.
 */
public class TmpsConstant {
    /**
     * Intent actions match only on exact string equality, so these spellings, including LAUNAGE,
     * must stay identical wherever they are sent or filtered.
     */
    public static final String  TMPS_ACTION_SERVICE = "com.android.ACTION_START_TMPS";
    public static final String TMPS_CHANGE_LAUNAGE_ACTION = "com.alveren.CHANGE_LAUNAGE_ACTION";
    /**
     * Same text as the platform's Intent.ACTION_BOOT_COMPLETED.
     */
    public static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    /**
     * The cmd to communicate with the tmps
     *
     */
    public interface TmpsCmd {
        /** start to match the client id */
        public static final String  CMD_START_PAIR = "$L0#";
        /** cancel to match the client id */
        public static final String  CMD_CANCEL_PAIR = "$LX#";
        /** query the information of the TMPS*/
        public static final String  CMD_QUERY_TMPS_INFO = "$W1#";
        /** 取消自动查询 */
        public static final String  CMD_CANCEL_AUTO_QUERY = "$T1#";
        /** 开启自动查询 */
        public static final String  CMD_AUTO_QUERY_MODE = "$TO#";
        /** restore to factory*/
        public static final String  CMD_RESTORE_FACTORY = "$R#";
        /** query the alart value of tmps*/
        public static final String  CMD_QUERY_TMPS_ALART_VALUE = "$T5#";
        /** Querying tmps id*/
        public static final String  CMD_QUERY_TMPS_ID = "$T4#";
        /** 开始匹配 */
        public static final String IND_START_PAIR = "A";
        /** 匹配成功 */
        public static final String IND_PAIR_SUCCESS = "S";
        /** 匹配失败 */
        public static final String IND_PAIR_FAILED = "E";
        /** 交换位置 */
        public static final String IND_EXCHANGE_RESULT = "EXS#";
        /** restore to factory */
        public static final String IND_RESTORE_FACTORY = "RS#";

        /**
         * Outgoing commands are framed as $...#. These indications carry only the trailing #, and
         * the single-letter pairing indications carry none.
         */
        public static final String IND_TEMPERATURE_TTT = "TttS#";

        public static final String IND_PRESSURE_LPP = "LppS#";

        public static final String IND_PRESSURE_UPP = "UppS#";

    }

    /**
     * Message type bytes start at 1, so 0 is not used for any type. Position indices run 0 to 3 as
     * left front, right front, left back, right back, which is not the field order of
     * SendBrocastBean, so map positions by name. Sound on is 0 and off is 1, the opposite polarity
     * of the alert window open 1 and close 0. Pressure unit codes run 0 to 3.
     */
    public interface TmpsInd {
        /**
         * The tire information from the tmps
         */
        public static final byte TMPS_BASE_INFO = 1;
        /**
         * The current setting information  of tmps
         */
        public static final byte TMPS_SETTING_INFO = 2;
        /**
         * The pairing status of the tmps
         */
        public static final byte TMPS_PAIR_STATUS = 3;
        /**
         * The result of an operation.
         */
        public static final byte TMPS_OPERATE_RESULT = 4;

        /** left front position */
        public static final int TMPS_LEFT_FRONT_POSITION = 0x00;
        /** right front position */
        public static final int TMPS_RIGHT_FRONT_POSITION = 0x01;
        /** left back position */
        public static final int TMPS_LEFT_BACK_POSITION = 0x02;
        /** right back position */
        public static final int TMPS_RIGHT_BACK_POSITION = 0x03;
        /** Celsius degrees */
        public static final int TMPS_TEMP_UNIT_SHESHIDU = 0x00;
        /** Fahrenheit */
        public static final int TMPS_TEMP_UNIT_SHESHIF = 0x01;
        /** show tmps dialog key */
        public static final String TMPS_SYSTEM_ALERT_WINDOW_KEY = "tmps_system_alert_window_key";
        /**show tmps dialog open */
        public static final int TMPS_SYSTEM_ALERT_WINDOW_OPEN = 0x01;
        /**show tmps dialog close */
        public static final int TMPS_SYSTEM_ALERT_WINDOW_CLOSE = 0x00;
        /** Celsius degrees  string*/
        public static final String TMPS_TEMP_STR_UNIT_SHESHIDU = "℃";
        /** Fahrenheit  string*/
        public static final String TMPS_TEMP_STR_UNIT_SHESHIF = "℉";
        /** Save the temperature key*/
        public static final String TMPS_TEMP_KEY = "tmps_temperature_key";
        /** Start temperature alarm sound key */
        public static final String TMPS_SOUND_KEY = "tmps_sound_key";
        /** 开启温度报警音 */
        public static final int TMPS_TEMP_SOUND_ON = 0x00;
        /** 关闭温度报警音 */
        public static final int TMPS_TEMP_SOUND_OFF = 0x01;

        /** PSI 单位 */
        public static final int TMPS_PRESSURE_UNIT_PSI = 0x00;
        /** BAR 单位 */
        public static final int TMPS_PRESSURE_UNIT_BAR = 0x01;
        /** KPA 单位 */
        public static final int TMPS_PRESSURE_UNIT_KPA = 0x02;
        /** KG 单位 */
        public static final int TMPS_PRESSURE_UNIT_KG = 0x03;

        /** PSI 单位字符 */
        public static final String TMPS_PRESSURE_STR_UNIT_PSI = "Psi";
        /** BAR 单位字符 */
        public static final String TMPS_PRESSURE_STR_UNIT_BAR = "Bar";
        /** KPA 单位字符 */
        public static final String TMPS_PRESSURE_STR_UNIT_KPA = "Kpa";
        /** KG 单位字符 */
        public static final String TMPS_PRESSURE_STR_UNIT_KG = "Kg";
        /** Save the pressure key */
        public static final String TMPS_PRESSURE_KEY = "tmps_pressure_key";
        /** Jianti */
        public static final int TMPS_LANGUAGE_JIANTI = 0X00;
        /** Vietnamese */
        public static final int TMPS_LANGUAGE_VN = 0X01;
        /** English */
        public static final int TMPS_LANGUAGE_ENGLISH = 0X02;
        /** Save the language key */
        public static final String TMPS_LANGUAGE_KEY = "tmps_language_key";


    }
}
