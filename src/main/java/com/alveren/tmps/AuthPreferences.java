/*
 * Stores and reads this app's settings as key–value pairs in one private SharedPreferences file.
 * Typed wrappers pair a fixed key with a default: language, the floating window's saved x and y
 * offsets, and two alert pressure thresholds. Every access goes through getSharedPreferences,
 * which needs TpmsApplication.appContext set before the first call. Writes use apply, so later
 * reads see the new value at once while the disk write runs in the background.
 */
package com.alveren.tmps;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthPreferences {

    private static final String KEY_language = "language";
    /**
     * Yields -1 until savelanguage has stored a value.
     */
    public static int getlanguage(){
        return getInt(KEY_language, -1);
    }
    public static void savelanguage(int language){
        saveInt(KEY_language, language);
    }

    private static final String KEY_floatWindowLayoutUpdateParam_x = "floatWindowLayoutUpdateParam_x";
    /**
     * Defaults to 0. FloatingWindowService applies these offsets under Gravity.CENTER, so an
     * unsaved position puts the window at the screen centre.
     */
    public static int getfloatWindowLayoutUpdateParam_x(){
        return getInt(KEY_floatWindowLayoutUpdateParam_x, 0);
    }
    public static void savefloatWindowLayoutUpdateParam_x(int floatWindowLayoutUpdateParam_x){
        saveInt(KEY_floatWindowLayoutUpdateParam_x, floatWindowLayoutUpdateParam_x);
    }

    private static final String KEY_floatWindowLayoutUpdateParam_y = "floatWindowLayoutUpdateParam_y";
    public static int getfloatWindowLayoutUpdateParam_y(){
        return getInt(KEY_floatWindowLayoutUpdateParam_y, 0);
    }
    public static void savefloatWindowLayoutUpdateParam_y(int floatWindowLayoutUpdateParam_y){
        saveInt(KEY_floatWindowLayoutUpdateParam_y, floatWindowLayoutUpdateParam_y);
    }

    private static final String KEY_hightAlartPressure = "hightAlartPressure";
    /**
     * Returns 18 while nothing is stored under this key; the low threshold below falls back to 35.
     */
    public static int getHightAlartPressure(){
        return getInt(KEY_hightAlartPressure, 18);
    }
    public static void saveHightAlartPressure(int hightAlartPressure){
        saveInt(KEY_hightAlartPressure, hightAlartPressure);
    }

    private static final String KEY_lowAlartPressure = "lowAlartPressure";
    public static int getLowAlartPressure(){
        return getInt(KEY_lowAlartPressure, 35);
    }
    public static void saveLowAlartPressure(int lowAlartPressure){
        saveInt(KEY_lowAlartPressure, lowAlartPressure);
    }


    /**
     * int getInt
     */
    public static int getInt(String key, int defaultInt){
        // Public so callers can read any key with their own default, as FloatingWindowService does
        // for the pressure unit code.
        return getSharedPreferences().getInt(key, defaultInt);
    }

    /**
     * void putInt
     */
    public static void putInt(String key, int value){
        // Same effect as saveInt: a new editor per call, committed with apply so the caller never
        // waits on disk.
        final SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putInt(key, value);
        edit.apply();
    }


    /**
     * void putFloat
     */
    private static void saveFloat(String key, float value){
        final SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putFloat(key, value);
        edit.apply();
    }
    /**
     * float getFloat
     * @return float
     */
    private static float getFloat(String key) {
        return getSharedPreferences().getFloat(key, 0);
    }

    /**
     * int getInt
     * @return int
     */
    private static int getInt(String key) {
        // An absent key reads as -1 here, whereas the public overload lets the caller choose the
        // default.
        return getSharedPreferences().getInt(key, -1);
    }

    /**
     * void putInt
     */
    public static void saveInt(String key, int value){
        final SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putInt(key, value);
        edit.apply();
    }
    /**
     * void putString
     */
    private static void saveString(String key, String value){
        final SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString(key, value);
        edit.apply();
    }
    /**
     * String getString
     * @return String
     */
    private static String getString(String key) {
        // An absent key yields null, so callers must handle it.
        return getSharedPreferences().getString(key, null);
    }

    /**
     * void putBoolean
     */
    private static void saveBoolean(String key, boolean value){
        final SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    /**
     * boolean getBoolean
     * @return boolean
     */
    private static boolean getBoolean(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    /**
     * 保存数据
     */
    private static void saveLong(String key, long value){
        final SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putLong(key, value);
        edit.apply();
    }
    /**
     * 获取数据
     * @return long
     */
    private static long getLong(String key) {
        return getSharedPreferences().getLong(key, 0L);
    }

    /**
     * SharedPreferences
     * @return SharedPreferences
     */
    private static SharedPreferences getSharedPreferences() {
        // Looks the file up by name on every call. Android caches one instance per name, so all
        // wrappers share the same in-memory values. MODE_PRIVATE limits the file to this app.
        return TpmsApplication.appContext.getSharedPreferences("tpms_usb_syt_sp", Context.MODE_PRIVATE);
    }

}
