/*
 * Holds one snapshot of tire readings for four wheel positions. Each wheel has a float
 * temperature, a float pressure and five int alarm flags: loss, low power, high temperature, high
 * pressure and low pressure. Two int unit codes apply to the whole snapshot. Every member is a
 * private field with a plain getter and setter, so callers fill an instance field by field and
 * read it back. Nothing is computed, validated or converted, and no method depends on another or
 * on call order. A fresh instance reads 0 for every int and 0.0f for every float until a setter
 * runs.
 */
package com.alveren.tmps.bean;

/**
 * The fields are neither volatile nor synchronized. An instance filled on one thread and read on
 * another needs its own hand-off, such as a lock or a message queue.
 */
public class SendBrocastBean {
    /** 左前温度 */
    private float mLeftFrontTemp;
    /** 左后温度 */
    private float mLeftBackTemp;
    /** 右前温度 */
    private float mRightFrontTemp;
    /** 右后温度 */
    private float mRightBackTemp;
    /** 左前气压 */
    private float mLeftFrontPressure;
    /** 左后气压  */
    private float mLeftBackPressure;
    /** 右前气压 */
    private float mRightFrontPressure;
    /** 右后气压 */
    private float mRightBackPressure;

    /** 气压单位 unit*/
    private int mPressureUnit;
    /** 温度单位 */
    private int mTemperatureUnit; 

    /** 左前失效 */
    private int mLeftFrontLossEffects;
    /** 左后失效 */
    private int mLeftBackLossEffects;
    /** 右前失效 */
    private int mRightFrontLossEffects;
    /** 右后失效 */
    private int mRightBackLossEffects;

    /** 左前电量低 */
    private int mLeftFrontLowPower;
    /** 左后电量低 */
    private int mLeftBackLowPower;
    /** 右前电量低 */
    private int mRightFrontLowPower;
    /** 右后电量低 */
    private int mRightBackLowPower;

    /** 左前温度高 */
    private int mLeftFrontHighTemperature;
    /** 左后温度高 */
    private int mLeftBackHighTemperature;
    /** 右前温度高 */
    private int mRightFrontHighTemperature;
    /** 右后温度高 */
    private int mRightBackHighTemperature;

    /** 左前气压高 */
    private int mLeftFrontHighPressure;
    /** 左后气压高 */
    private int mLeftBackHighPressure;
    /** 右前气压高 */
    private int mRightFrontHighPressure;
    /** 右后气压高 */
    private int mRightBackHighPressure;

    /** 左前气压低 */
    private int mLeftFrontLowPressure;
    /** 左后气压低 */
    private int mLeftBackLowPressure;
    /** 右前气压低 */
    private int mRightFrontLowPressure;
    /** 右后气压低 */
    private int mRightBackLowPressure;


    /**
     * The four temperature accessors keep whatever float they get. The reading is not tied to
     * mTemperatureUnit, so changing the unit later does not rescale a stored value.
     */
    public float getmLeftFrontTemp() {
        return mLeftFrontTemp;
    }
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
     * The pressure accessors work the same way as the temperature ones: they keep the float as
     * given. Setting mPressureUnit afterwards leaves a stored 32.0f at 32.0f whatever unit code
     * follows.
     */
    public float getmLeftFrontPressure() {
        return mLeftFrontPressure;
    }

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
     * The unit codes are stored as any int with no range check. TmpsConstant.TmpsInd declares
     * pressure codes 0x00 to 0x03 (Psi, Bar, Kpa, Kg), but nothing here refers to them, so a value
     * such as 7 is kept as is.
     */
    public int getmPressureUnit() {
        return mPressureUnit;
    }
    public void setmPressureUnit(int mPressureUnit) {
        this.mPressureUnit = mPressureUnit;
    }
    /**
     * A fresh instance has a temperature unit of 0. That equals TMPS_TEMP_UNIT_SHESHIDU in
     * TmpsConstant.TmpsInd, so an unset unit reads the same as that code.
     */
    public int getmTemperatureUnit() {
        return mTemperatureUnit;
    }
    public void setmTemperatureUnit(int mTemperatureUnit) {
        this.mTemperatureUnit = mTemperatureUnit;
    }

    /**
     * The loss flags, like every alarm flag below, are ints rather than booleans. Any value is
     * kept, and which values count as set is up to the code that reads them.
     */
    public int getmLeftFrontLossEffects() {
        return mLeftFrontLossEffects;
    }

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
     * The low-power flags are independent per wheel. Setting one leaves the other three as they
     * were, so clearing all of them needs four calls.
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
     * The temperature alarm flags are separate from the float readings. Setting mLeftFrontTemp
     * does not update mLeftFrontHighTemperature, so a caller must set both to keep them
     * consistent.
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
     * The high-pressure and low-pressure flags are separate fields. Nothing stops both from being
     * nonzero for the same wheel at once.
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
     * Like the high-pressure group, these four setters only store the value. They do not compare
     * it with the pressure floats.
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

    public void setmRightBackLowPressure(int mRightBackLowPressure) {
        this.mRightBackLowPressure = mRightBackLowPressure;
    }


    
}
