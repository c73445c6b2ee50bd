/*
 * Converts a TmpsBean into display units and sends it as JSON in a broadcast. Temperatures and
 * pressures are converted by the helpers below, using the unit keys in AuthPreferences. The unit
 * codes themselves are copied into the sent bean, and the alarm flags pass through unchanged.
 * getPressureByUnit repeats the pressure arithmetic for a unit given by the caller and returns
 * text.
 */
package com.alveren.tmps;

import android.content.Context;
import android.content.Intent;

import com.alveren.tmps.aidl.TmpsBean;
import com.alveren.tmps.util.DataUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TmpsUtil {
    /**
     * One shared DecimalFormat with one decimal place; it writes a point in every locale, so that
     * Float.parseFloat reads its text back.
     */
    private static final DecimalFormat df = new DecimalFormat("0.0",
            DecimalFormatSymbols.getInstance(Locale.US));

    public static void sendCustomBroadcast(Context context, TmpsBean tmpsBean) {
        SendBrocastBean sendBean=new SendBrocastBean();
        sendBean.setmLeftFrontTemp(getTempeByRec(tmpsBean.getmLeftFrontTemp()));
        sendBean.setmLeftBackTemp(getTempeByRec(tmpsBean.getmLeftBackTemp()));
        sendBean.setmRightFrontTemp(getTempeByRec(tmpsBean.getmRightFrontTemp()));
        sendBean.setmRightBackTemp(getTempeByRec(tmpsBean.getmRightBackntTemp()));
        sendBean.setmLeftFrontPressure(getPressureByRec(tmpsBean.getmLeftFrontPressure()));
        sendBean.setmLeftBackPressure(getPressureByRec(tmpsBean.getmLeftBackPressure()));
        sendBean.setmRightFrontPressure(getPressureByRec(tmpsBean.getmRightFrontPressure()));
        sendBean.setmRightBackPressure(getPressureByRec(tmpsBean.getmRightBackntPressure()));
        // Defaults to 1 when the key was never stored; unit codes 1 to 3 are copied, and any other
        // value is sent as 0.
        int mPressureType = AuthPreferences.getInt("tmps_pressure_key", 1);

        switch (mPressureType) {
            case 1:
                sendBean.setmPressureUnit(1);
                break;
            case 2:
                sendBean.setmPressureUnit(2);
                break;
            case 3:
                sendBean.setmPressureUnit(3);
                break;
            default:
                sendBean.setmPressureUnit(0);
                break;
        }

        // The temperature unit is 1 only for a stored 1 and 0 otherwise, matching the test in
        // getTempeByRec.
        if (1 == AuthPreferences.getInt("tmps_temperature_key", 0)) {
            sendBean.setmTemperatureUnit(1);
        }else{
            sendBean.setmTemperatureUnit(0);
        }

        sendBean.setmLeftFrontLossEffects(tmpsBean.getmLeftFrontLossEffects());
        sendBean.setmLeftBackLossEffects(tmpsBean.getmLeftBackLossEffects());
        sendBean.setmRightFrontLossEffects(tmpsBean.getmRightFrontLossEffects());
        sendBean.setmRightBackLossEffects(tmpsBean.getmRightBackntLossEffects());
        sendBean.setmLeftFrontLowPower(tmpsBean.getmLeftFrontLowPower());
        sendBean.setmLeftBackLowPower(tmpsBean.getmLeftBackLowPower());
        sendBean.setmRightFrontLowPower(tmpsBean.getmRightFrontLowPower());
        sendBean.setmRightBackLowPower(tmpsBean.getmRightBackntLowPower());
        sendBean.setmLeftFrontHighTemperature(tmpsBean.getmLeftFrontHighTemperature());
        sendBean.setmLeftBackHighTemperature(tmpsBean.getmLeftBackHighTemperature());
        sendBean.setmRightFrontHighTemperature(tmpsBean.getmRightFrontHighTemperature());
        sendBean.setmRightBackHighTemperature(tmpsBean.getmRightBackntHighTemperature());

        sendBean.setmLeftFrontHighPressure(tmpsBean.getmLeftFrontHighPressure());
        sendBean.setmLeftBackHighPressure(tmpsBean.getmLeftBackHighPressure());
        sendBean.setmRightFrontHighPressure(tmpsBean.getmRightFrontHighPressure());
        sendBean.setmRightBackHighPressure(tmpsBean.getmRightBackntHighPressure());

        sendBean.setmLeftFrontLowPressure(tmpsBean.getmLeftFrontLowPressure());
        sendBean.setmLeftBackLowPressure(tmpsBean.getmLeftBackLowPressure());
        sendBean.setmRightFrontLowPressure(tmpsBean.getmRightFrontLowPressure());
        sendBean.setmRightBackLowPressure(tmpsBean.getmRightBackntLowPressure());


        Intent intent = new Intent();
        // Gson serialises the bean into a string under the extra "my_custom_extra_data", so
        // receivers read it as JSON text.
        intent.putExtra("my_custom_extra_data", DataUtil.getGson().toJson(sendBean));
        intent.setAction("com.example.tmps.CUSTOM_BROADCAST");
        context.sendBroadcast(intent);
    }

    /**
     * Raw values carry an offset of 40. A raw 65 gives 25 in unit 0, and in unit 1 gives 25 × 1.8
     * + 32 = 77.0, rounded to one decimal through df.
     */
    private static float getTempeByRec(int temp) {
        int mTemperType = AuthPreferences.getInt("tmps_temperature_key", 0);
        if (1 == mTemperType)
            return Float.parseFloat(df.format((float) ((temp - 40) * 1.8 + 32.0)));
        else {
            return temp - 40;
        }
    }


    /**
     * Divides the raw value by a unit-specific factor. A raw 2900 gives 20.0 for unit 1, 2000.0
     * for unit 2, 2900 / 10 / 14.5 = 20.0 for unit 3, and 290.0 otherwise. Only the first three
     * pass through df, which rounds half-even by default.
     */
    private static float getPressureByRec(float pressure) {
        int mPressureType = AuthPreferences.getInt("tmps_pressure_key", 1);
        String format = null;
        switch (mPressureType) {
            case 1:
                format = df.format(pressure / 145.0f);
                break;
            case 2:
                format = df.format(pressure / 145.0f * 100);
                break;
            case 3:
                format = df.format((float) (pressure / 10.0f / 14.5));
                break;
            default:
                // No DecimalFormat is used here, so the full float text is parsed back; for
                // example, 2905 becomes 290.5.
                format = (pressure / 10.0f) + "";
                break;
        }
        return Float.parseFloat(format);
    }

    /**
     * Same mapping as getPressureByRec, but the unit comes from the caller and the text is
     * returned as is; an unknown unit gives the plain division as a string.
     */
    public static String getPressureByUnit(float pressure, int mPressureType) {
        String format = "";
        if (2 == mPressureType) {
            format = df.format(pressure / 145.0f * 100);
        }

        else if (1 == mPressureType) {
            format = df.format(pressure / 145.0f);
        }

        else if (3 == mPressureType) {
            format = df.format((float) (pressure / 10.0f / 14.5));
        }
        else {
            format = (pressure / 10.0f) + "";
        }
        return format;
    }

}
