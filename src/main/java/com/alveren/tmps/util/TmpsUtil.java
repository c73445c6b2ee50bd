package com.alveren.tmps.util;

import com.torlator.fragment.SettingFragment;

import java.text.DecimalFormat;

/**
 * The setting screen's threshold texts and encoding, as SettingFragment does them, for a given
 * unit: pressure 0 psi, 1 bar, 2 kPa, 3 kg; temperature 0 Celsius, 1 Fahrenheit.
 */
public class TmpsUtil {

	private static final DecimalFormat df = new DecimalFormat("0.0");

	/** yaliPsi is ten times the psi value. */
	public static String getPressure(float yaliPsi, int pressureUnit) {
		String pressure = yaliPsi / 10 + "Psi";
		if (2 == pressureUnit) {
			pressure = df.format(yaliPsi / 10 * 6.895) + "Kpa";
		} else if (1 == pressureUnit) {
			pressure = df.format(yaliPsi / 145) + "Bar";
		} else if (3 == pressureUnit) {
			pressure = df.format((float) (yaliPsi / 10 / 14.5)) + "Kg";
		}
		return pressure;
	}

	public static String getTemperature(int sheShiDu, int temperatureUnit) {
		String temperature = String.valueOf(sheShiDu) + "℃";
		if (1 == temperatureUnit) {
			temperature = df.format((float) (sheShiDu * 1.8 + 32)) + "℉";
		}
		return temperature;
	}

	public static byte[] intToByte(int res) {
		return SettingFragment.intToByte(res);
	}

	public static String bytesToHexString(byte[] src) {
		return SettingFragment.bytesToHexString(src);
	}
}
