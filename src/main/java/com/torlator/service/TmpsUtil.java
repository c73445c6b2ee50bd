/*
 * Converts one raw tire-monitoring reading into display units and publishes it as a JSON
 * broadcast. sendCustomBroadcast passes each wheel's temperature and pressure through the two
 * converters, which read the unit choices from AuthPreferences. It then copies the per-wheel alarm
 * flags unchanged, serializes the bean with DataUtil's Gson and sends it in an Intent. The unit
 * fields and the converters read the same preference keys with the same defaults, so numbers and
 * unit labels agree only while those preferences stay unchanged between the reads.
 */
package com.torlator.service;

import android.content.Context;
import android.content.Intent;

import com.alveren.tmps.AuthPreferences;
import com.alveren.tmps.SendBrocastBean;
import com.alveren.tmps.util.DataUtil;
import com.torlator.service.aidl.TmpsBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TmpsUtil {
    /**
     * Both converters share this to round values to one decimal place. It writes a point in every
     * locale, so that Float.parseFloat reads its text back.
     */
    private static final DecimalFormat df = new DecimalFormat("0.0",
            DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Builds a fresh SendBrocastBean on every call and fills it wheel by wheel. Temperatures and
     * pressures are converted, while the loss, low-power, high-temperature, high-pressure and
     * low-pressure flags are copied as they are.
     */
    public static void sendCustomBroadcast(Context context, TmpsBean mTmpsBean) {
        SendBrocastBean brocastBean = new SendBrocastBean();
        brocastBean.setmLeftFrontTemp(getTemperature(mTmpsBean.getmLeftFrontTemp()));
        brocastBean.setmLeftBackTemp(getTemperature(mTmpsBean.getmLeftBackTemp()));
        brocastBean.setmRightFrontTemp(getTemperature(mTmpsBean.getmRightFrontTemp()));
        brocastBean.setmRightBackTemp(getTemperature(mTmpsBean.getmRightBackntTemp()));

        brocastBean.setmLeftFrontPressure(getPressure(mTmpsBean.getmLeftFrontPressure()));
        brocastBean.setmLeftBackPressure(getPressure(mTmpsBean.getmLeftBackPressure()));
        brocastBean.setmRightFrontPressure(getPressure(mTmpsBean.getmRightFrontPressure()));
        brocastBean.setmRightBackPressure(getPressure(mTmpsBean.getmRightBackntPressure()));

        // Uses the same key and default as getPressure. Codes 1 to 3 pass through, and any other
        // code becomes 0, which matches the converter's default branch that only divides by ten.
        int pressureType = AuthPreferences.getInt("tmps_pressure_key", 1);
        switch (pressureType) {
            case 1:
                brocastBean.setmPressureUnit(1);
                break;
            case 2:
                brocastBean.setmPressureUnit(2);
                break;
            case 3:
                brocastBean.setmPressureUnit(3);
                break;
            default:
                brocastBean.setmPressureUnit(0);
                break;
        }
        // Any value other than 1 is sent as 0, just as getTemperature treats every value except 1
        // as its non-Fahrenheit case.
        int tempType = AuthPreferences.getInt("tmps_temperature_key", 0);
        if (tempType == 1) {
            brocastBean.setmTemperatureUnit(1);
        } else {
            brocastBean.setmTemperatureUnit(0);
        }
        brocastBean.setmLeftFrontLossEffects(mTmpsBean.getmLeftFrontLossEffects());
        brocastBean.setmLeftBackLossEffects(mTmpsBean.getmLeftBackLossEffects());
        brocastBean.setmRightFrontLossEffects(mTmpsBean.getmRightFrontLossEffects());
        brocastBean.setmRightBackLossEffects(mTmpsBean.getmRightBackntLossEffects());

        brocastBean.setmLeftFrontLowPower(mTmpsBean.getmLeftFrontLowPower());
        brocastBean.setmLeftBackLowPower(mTmpsBean.getmLeftBackLowPower());
        brocastBean.setmRightFrontLowPower(mTmpsBean.getmRightFrontLowPower());
        brocastBean.setmRightBackLowPower(mTmpsBean.getmRightBackntLowPower());

        brocastBean.setmLeftFrontHighTemperature(mTmpsBean.getmLeftFrontHighTemperature());
        brocastBean.setmLeftBackHighTemperature(mTmpsBean.getmLeftBackHighTemperature());
        brocastBean.setmRightFrontHighTemperature(mTmpsBean.getmRightFrontHighTemperature());
        brocastBean.setmRightBackHighTemperature(mTmpsBean.getmRightBackntHighTemperature());

        brocastBean.setmLeftFrontHighPressure(mTmpsBean.getmLeftFrontHighPressure());
        brocastBean.setmLeftBackHighPressure(mTmpsBean.getmLeftBackHighPressure());
        brocastBean.setmRightFrontHighPressure(mTmpsBean.getmRightFrontHighPressure());
        brocastBean.setmRightBackHighPressure(mTmpsBean.getmRightBackntHighPressure());

        brocastBean.setmLeftFrontLowPressure(mTmpsBean.getmLeftFrontLowPressure());
        brocastBean.setmLeftBackLowPressure(mTmpsBean.getmLeftBackLowPressure());
        brocastBean.setmRightFrontLowPressure(mTmpsBean.getmRightFrontLowPressure());
        brocastBean.setmRightBackLowPressure(mTmpsBean.getmRightBackntLowPressure());

        // 创建一个Intent对象
        Intent intent = new Intent();
        // Receivers get the whole bean as one JSON string under this extra key, not as separate
        // extras, so they must parse it.
        intent.putExtra("my_custom_extra_data", DataUtil.getGson().toJson(brocastBean));
        // 设置Action
        intent.setAction("com.zestech.tmps.CUSTOM_BROADCAST");
        // 发送广播
        context.sendBroadcast(intent);
    }

    /**
     * The raw value carries an offset of 40. For example, 65 becomes 25, and with tempType 1 that
     * is 25 × 1.8 + 32 = 77.0. Only the Fahrenheit result is rounded through df; the other branch
     * is always a whole number.
     */
    private static float getTemperature(int temp) {
        float mTemp;
        int tempType = AuthPreferences.getInt("tmps_temperature_key", 0);
        if (1 == tempType) {
            int val = temp - 40;
            mTemp = Float.parseFloat(df.format((float) (val * 1.8 + 32)));
        } else {
            mTemp = temp - 40;
        }
        return mTemp;
    }

    /**
     * Examples for a raw value of 320: type 2 gives 320 / 145 × 100 ≈ 220.69, sent as 220.7; types
     * 1 and 3 give about 2.21, sent as 2.2; any other type gives 32.0, unrounded.
     */
    private static float getPressure(float pressure) {
        float mPressure;
        String val;
        int pressureType = AuthPreferences.getInt("tmps_pressure_key", 1);
        switch (pressureType) {
            case 2:
                val = df.format(pressure / 145 * 100);
                break;
            case 3:
                val = df.format((float) (pressure / 10 / 14.5));
                break;
            case 1:
                val = df.format(pressure / 145);
                break;
            default:
                val = String.valueOf(pressure / 10);
                break;
        }
        // Parsing works because df writes a point in every locale, and String.valueOf in the
        // default branch writes a point as well.
        mPressure = Float.parseFloat(val);
        return mPressure;
    }
}
