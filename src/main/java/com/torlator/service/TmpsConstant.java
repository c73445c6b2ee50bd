/*
 * Holds the constants shared by the tire-pressure service: byte codes for the kinds of change it
 * reports, Settings.System keys, numeric codes for units, sound, language and wheel position with
 * their display labels, the ASCII frames sent to and received from the serial device, and
 * broadcast action names. Fields declared in an interface are implicitly public static final, so
 * each value is a compile-time constant. TmpsService.notifyCallback switches on the TmpsInd byte
 * codes, and TmpsProtocalUtils reads the sound key.
 */
package com.torlator.service;

public class TmpsConstant {

	public interface TmpsInd {
		/** 基本信息指示命令 */
		public byte TMPS_BASE_INFO = 0x01;
		/** 系统设置指示命令 */
		public byte TMPS_SETTING_INFO = 0x02;
		/** 配对状态指示命令 */
		public byte TMPS_PAIR_STATUS = 0x03;
		/** 操作结果（ID匹配，回复原厂） */
		public byte TMPS_OPERATE_RESULT = 0x04;

		/** TMPS 参数保存 Key */
		public String TMPS_PRESSURE_KEY = "tmps_pressure_key";
		/**
		 * TMPS_SOUND_KEY is the entry TmpsProtocalUtils reads and writes, using 0 as the default
		 * when it has never been set.
		 */
		public String TMPS_TEMP_KEY = "tmps_temperature_key";
		public String TMPS_SOUND_KEY = "tmps_sound_key";
		public String TMPS_LANGUAGE_KEY = "tmps_language_key";

		/** TMPS 胎压单位 */
		public int TMPS_PRESSURE_UNIT_PSI = 0;
		/**
		 * Unit codes run 0 to 3 and pair by name with the labels below, so TMPS_PRESSURE_UNIT_BAR
		 * = 1 goes with TMPS_PRESSURE_STR_UNIT_BAR = "Bar".
		 */
		public int TMPS_PRESSURE_UNIT_BAR = 1;
		public int TMPS_PRESSURE_UNIT_KPA = 2;
		public int TMPS_PRESSURE_UNIT_KG = 3;
		public String TMPS_PRESSURE_STR_UNIT_PSI = "Psi";
		public String TMPS_PRESSURE_STR_UNIT_BAR = "Bar";
		public String TMPS_PRESSURE_STR_UNIT_KPA = "Kpa";
		public String TMPS_PRESSURE_STR_UNIT_KG = "Kg";

		/** TMPS 温度单位 */
		public int TMPS_TEMP_UNIT_SHESHIDU = 0;
		public int TMPS_TEMP_UNIT_SHESHIF = 1;
		public String TMPS_TEMP_STR_UNIT_SHESHIDU = "℃";
		public String TMPS_TEMP_STR_UNIT_SHESHIF = "℉";

		/** TMPS SOUND */
		public int TMPS_TEMP_SOUND_ON = 0;
		/**
		 * Sound on is 0, so the default of 0 that getIsCurrentSoundOn returns for a missing entry
		 * means sound on.
		 */
		public int TMPS_TEMP_SOUND_OFF = 1;

		/** TMPS 语言 */
		public int TMPS_LANGUAGE_JIANTI = 0;
		public int TMPS_LANGUAGE_FANTI = 1;
		public int TMPS_LANGUAGE_ENGLISH = 2;

		/** TMPS 位置 */
		public int TMPS_LEFT_FRONT_POSITION = 0;
		/**
		 * Wheel positions take the four values 0 to 3.
		 */
		public int TMPS_RIGHT_FRONT_POSITION = 1;
		public int TMPS_LEFT_BACK_POSITION = 2;
		public int TMPS_RIGHT_BACK_POSITION = 3;

	}

	/**
	 * Frames are ASCII text between the "$" and "#" markers that TmpsProtocal defines.
	 * TmpsProtocalUtils writes its own copies of these literals, so editing a value here leaves
	 * its requests unchanged.
	 */
	public interface TmpsCmd {
		/** TMPS 命令 */
		public String CMD_QUERY_TMPS_INFO = "$W1#";// 请求TMPS自动查询
		public String CMD_AUTO_QUERY_MODE = "$TO#";// 进入自动查询模式
		public String CMD_START_PAIR = "$L0#";// 开始配对
		public String CMD_CANCEL_PAIR = "$LX#";// 取消配对
		public String CMD_CANCEL_AUTO_QUERY = "$T1#";// 取消自查询，避免主机重复自查状态，导致直接查询出现问题
		public String CMD_QUERY_TMPS_ALART_VALUE = "$T5#";// 查询上下限
		public String CMD_QUERY_TMPS_ID = "$T4#";// 配对TMPS确认ID
		public String CMD_RESTORE_FACTORY = "$R#";// 恢复原厂设置

		/** TMPS 指示 */
		public String IND_START_PAIR = "A";// 开始配对
		/**
		 * These are the status letters and tails that the device sends back in its reply frames.
		 */
		public String IND_PAIR_SUCCESS = "S";// 配对成功
		public String IND_PAIR_FAILED = "E";// 配对失败
		public String IND_TEMPERATURE_TTT = "TttS#";// 温度差过大 （前，后）
		public String IND_PRESSURE_UPP = "UppS#";// 高胎压 (前，后)
		public String IND_PRESSURE_LPP = "LppS#";// 低胎压压 (前，后)
		public String IND_EXCHANGE_RESULT = "EXS#";// 轮胎互换 （结果）
		public String IND_RESTORE_FACTORY = "RS#";// 轮胎原厂 （结果）

	}

	/** TMPS广播 Action */
	public static final String TMPS_ACTION_SERVICE = "com.android.ACTION_START_TMPS";
	/**
	 * These are intent action strings used for broadcasts.
	 */
	public static final String TMPS_CHANGE_LAUNAGE_ACTION = "com.alveren.CHANGE_LAUNAGE_ACTION";
}
