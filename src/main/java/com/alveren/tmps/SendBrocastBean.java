/*
 * Plain mutable holder for one four-wheel snapshot: pressure and temperature per wheel as floats,
 * a pressure and a temperature unit code, and five int indicators per wheel. It has no constructor
 * and no logic, so every field starts at 0 until its setter runs. Each getter returns exactly what
 * was last set, with no unit conversion or validation, and each field has exactly one get/set
 * pair.
 */
package com.alveren.tmps;

public class SendBrocastBean {
    /**
     * Pressures are kept as given; nothing here links them to mPressureUnit, so the code that
     * fills the bean decides their scale.
     */
    private float mLeftFrontPressure; // 左前轮胎气压
    private float mLeftBackPressure; // 左后轮胎气压
    private float mRightFrontPressure; // 右前轮胎气压
    private float mRightBackPressure; // 右后轮胎气压
    /**
     * Both unit fields are plain ints with no range check, and this class gives them no meaning.
     */
    private int mPressureUnit;    //胎压的单位-----压力单位
    private int mTemperatureUnit; //胎压的单位-----温度单位
    /**
     * Temperatures likewise are stored unconverted, whatever mTemperatureUnit holds.
     */
    private float mLeftFrontTemp; // 左前轮胎温度
    private float mLeftBackTemp; // 左后轮胎温度
    private float mRightFrontTemp; // 右前轮胎温度
    private float mRightBackTemp; // 右后轮胎温度

    /**
     * Per-wheel indicators, 0 until set. Unlike the TmpsBean that FloatingWindowService reads,
     * this bean has no fast-leak or slow-leak fields.
     */
    private int mLeftFrontLossEffects;
    private int mLeftBackLossEffects;
    private int mRightFrontLossEffects;
    private int mRightBackLossEffects;


    /**
     * Every group lists the wheels in the same order: left front, left back, right front, right
     * back.
     */
    private int mLeftFrontLowPower;     // 左前轮胎低电压
    private int mLeftBackLowPower;    // 左后轮胎低电压
    private int mRightFrontLowPower;   // 右前轮胎低电压
    private int mRightBackLowPower;     // 右后轮胎低电压

    private int mLeftFrontHighTemperature;   // 左前高温
    private int mLeftBackHighTemperature;  // 左后高温
    private int mRightFrontHighTemperature;  // 右前高温
    private int mRightBackHighTemperature;   // 右后高温


    private int mLeftFrontHighPressure;     // 左前轮胎高压
    private int mLeftBackHighPressure;    // 左后轮胎高压
    private int mRightFrontHighPressure;   // 右前轮胎高压
    private int mRightBackHighPressure;     // 右后轮胎高压

    private int mLeftFrontLowPressure;     // 左前轮胎低压
    private int mLeftBackLowPressure;    // 左后轮胎低压
    private int mRightFrontLowPressure;   // 右前轮胎低压
    private int mRightBackLowPressure;     // 右后轮胎低压


    /**
     * Accessors keep each field's m prefix. The right-back ones are spelled Back, not Backnt as in
     * TmpsBean.
     */
    public float getmLeftFrontTemp() {
        return mLeftFrontTemp;
    }

    /**
     * Temperature setters overwrite the previous value; the bean keeps no history.
     */
    public void setmLeftFrontTemp(float mLeftFrontTemp) {
        this.mLeftFrontTemp = mLeftFrontTemp;
    }

    public float getmLeftBackTemp() {
        return mLeftBackTemp;
    }

    public void setmLeftBackTemp(float mLeftBackTemp) {
        this.mLeftBackTemp = mLeftBackTemp;
    }

    public float getmRightFrontTemp() {
        return mRightFrontTemp;
    }

    public void setmRightFrontTemp(float mRightFrontTemp) {
        this.mRightFrontTemp = mRightFrontTemp;
    }

    public float getmRightBackTemp() {
        return mRightBackTemp;
    }

    public void setmRightBackTemp(float mRightBackTemp) {
        this.mRightBackTemp = mRightBackTemp;
    }

    /**
     * Pressure getters return the stored float unchanged; any rounding or unit conversion happens
     * in the caller.
     */
    public float getmLeftFrontPressure() {
        return mLeftFrontPressure;
    }

    /**
     * Setters overwrite without checks, so negative or NaN pressures are stored as they are.
     */
    public void setmLeftFrontPressure(float mLeftFrontPressure) {
        this.mLeftFrontPressure = mLeftFrontPressure;
    }

    public float getmLeftBackPressure() {
        return mLeftBackPressure;
    }

    public void setmLeftBackPressure(float mLeftBackPressure) {
        this.mLeftBackPressure = mLeftBackPressure;
    }

    public float getmRightFrontPressure() {
        return mRightFrontPressure;
    }

    public void setmRightFrontPressure(float mRightFrontPressure) {
        this.mRightFrontPressure = mRightFrontPressure;
    }

    public float getmRightBackPressure() {
        return mRightBackPressure;
    }

    public void setmRightBackPressure(float mRightBackPressure) {
        this.mRightBackPressure = mRightBackPressure;
    }

    /**
     * Returns the raw code, or 0 if setmPressureUnit was never called.
     */
    public int getmPressureUnit() {
        return mPressureUnit;
    }

    public void setmPressureUnit(int mPressureUnit) {
        this.mPressureUnit = mPressureUnit;
    }

    /**
     * Same for the temperature unit: 0 when unset.
     */
    public int getmTemperatureUnit() {
        return mTemperatureUnit;
    }

    public void setmTemperatureUnit(int mTemperatureUnit) {
        this.mTemperatureUnit = mTemperatureUnit;
    }

    public int getmLeftFrontLossEffects() {
        return mLeftFrontLossEffects;
    }

    /**
     * Indicator setters accept any int; nothing here limits them to 0 and 1.
     */
    public void setmLeftFrontLossEffects(int mLeftFrontLossEffects) {
        this.mLeftFrontLossEffects = mLeftFrontLossEffects;
    }

    public int getmLeftBackLossEffects() {
        return mLeftBackLossEffects;
    }

    public void setmLeftBackLossEffects(int mLeftBackLossEffects) {
        this.mLeftBackLossEffects = mLeftBackLossEffects;
    }

    public int getmRightFrontLossEffects() {
        return mRightFrontLossEffects;
    }

    public void setmRightFrontLossEffects(int mRightFrontLossEffects) {
        this.mRightFrontLossEffects = mRightFrontLossEffects;
    }

    public int getmRightBackLossEffects() {
        return mRightBackLossEffects;
    }

    public void setmRightBackLossEffects(int mRightBackLossEffects) {
        this.mRightBackLossEffects = mRightBackLossEffects;
    }

    /**
     * Low-power indicators follow the same store-as-given rule as the loss indicators above.
     */
    public int getmLeftFrontLowPower() {
        return mLeftFrontLowPower;
    }

    public void setmLeftFrontLowPower(int mLeftFrontLowPower) {
        this.mLeftFrontLowPower = mLeftFrontLowPower;
    }

    public int getmLeftBackLowPower() {
        return mLeftBackLowPower;
    }

    public void setmLeftBackLowPower(int mLeftBackLowPower) {
        this.mLeftBackLowPower = mLeftBackLowPower;
    }

    public int getmRightFrontLowPower() {
        return mRightFrontLowPower;
    }

    public void setmRightFrontLowPower(int mRightFrontLowPower) {
        this.mRightFrontLowPower = mRightFrontLowPower;
    }

    public int getmRightBackLowPower() {
        return mRightBackLowPower;
    }

    public void setmRightBackLowPower(int mRightBackLowPower) {
        this.mRightBackLowPower = mRightBackLowPower;
    }

    /**
     * High-temperature indicators are independent of the float temperatures; setting one does not
     * touch the other.
     */
    public int getmLeftFrontHighTemperature() {
        return mLeftFrontHighTemperature;
    }

    public void setmLeftFrontHighTemperature(int mLeftFrontHighTemperature) {
        this.mLeftFrontHighTemperature = mLeftFrontHighTemperature;
    }

    public int getmLeftBackHighTemperature() {
        return mLeftBackHighTemperature;
    }

    public void setmLeftBackHighTemperature(int mLeftBackHighTemperature) {
        this.mLeftBackHighTemperature = mLeftBackHighTemperature;
    }

    public int getmRightFrontHighTemperature() {
        return mRightFrontHighTemperature;
    }

    public void setmRightFrontHighTemperature(int mRightFrontHighTemperature) {
        this.mRightFrontHighTemperature = mRightFrontHighTemperature;
    }

    public int getmRightBackHighTemperature() {
        return mRightBackHighTemperature;
    }

    public void setmRightBackHighTemperature(int mRightBackHighTemperature) {
        this.mRightBackHighTemperature = mRightBackHighTemperature;
    }

    /**
     * High-pressure indicators are likewise separate from the pressure values and from
     * mPressureUnit.
     */
    public int getmLeftFrontHighPressure() {
        return mLeftFrontHighPressure;
    }

    public void setmLeftFrontHighPressure(int mLeftFrontHighPressure) {
        this.mLeftFrontHighPressure = mLeftFrontHighPressure;
    }

    public int getmLeftBackHighPressure() {
        return mLeftBackHighPressure;
    }

    public void setmLeftBackHighPressure(int mLeftBackHighPressure) {
        this.mLeftBackHighPressure = mLeftBackHighPressure;
    }

    public int getmRightFrontHighPressure() {
        return mRightFrontHighPressure;
    }

    public void setmRightFrontHighPressure(int mRightFrontHighPressure) {
        this.mRightFrontHighPressure = mRightFrontHighPressure;
    }

    public int getmRightBackHighPressure() {
        return mRightBackHighPressure;
    }

    public void setmRightBackHighPressure(int mRightBackHighPressure) {
        this.mRightBackHighPressure = mRightBackHighPressure;
    }

    /**
     * Low-pressure indicators complete the set of five per wheel; no method here combines them
     * into an overall alarm.
     */
    public int getmLeftFrontLowPressure() {
        return mLeftFrontLowPressure;
    }

    public void setmLeftFrontLowPressure(int mLeftFrontLowPressure) {
        this.mLeftFrontLowPressure = mLeftFrontLowPressure;
    }

    public int getmLeftBackLowPressure() {
        return mLeftBackLowPressure;
    }

    public void setmLeftBackLowPressure(int mLeftBackLowPressure) {
        this.mLeftBackLowPressure = mLeftBackLowPressure;
    }

    public int getmRightFrontLowPressure() {
        return mRightFrontLowPressure;
    }

    public void setmRightFrontLowPressure(int mRightFrontLowPressure) {
        this.mRightFrontLowPressure = mRightFrontLowPressure;
    }

    public int getmRightBackLowPressure() {
        return mRightBackLowPressure;
    }

    /**
     * Like every setter here, it returns nothing, so calls cannot be chained.
     */
    public void setmRightBackLowPressure(int mRightBackLowPressure) {
        this.mRightBackLowPressure = mRightBackLowPressure;
    }
}
