/*
 * Saves the incoming maximum and minimum pressures through AuthPreferences, then sets a low flag
 * and a high flag on each of the four wheels of the same TmpsBean. Each flag is set by comparing
 * the wheel's pressure with the threshold read back from AuthPreferences, multiplied by ten. A
 * wheel whose temperature reads zero has both flags cleared without any comparison. The passed
 * object is changed in place and also returned.
 */
package com.alveren.tmps;

import com.alveren.tmps.aidl.TmpsBean;

public class TempUtil20231224 {

    public static TmpsBean tempSetLowHighPreAlarmStatus(TmpsBean tmpsInfo) {
        // Both thresholds are written before any wheel is checked, so every comparison below reads
        // preferences only after this bean's limits have been saved.
        AuthPreferences.saveHightAlartPressure(tmpsInfo.getmPressureMax());
        AuthPreferences.saveLowAlartPressure(tmpsInfo.getmPressureMin());

        // All four pressures are read once up front. Each flag below is 1 when the pressure is out
        // of range and 0 otherwise.
        float leftFrontPre = tmpsInfo.getmLeftFrontPressure();
        float leftBackPre = tmpsInfo.getmLeftBackPressure();
        float rightFrontPre = tmpsInfo.getmRightFrontPressure();
        float rightBackPre = tmpsInfo.getmRightBackntPressure();

        // A temperature of exactly zero skips both comparisons for this wheel and forces both of
        // its flags to 0, whatever its pressure.
        if (tmpsInfo.getmLeftFrontTemp() == 0) {
            tmpsInfo.setmLeftFrontLowPressure(0);
            tmpsInfo.setmLeftFrontHighPressure(0);
        } else {
            // The comparison is strict. With a low threshold of 2.0 the limit is 20, so a pressure
            // of 19.5 sets the flag to 1 and a pressure of 20 leaves it at 0.
            if (leftFrontPre < AuthPreferences.getLowAlartPressure() * 10) {
                tmpsInfo.setmLeftFrontLowPressure(1);
            } else {
                tmpsInfo.setmLeftFrontLowPressure(0);
            }

            // This is also strict. With a high threshold of 3.0, a pressure of 30 leaves the flag
            // at 0 and 30.1 sets it to 1.
            if (leftFrontPre > AuthPreferences.getHightAlartPressure() * 10) {
                tmpsInfo.setmLeftFrontHighPressure(1);
            } else {
                tmpsInfo.setmLeftFrontHighPressure(0);
            }

        }

        if (tmpsInfo.getmLeftBackTemp() == 0) {
            tmpsInfo.setmLeftBackLowPressure(0);
            tmpsInfo.setmLeftBackHighPressure(0);
        } else {
            if (leftBackPre < AuthPreferences.getLowAlartPressure() * 10) {
                tmpsInfo.setmLeftBackLowPressure(1);
            } else {
                tmpsInfo.setmLeftBackLowPressure(0);
            }

            if (leftBackPre > AuthPreferences.getHightAlartPressure() * 10) {
                tmpsInfo.setmLeftBackHighPressure(1);
            } else {
                tmpsInfo.setmLeftBackHighPressure(0);
            }

        }

        if (tmpsInfo.getmRightFrontTemp() == 0) {
            tmpsInfo.setmRightFrontLowPressure(0);
            tmpsInfo.setmRightFrontHighPressure(0);
        } else {
            if (rightFrontPre < AuthPreferences.getLowAlartPressure() * 10) {
                tmpsInfo.setmRightFrontLowPressure(1);
            } else {
                tmpsInfo.setmRightFrontLowPressure(0);
            }

            if (rightFrontPre > AuthPreferences.getHightAlartPressure() * 10) {
                tmpsInfo.setmRightFrontHighPressure(1);
            } else {
                tmpsInfo.setmRightFrontHighPressure(0);
            }

        }


        // The rear-right wheel follows the same pattern through the RightBacknt accessors, which
        // are the only getters and setters used for that wheel.
        if (tmpsInfo.getmRightBackntTemp() == 0) {
            tmpsInfo.setmRightBackntLowPressure(0);
            tmpsInfo.setmRightBackntHighPressure(0);
        } else {
            if (rightBackPre < AuthPreferences.getLowAlartPressure() * 10) {
                tmpsInfo.setmRightBackntLowPressure(1);
            } else {
                tmpsInfo.setmRightBackntLowPressure(0);
            }

            if (rightBackPre > AuthPreferences.getHightAlartPressure() * 10) {
                tmpsInfo.setmRightBackntHighPressure(1);
            } else {
                tmpsInfo.setmRightBackntHighPressure(0);
            }
        }

        return tmpsInfo;
    }

}
