/*
 * Holds the shared constants for the tire pressure feature. These are intent action strings, byte
 * codes for indication kinds, preference keys paired with integer option codes, and command and
 * reply strings.
 */
package com.alveren.tmps;

public class TmpsConstant {
    /**
     * TmpsController.getServiceIntent uses this action, together with an explicit package, to bind
     * to the service.
     */
    public static final String TMPS_ACTION_SERVICE = "com.android.ACTION_START_TMPS";

    /**
     * This is the platform's standard boot-completed broadcast action.
     */
    public static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";

    public static final String TMPS_CHANGE_LAUNAGE_ACTION = "com.alveren.CHANGE_LAUNAGE_ACTION";


    /**
     * Groups the indication kind codes, the preference keys with their option values, and the
     * wheel position codes.
     */
    public interface TmpsInd {
        /**
         * The four indication kinds are distinct bytes numbered 1 to 4.
         */
        public static final byte TMPS_BASE_INFO = 0x01;
        public static final byte TMPS_SETTING_INFO = 0x02;
        public static final byte TMPS_PAIR_STATUS = 0x03;
        public static final byte TMPS_OPERATE_RESULT = 0x04;

        // TMPS_SETTING_PRESSURE_UNIT
        public static final String TMPS_PRESSURE_KEY = "tmps_pressure_key";

        /**
         * These display strings run in the same order as the integer codes below: Psi, Bar, Kpa,
         * Kg.
         */
        public static final String TMPS_PRESSURE_STR_UNIT_PSI = "Psi";
        public static final String TMPS_PRESSURE_STR_UNIT_BAR = "Bar";
        public static final String TMPS_PRESSURE_STR_UNIT_KPA = "Kpa";
        public static final String TMPS_PRESSURE_STR_UNIT_KG = "Kg";


        /**
         * The unit codes run from 0 to 3 in the same order as the strings above.
         */
        public static final int TMPS_PRESSURE_UNIT_PSI = 0x00;
        public static final int TMPS_PRESSURE_UNIT_BAR = 0x01;
        public static final int TMPS_PRESSURE_UNIT_KPA = 0x02;
        public static final int TMPS_PRESSURE_UNIT_KG = 0x03;

        // TMPS_SETTING_SHESHIDU_OR_SHESHIF
        public static final String TMPS_TEMP_KEY = "tmps_temperature_key";

        /**
         * The display symbols are Celsius first and Fahrenheit second, matching codes 0 and 1
         * below.
         */
        public static final String TMPS_TEMP_STR_UNIT_SHESHIDU = "℃";
        public static final String TMPS_TEMP_STR_UNIT_SHESHIF = "℉";

        public static final int TMPS_TEMP_UNIT_SHESHIDU = 0x00;
        public static final int TMPS_TEMP_UNIT_SHESHIF = 0x01;

        // TMPS_SETTING_TEMP_SOUND_ON_OR_OFF
        public static final String TMPS_SOUND_KEY = "tmps_sound_key";

        /**
         * For sound, 0 means on and 1 means off. This is the opposite of the alert window codes
         * below, so 1 does not mean enabled for every key.
         */
        public static final int TMPS_TEMP_SOUND_ON = 0x00;
        public static final int TMPS_TEMP_SOUND_OFF = 0x01;

        // TMPS_SETTING_SYSTEM_ALERT_WINDOW_ON_OR_OFF
        public static final String TMPS_SYSTEM_ALERT_WINDOW_KEY = "tmps_system_alert_window_key";

        /**
         * For the alert window, 1 means open and 0 means closed.
         */
        public static final int TMPS_SYSTEM_ALERT_WINDOW_OPEN = 0x01;
        public static final int TMPS_SYSTEM_ALERT_WINDOW_CLOSE = 0x00;

        //语言设置 保存
        public static final String TMPS_LANGUAGE_KEY = "tmps_language_key";
        /**
         * The language codes are 0 for Simplified Chinese, 1 for Vietnamese and 2 for English.
         */
        public static final int TMPS_LANGUAGE_JIANTI = 0;// 简体
        public static final int TMPS_LANGUAGE_VN = 1;// Tiếng Việt
        public static final int TMPS_LANGUAGE_ENGLISH = 2;// English

        /**
         * Both front positions come before both rear positions. Right front is 1 and left back is
         * 2, so the numbering does not go left side first.
         */
        public static final int TMPS_LEFT_FRONT_POSITION = 0x00;
        public static final int TMPS_RIGHT_FRONT_POSITION = 0x01;
        public static final int TMPS_LEFT_BACK_POSITION = 0x02;
        public static final int TMPS_RIGHT_BACK_POSITION = 0x03;
    }

    /**
     * Each outgoing command string starts with '$' and ends with '#'. The reply strings further
     * down are shorter and mostly end in '#'.
     */
    public interface TmpsCmd {
        //配对
        public static final String CMD_START_PAIR = "$L0#";
        /**
         * This cancels pairing and is the counterpart of CMD_START_PAIR.
         */
        public static final String CMD_CANCEL_PAIR = "$LX#";
        //恢复出厂设置
        public static final String CMD_RESTORE_FACTORY = "$R#";
        //设置自动查询模式
        public static final String CMD_AUTO_QUERY_MODE = "$TO#";
        /**
         * This stops the automatic querying that CMD_AUTO_QUERY_MODE starts.
         */
        public static final String CMD_CANCEL_AUTO_QUERY = "$T1#";


        //查询胎压信息
        public static final String CMD_QUERY_TMPS_INFO = "$W1#";

        //TMPS ID
        public static final String CMD_QUERY_TMPS_ID = "$T4#";

        //TMPS高压和预压值
        public static final String CMD_QUERY_TMPS_ALART_VALUE = "$T5#";

        //开始配对
        public static final String IND_START_PAIR = "A";
        //配对成功
        public static final String IND_PAIR_SUCCESS = "S";
        //配对失败
        public static final String IND_PAIR_FAILED = "E";

        //恢复出厂设置
        public static final String IND_RESTORE_FACTORY = "RS#";

        //交换结果
        public static final String IND_EXCHANGE_RESULT = "EXS#";


        /**
         * The three replies below share the "S#" ending and differ only in their first three
         * letters.
         */
        public static final String IND_PRESSURE_UPP = "UppS#";
        public static final String IND_PRESSURE_LPP = "LppS#";
        public static final String IND_TEMPERATURE_TTT = "TttS#";

    }
}
