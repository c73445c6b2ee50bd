/*
 * Carries one snapshot of per-wheel readings between processes as an Android Parcelable. Each of
 * four wheel positions has a temperature, a pressure and a string id. It also has seven more int
 * groups named for alert conditions, and five shared ints are named for units and limits. Callers
 * fill a bean through the public no-arg constructor and the setters. writeToParcel then flattens
 * every field into a Parcel, and CREATOR.createFromParcel hands that Parcel to the private
 * constructor, which reads the fields back in the identical sequence. No value is validated or
 * derived, so each field arrives exactly as it was set.
 */
package com.alveren.tmps.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mutable holder with no synchronization, so an instance that is shared between threads needs
 * locking by its callers.
 */
public class TmpsBean implements Parcelable {

    /**
     * Every four-field group keeps one position order: left front, left back, right front, then
     * the field named RightBacknt. Both writeToParcel and the Parcel constructor keep this order
     * inside every group.
     */
    private int mLeftFrontTemp;
    private int mLeftBackTemp;
    private int mRightFrontTemp;
    private int mRightBackntTemp;
    /**
     * The per-wheel pressures travel as ints right after the temperatures, and no conversion is
     * applied on either side of the parcel.
     */
    private int mLeftFrontPressure;
    private int mLeftBackPressure;
    private int mRightFrontPressure;
    private int mRightBackntPressure;
    /**
     * These ids are the only reference fields. They stay null until set, and null survives a round
     * trip because Parcel.writeString records null and readString returns it.
     */
    private String mLeftFrontId;
    private String mLeftBackId;
    private String mRightFrontId;
    private String mRightBackntId;
    /**
     * These are shared across all wheels rather than per position, and they are written after the
     * ids, just before mTemperatureMax.
     */
    private int mPressureUnit;
    private int mTemperatureUnit;
    private int mPressureMax;
    private int mPressureMin;

    private int mLeftFrontLossEffects;
    private int mLeftBackLossEffects;
    private int mRightFrontLossEffects;
    private int mRightBackntLossEffects;

    private int mLeftFrontLowPower;
    private int mLeftBackLowPower;
    private int mRightFrontLowPower;
    private int mRightBackntLowPower;

    private int mLeftFrontSlowleak;
    private int mLeftBackSlowleak;
    private int mRightFrontSlowleak;
    private int mRightBackntSlowleak;

    private int mLeftFrontFastleak;
    private int mLeftBackFastleak;
    private int mRightFrontFastleak;
    private int mRightBackntFastleak;

    private int mLeftFrontHighTemperature;
    private int mLeftBackHighTemperature;
    private int mRightFrontHighTemperature;
    private int mRightBackntHighTemperature;

    private int mLeftFrontHighPressure;
    private int mLeftBackHighPressure;
    private int mRightFrontHighPressure;
    private int mRightBackntHighPressure;

    private int mLeftFrontLowPressure;
    private int mLeftBackLowPressure;
    private int mRightFrontLowPressure;
    private int mRightBackntLowPressure;

    /**
     * This accessor appears above its field, which Java allows, so the declaration position has no
     * effect on behaviour or on parcel order.
     */
    public int getmTemperatureMax() {
        return mTemperatureMax;
    }

    public void setmTemperatureMax(int mTemperatureMax) {
        this.mTemperatureMax = mTemperatureMax;
    }

    /**
     * This is the final value in the parcel. A new field appended after it must be added at the
     * end of both writeToParcel and the Parcel constructor.
     */
    private int mTemperatureMax;

    /**
     * Every int starts at 0 and every id starts as null. A bean parcelled without any setter calls
     * therefore arrives with zeros and nulls.
     */
    public TmpsBean(){
    }

    @Override
    public String toString() {
        // Lists all 45 fields in its own order, which differs from the parcel order. On a fresh
        // bean the ids print as mLeftFrontId='null', because string concatenation turns null into
        // that text inside the quotes.
        return "TmpsBean{" +
                "mLeftFrontTemp=" + mLeftFrontTemp +
                ", mLeftBackTemp=" + mLeftBackTemp +
                ", mRightFrontTemp=" + mRightFrontTemp +
                ", mRightBackntTemp=" + mRightBackntTemp +
                ", mLeftFrontLossEffects=" + mLeftFrontLossEffects +
                ", mLeftBackLossEffects=" + mLeftBackLossEffects +
                ", mRightFrontLossEffects=" + mRightFrontLossEffects +
                ", mRightBackntLossEffects=" + mRightBackntLossEffects +
                ", mLeftFrontLowPower=" + mLeftFrontLowPower +
                ", mLeftBackLowPower=" + mLeftBackLowPower +
                ", mRightFrontLowPower=" + mRightFrontLowPower +
                ", mRightBackntLowPower=" + mRightBackntLowPower +
                ", mLeftFrontSlowleak=" + mLeftFrontSlowleak +
                ", mLeftBackSlowleak=" + mLeftBackSlowleak +
                ", mRightFrontSlowleak=" + mRightFrontSlowleak +
                ", mRightBackntSlowleak=" + mRightBackntSlowleak +
                ", mLeftFrontFastleak=" + mLeftFrontFastleak +
                ", mLeftBackFastleak=" + mLeftBackFastleak +
                ", mRightFrontFastleak=" + mRightFrontFastleak +
                ", mRightBackntFastleak=" + mRightBackntFastleak +
                ", mLeftFrontHighTemperature=" + mLeftFrontHighTemperature +
                ", mLeftBackHighTemperature=" + mLeftBackHighTemperature +
                ", mRightFrontHighTemperature=" + mRightFrontHighTemperature +
                ", mRightBackntHighTemperature=" + mRightBackntHighTemperature +
                ", mLeftFrontHighPressure=" + mLeftFrontHighPressure +
                ", mLeftBackHighPressure=" + mLeftBackHighPressure +
                ", mRightFrontHighPressure=" + mRightFrontHighPressure +
                ", mRightBackntHighPressure=" + mRightBackntHighPressure +
                ", mLeftFrontLowPressure=" + mLeftFrontLowPressure +
                ", mLeftBackLowPressure=" + mLeftBackLowPressure +
                ", mRightFrontLowPressure=" + mRightFrontLowPressure +
                ", mRightBackntLowPressure=" + mRightBackntLowPressure +
                ", mLeftFrontPressure=" + mLeftFrontPressure +
                ", mLeftBackPressure=" + mLeftBackPressure +
                ", mRightFrontPressure=" + mRightFrontPressure +
                ", mRightBackntPressure=" + mRightBackntPressure +
                ", mLeftFrontId='" + mLeftFrontId + '\'' +
                ", mLeftBackId='" + mLeftBackId + '\'' +
                ", mRightFrontId='" + mRightFrontId + '\'' +
                ", mRightBackntId='" + mRightBackntId + '\'' +
                ", mPressureUnit=" + mPressureUnit +
                ", mTemperatureUnit=" + mTemperatureUnit +
                ", mPressureMax=" + mPressureMax +
                ", mPressureMin=" + mPressureMin +
                ", mTemperatureMax=" + mTemperatureMax +
                '}';
    }

    /**
     * Returns the same static field as getCREATOR, so the two getters always agree.
     */
    public static Creator<TmpsBean> getCreator() {
        return CREATOR;
    }

    /**
     * The Android Parcelable mechanism looks for a public static field named CREATOR. This one is
     * not final, so setCREATOR or setCreator can replace it, and both getters then return the
     * replacement.
     */
    public static Creator<TmpsBean> CREATOR =new Creator<TmpsBean>() {
        @Override
        public TmpsBean createFromParcel(Parcel parcel) {
            // All decoding lives in the private constructor, which must read from the Parcel at
            // the position where writeToParcel began.
            return new TmpsBean(parcel);
        }

        @Override
        public TmpsBean[] newArray(int size) {
            // The returned array holds only nulls; callers fill its slots.
            return new TmpsBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero reports no special contents, such as file descriptors, in the flattened data.
        return 0;
    }

    /**
     * The flags argument i is ignored, so the output is the same for any flags. A Parcel stores no
     * field names. Swapping two int writes on only one side silently moves values between fields,
     * and moving an int past a string misaligns every read that follows.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // These 28 ints form seven groups of four. For example, mRightFrontSlowleak is the third
        // field of the third group, so it lands in slot 2*4+3 = 11.
        parcel.writeInt(mLeftFrontLossEffects);
        parcel.writeInt(mLeftBackLossEffects);
        parcel.writeInt(mRightFrontLossEffects);
        parcel.writeInt(mRightBackntLossEffects);

        parcel.writeInt(mLeftFrontLowPower);
        parcel.writeInt(mLeftBackLowPower);
        parcel.writeInt(mRightFrontLowPower);
        parcel.writeInt(mRightBackntLowPower);

        parcel.writeInt(mLeftFrontSlowleak);
        parcel.writeInt(mLeftBackSlowleak);
        parcel.writeInt(mRightFrontSlowleak);
        parcel.writeInt(mRightBackntSlowleak);

        parcel.writeInt(mLeftFrontFastleak);
        parcel.writeInt(mLeftBackFastleak);
        parcel.writeInt(mRightFrontFastleak);
        parcel.writeInt(mRightBackntFastleak);

        parcel.writeInt(mLeftFrontHighTemperature);
        parcel.writeInt(mLeftBackHighTemperature);
        parcel.writeInt(mRightFrontHighTemperature);
        parcel.writeInt(mRightBackntHighTemperature);

        parcel.writeInt(mLeftFrontHighPressure);
        parcel.writeInt(mLeftBackHighPressure);
        parcel.writeInt(mRightFrontHighPressure);
        parcel.writeInt(mRightBackntHighPressure);

        parcel.writeInt(mLeftFrontLowPressure);
        parcel.writeInt(mLeftBackLowPressure);
        parcel.writeInt(mRightFrontLowPressure);
        parcel.writeInt(mRightBackntLowPressure);

        // The temperatures fill slots 29 to 32, which completes the 32 ints counted before the
        // pressures.
        parcel.writeInt(mLeftFrontTemp);
        parcel.writeInt(mLeftBackTemp);
        parcel.writeInt(mRightFrontTemp);
        parcel.writeInt(mRightBackntTemp);

        // Writer and constructor use the same order throughout. Both sides put 32 ints before
        // this point, so the four pressures are slots 33 to 36, the ids slots 37 to 40, and the
        // five trailing ints slots 41 to 45.
        parcel.writeInt(mLeftFrontPressure);
        parcel.writeInt(mLeftBackPressure);
        parcel.writeInt(mRightFrontPressure );
        parcel.writeInt(mRightBackntPressure);

        // These four strings sit between two int runs. Adding or removing a string here without
        // the matching change in the constructor shifts every later read.
        parcel.writeString(mLeftFrontId);
        parcel.writeString(mLeftBackId );
        parcel.writeString(mRightFrontId);
        parcel.writeString(mRightBackntId);

        // Maximum is written before minimum, and the constructor reads them in that same order.
        // Swapping only one side would exchange the two limits without any error.
        parcel.writeInt(mPressureUnit);
        parcel.writeInt(mTemperatureUnit);
        parcel.writeInt(mPressureMax);
        parcel.writeInt(mPressureMin);

        // Written last, after the pressure limits. It matches the final readInt in the
        // constructor.
        parcel.writeInt(mTemperatureMax);
    }

    /**
     * Private, so it is reachable only through CREATOR or through code inside this class. It
     * assumes the Parcel is positioned at the first int that writeToParcel produced.
     */
    private TmpsBean(Parcel parcel){
        // The reads start with the same 28 group ints as the writer, in identical group and
        // position order.
        mLeftFrontLossEffects = parcel.readInt();
        mLeftBackLossEffects = parcel.readInt();
        mRightFrontLossEffects = parcel.readInt();
        mRightBackntLossEffects = parcel.readInt();

        mLeftFrontLowPower = parcel.readInt();
        mLeftBackLowPower = parcel.readInt();
        mRightFrontLowPower = parcel.readInt();
        mRightBackntLowPower = parcel.readInt();

        mLeftFrontSlowleak = parcel.readInt();
        mLeftBackSlowleak = parcel.readInt();
        mRightFrontSlowleak = parcel.readInt();
        mRightBackntSlowleak = parcel.readInt();

        mLeftFrontFastleak = parcel.readInt();
        mLeftBackFastleak = parcel.readInt();
        mRightFrontFastleak = parcel.readInt();
        mRightBackntFastleak = parcel.readInt();

        mLeftFrontHighTemperature = parcel.readInt();
        mLeftBackHighTemperature = parcel.readInt();
        mRightFrontHighTemperature = parcel.readInt();
        mRightBackntHighTemperature = parcel.readInt();

        mLeftFrontHighPressure = parcel.readInt();
        mLeftBackHighPressure = parcel.readInt();
        mRightFrontHighPressure = parcel.readInt();
        mRightBackntHighPressure = parcel.readInt();

        mLeftFrontLowPressure = parcel.readInt();
        mLeftBackLowPressure = parcel.readInt();
        mRightFrontLowPressure = parcel.readInt();
        mRightBackntLowPressure = parcel.readInt();

        // Temperatures come after all seven groups here as well, matching slots 29 to 32.
        mLeftFrontTemp = parcel.readInt();
        mLeftBackTemp = parcel.readInt();
        mRightFrontTemp = parcel.readInt();
        mRightBackntTemp = parcel.readInt();

        // Pressures are read after the temperatures, in the same order as the writer.
        mLeftFrontPressure = parcel.readInt();
        mLeftBackPressure = parcel.readInt();
        mRightFrontPressure = parcel.readInt();
        mRightBackntPressure = parcel.readInt();

        // Each readString takes the next string, and a null written by the writer comes back as
        // null.
        mLeftFrontId = parcel.readString();
        mLeftBackId = parcel.readString();
        mRightFrontId = parcel.readString();
        mRightBackntId = parcel.readString();

        // The units come first, then maximum before minimum, mirroring the writer.
        mPressureUnit = parcel.readInt();
        mTemperatureUnit = parcel.readInt();
        mPressureMax = parcel.readInt();
        mPressureMin = parcel.readInt();

        // The last read. Once it runs, the Parcel has advanced past all 45 values this bean wrote.
        mTemperatureMax = parcel.readInt();
    }

    /**
     * Each accessor pair keeps the field's m prefix in its name. The setters store values without
     * range checks, so negative or extreme readings are kept and parcelled unchanged.
     */
    public int getmLeftFrontTemp() {
        return mLeftFrontTemp;
    }

    public void setmLeftFrontTemp(int mLeftFrontTemp) {
        this.mLeftFrontTemp = mLeftFrontTemp;
    }

    public int getmLeftBackTemp() {
        return mLeftBackTemp;
    }

    public void setmLeftBackTemp(int mLeftBackTemp) {
        this.mLeftBackTemp = mLeftBackTemp;
    }

    public int getmRightFrontTemp() {
        return mRightFrontTemp;
    }

    public void setmRightFrontTemp(int mRightFrontTemp) {
        this.mRightFrontTemp = mRightFrontTemp;
    }

    public int getmRightBackntTemp() {
        return mRightBackntTemp;
    }

    public void setmRightBackntTemp(int mRightBackntTemp) {
        this.mRightBackntTemp = mRightBackntTemp;
    }

    /**
     * Pressure setters accept any int. No comparison against mPressureMax or mPressureMin happens
     * in this class.
     */
    public int getmLeftFrontPressure() {
        return mLeftFrontPressure;
    }

    public void setmLeftFrontPressure(int mLeftFrontPressure) {
        this.mLeftFrontPressure = mLeftFrontPressure;
    }

    public int getmLeftBackPressure() {
        return mLeftBackPressure;
    }

    public void setmLeftBackPressure(int mLeftBackPressure) {
        this.mLeftBackPressure = mLeftBackPressure;
    }

    public int getmRightFrontPressure() {
        return mRightFrontPressure;
    }

    public void setmRightFrontPressure(int mRightFrontPressure) {
        this.mRightFrontPressure = mRightFrontPressure;
    }

    public int getmRightBackntPressure() {
        return mRightBackntPressure;
    }

    public void setmRightBackntPressure(int mRightBackntPressure) {
        this.mRightBackntPressure = mRightBackntPressure;
    }

    /**
     * Id setters accept null and empty strings. Both are written as given and read back the same
     * way.
     */
    public String getmLeftFrontId() {
        return mLeftFrontId;
    }

    public void setmLeftFrontId(String mLeftFrontId) {
        this.mLeftFrontId = mLeftFrontId;
    }

    public String getmLeftBackId() {
        return mLeftBackId;
    }

    public void setmLeftBackId(String mLeftBackId) {
        this.mLeftBackId = mLeftBackId;
    }

    public String getmRightFrontId() {
        return mRightFrontId;
    }

    public void setmRightFrontId(String mRightFrontId) {
        this.mRightFrontId = mRightFrontId;
    }

    public String getmRightBackntId() {
        return mRightBackntId;
    }

    public void setmRightBackntId(String mRightBackntId) {
        this.mRightBackntId = mRightBackntId;
    }

    /**
     * These return the shared unit and limit ints exactly as stored. Any interpretation of the
     * codes is left to callers.
     */
    public int getmPressureUnit() {
        return mPressureUnit;
    }

    public void setmPressureUnit(int mPressureUnit) {
        this.mPressureUnit = mPressureUnit;
    }

    public int getmTemperatureUnit() {
        return mTemperatureUnit;
    }

    public void setmTemperatureUnit(int mTemperatureUnit) {
        this.mTemperatureUnit = mTemperatureUnit;
    }

    public int getmPressureMax() {
        return mPressureMax;
    }

    public void setmPressureMax(int mPressureMax) {
        this.mPressureMax = mPressureMax;
    }

    public int getmPressureMin() {
        return mPressureMin;
    }

    public void setmPressureMin(int mPressureMin) {
        this.mPressureMin = mPressureMin;
    }

    /**
     * The group accessors below are plain reads and writes. A value set here reaches the receiver
     * only if writeToParcel runs after the set.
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

    public int getmRightBackntLossEffects() {
        return mRightBackntLossEffects;
    }

    public void setmRightBackntLossEffects(int mRightBackntLossEffects) {
        this.mRightBackntLossEffects = mRightBackntLossEffects;
    }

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

    public int getmRightBackntLowPower() {
        return mRightBackntLowPower;
    }

    public void setmRightBackntLowPower(int mRightBackntLowPower) {
        this.mRightBackntLowPower = mRightBackntLowPower;
    }

    public int getmLeftFrontSlowleak() {
        return mLeftFrontSlowleak;
    }

    public void setmLeftFrontSlowleak(int mLeftFrontSlowleak) {
        this.mLeftFrontSlowleak = mLeftFrontSlowleak;
    }

    public int getmLeftBackSlowleak() {
        return mLeftBackSlowleak;
    }

    public void setmLeftBackSlowleak(int mLeftBackSlowleak) {
        this.mLeftBackSlowleak = mLeftBackSlowleak;
    }

    public int getmRightFrontSlowleak() {
        return mRightFrontSlowleak;
    }

    public void setmRightFrontSlowleak(int mRightFrontSlowleak) {
        this.mRightFrontSlowleak = mRightFrontSlowleak;
    }

    public int getmRightBackntSlowleak() {
        return mRightBackntSlowleak;
    }

    public void setmRightBackntSlowleak(int mRightBackntSlowleak) {
        this.mRightBackntSlowleak = mRightBackntSlowleak;
    }

    public int getmLeftFrontFastleak() {
        return mLeftFrontFastleak;
    }

    public void setmLeftFrontFastleak(int mLeftFrontFastleak) {
        this.mLeftFrontFastleak = mLeftFrontFastleak;
    }

    public int getmLeftBackFastleak() {
        return mLeftBackFastleak;
    }

    public void setmLeftBackFastleak(int mLeftBackFastleak) {
        this.mLeftBackFastleak = mLeftBackFastleak;
    }

    public int getmRightFrontFastleak() {
        return mRightFrontFastleak;
    }

    public void setmRightFrontFastleak(int mRightFrontFastleak) {
        this.mRightFrontFastleak = mRightFrontFastleak;
    }

    public int getmRightBackntFastleak() {
        return mRightBackntFastleak;
    }

    public void setmRightBackntFastleak(int mRightBackntFastleak) {
        this.mRightBackntFastleak = mRightBackntFastleak;
    }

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

    public int getmRightBackntHighTemperature() {
        return mRightBackntHighTemperature;
    }

    public void setmRightBackntHighTemperature(int mRightBackntHighTemperature) {
        this.mRightBackntHighTemperature = mRightBackntHighTemperature;
    }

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

    public int getmRightBackntHighPressure() {
        return mRightBackntHighPressure;
    }

    public void setmRightBackntHighPressure(int mRightBackntHighPressure) {
        this.mRightBackntHighPressure = mRightBackntHighPressure;
    }

    /**
     * The low-pressure group is the last of the seven, occupying slots 25 to 28 of the parcel.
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

    public int getmRightBackntLowPressure() {
        return mRightBackntLowPressure;
    }

    public void setmRightBackntLowPressure(int mRightBackntLowPressure) {
        this.mRightBackntLowPressure = mRightBackntLowPressure;
    }

    /**
     * Duplicates getCreator, and both return the current value of the static field.
     */
    public static Creator<TmpsBean> getCREATOR() {
        return CREATOR;
    }

    /**
     * Replaces the creator for every caller of the getters from now on, and every bean in this
     * process shares that field.
     */
    public static void setCREATOR(Creator<TmpsBean> CREATOR) {
        TmpsBean.CREATOR = CREATOR;
    }

    /**
     * Assigns the same static field as setCREATOR, so whichever of the two runs last decides the
     * creator.
     */
    public static void setCreator(Creator<TmpsBean> creator) {
        CREATOR = creator;
    }
}
