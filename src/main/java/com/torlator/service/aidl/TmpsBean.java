/*
 * Bundles a fixed set of per-corner integer flags, temperatures and pressures, four string ids,
 * and five unit or limit settings into one Android Parcelable. Callers fill a bean through the
 * setters. writeToParcel flattens it, and on the receiving side the shared CREATOR rebuilds a copy
 * through the private Parcel constructor. Field order is the only thing linking the writer and the
 * reader, so both must list the same 45 values in the same sequence. No setter validates anything;
 * each stores its argument as given.
 */
package com.torlator.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields come in groups of four, named LeftFront, LeftBack, RightFront and RightBacknt. Both
 * serialization methods handle every group in that corner order.
 */
public class TmpsBean implements Parcelable {
    /**
     * Shared static factory used to rebuild beans from a Parcel. It is not final, and setCREATOR
     * or setCreator replace the object that getCreator and getCREATOR later return.
     */
    public static Parcelable.Creator<TmpsBean> CREATOR = new Creator<TmpsBean>() {

        @Override
        public TmpsBean createFromParcel(Parcel in) {
            // Delegates to the private constructor, which must consume the parcel in exactly the
            // order writeToParcel produced it.
            return new TmpsBean(in);
        }

        @Override
        public TmpsBean[] newArray(int size) {
            // Returns an array of the requested length whose slots all start as null; callers fill
            // them afterwards.
            return new TmpsBean[size];
        }
    };

    /**
     * Twenty-eight alert-style ints: seven kinds times four corners. They also occupy the first 28
     * parcel values, but the serialization order is set by writeToParcel and the constructor, not
     * by this declaration order.
     */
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
     * Per-corner temperatures, parcel values 29 to 32. No conversion against mTemperatureUnit is
     * applied anywhere in this class.
     */
    private int mLeftFrontTemp;
    private int mLeftBackTemp;
    private int mRightFrontTemp;
    private int mRightBackntTemp;

    /**
     * Per-corner pressures, parcel values 33 to 36.
     */
    private int mLeftFrontPressure;
    private int mLeftBackPressure;
    private int mRightFrontPressure;
    private int mRightBackntPressure;


    /**
     * The only reference fields. They start null and stay null until set, and Parcel.writeString
     * and readString carry a null through unchanged, so a receiver may get null ids.
     */
    private String mLeftFrontId;
    private String mLeftBackId;
    private String mRightFrontId;
    private String mRightBackntId;

    /**
     * Unit codes and limits are the trailing parcel values 41 to 45. They are plain ints with no
     * range checks, and nothing here requires mPressureMin to be below mPressureMax.
     */
    private int mPressureUnit;
    private int mTemperatureUnit;
    private int mPressureMax;
    private int mPressureMin;
    private int mTemperatureMax;

    /**
     * Declared apart from the other accessors, but it covers the 45th and last value of the same
     * parcel layout.
     */
    public int getmTemperatureMax() {
        return mTemperatureMax;
    }

    public void setmTemperatureMax(int mTemperatureMax) {
        this.mTemperatureMax = mTemperatureMax;
    }

    /**
     * Leaves every int at 0 and every id null; a bean built this way and parcelled arrives with
     * the same zeros and nulls.
     */
    public TmpsBean() {
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        return s.toString();
    }

    /**
     * Returns the current value of the mutable static CREATOR, the same object getCREATOR returns.
     */
    public static Creator<TmpsBean> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled content holds no file descriptors, which fits because only ints
        // and strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is never read, so every call writes the same layout. The seven alert
        // groups come first, four corners each, in the order LeftFront, LeftBack, RightFront,
        // RightBacknt.
        dest.writeInt(mLeftFrontLossEffects);
        dest.writeInt(mLeftBackLossEffects);
        dest.writeInt(mRightFrontLossEffects);
        dest.writeInt(mRightBackntLossEffects);

        dest.writeInt(mLeftFrontLowPower);
        dest.writeInt(mLeftBackLowPower);
        dest.writeInt(mRightFrontLowPower);
        dest.writeInt(mRightBackntLowPower);

        dest.writeInt(mLeftFrontSlowleak);
        dest.writeInt(mLeftBackSlowleak);
        dest.writeInt(mRightFrontSlowleak);
        dest.writeInt(mRightBackntSlowleak);

        dest.writeInt(mLeftFrontFastleak);
        dest.writeInt(mLeftBackFastleak);
        dest.writeInt(mRightFrontFastleak);
        dest.writeInt(mRightBackntFastleak);

        dest.writeInt(mLeftFrontHighTemperature);
        dest.writeInt(mLeftBackHighTemperature);
        dest.writeInt(mRightFrontHighTemperature);
        dest.writeInt(mRightBackntHighTemperature);

        dest.writeInt(mLeftFrontHighPressure);
        dest.writeInt(mLeftBackHighPressure);
        dest.writeInt(mRightFrontHighPressure);
        dest.writeInt(mRightBackntHighPressure);

        dest.writeInt(mLeftFrontLowPressure);
        dest.writeInt(mLeftBackLowPressure);
        dest.writeInt(mRightFrontLowPressure);
        dest.writeInt(mRightBackntLowPressure);

        // The readings follow the alerts: four temperatures, then four pressures, values 29 to 36.
        dest.writeInt(mLeftFrontTemp);
        dest.writeInt(mLeftBackTemp);
        dest.writeInt(mRightFrontTemp);
        dest.writeInt(mRightBackntTemp);

        dest.writeInt(mLeftFrontPressure);
        dest.writeInt(mLeftBackPressure);
        dest.writeInt(mRightFrontPressure);
        dest.writeInt(mRightBackntPressure);

        // The four ids are the only strings, values 37 to 40. Moving them relative to the ints
        // would make the constructor read a string where an int was written.
        dest.writeString(mLeftFrontId);
        dest.writeString(mLeftBackId);
        dest.writeString(mRightFrontId);
        dest.writeString(mRightBackntId);

        // Trailing settings, values 41 to 45. A new field must be appended at the same position
        // here and in the constructor, or every value after it is misread on the other side.
        dest.writeInt(mPressureUnit);
        dest.writeInt(mTemperatureUnit);

        dest.writeInt(mPressureMax);
        dest.writeInt(mPressureMin);
        dest.writeInt(mTemperatureMax);

    }

    /**
     * Mirrors writeToParcel read for read. Example: if writeToParcel gained an extra int before
     * mPressureUnit and this constructor did not, mPressureUnit would receive that extra value.
     * Each later field would then take its predecessor's value, and the real mTemperatureMax would
     * be left unread.
     */
    private TmpsBean(Parcel in) {


        // Alert groups, matching the written order and count: seven kinds times four corners, 28
        // reads.
        this.mLeftFrontLossEffects = in.readInt();
        this.mLeftBackLossEffects = in.readInt();
        this.mRightFrontLossEffects = in.readInt();
        this.mRightBackntLossEffects = in.readInt();

        this.mLeftFrontLowPower = in.readInt();
        this.mLeftBackLowPower = in.readInt();
        this.mRightFrontLowPower = in.readInt();
        this.mRightBackntLowPower = in.readInt();

        this.mLeftFrontSlowleak = in.readInt();
        this.mLeftBackSlowleak = in.readInt();
        this.mRightFrontSlowleak = in.readInt();
        this.mRightBackntSlowleak = in.readInt();

        this.mLeftFrontFastleak = in.readInt();
        this.mLeftBackFastleak = in.readInt();
        this.mRightFrontFastleak = in.readInt();
        this.mRightBackntFastleak = in.readInt();

        this.mLeftFrontHighTemperature = in.readInt();
        this.mLeftBackHighTemperature = in.readInt();
        this.mRightFrontHighTemperature = in.readInt();
        this.mRightBackntHighTemperature = in.readInt();

        this.mLeftFrontHighPressure = in.readInt();
        this.mLeftBackHighPressure = in.readInt();
        this.mRightFrontHighPressure = in.readInt();
        this.mRightBackntHighPressure = in.readInt();

        this.mLeftFrontLowPressure = in.readInt();
        this.mLeftBackLowPressure = in.readInt();
        this.mRightFrontLowPressure = in.readInt();
        this.mRightBackntLowPressure = in.readInt();

        this.mLeftFrontTemp = in.readInt();
        this.mLeftBackTemp = in.readInt();
        this.mRightFrontTemp = in.readInt();
        this.mRightBackntTemp = in.readInt();

        this.mLeftFrontPressure = in.readInt();
        this.mLeftBackPressure = in.readInt();
        this.mRightFrontPressure = in.readInt();
        this.mRightBackntPressure = in.readInt();

        // readString returns null wherever a null id was written, so the id getters can return
        // null on the receiving side.
        this.mLeftFrontId = in.readString();
        this.mLeftBackId = in.readString();
        this.mRightFrontId = in.readString();
        this.mRightBackntId = in.readString();

        this.mPressureUnit = in.readInt();
        this.mTemperatureUnit = in.readInt();

        this.mPressureMax = in.readInt();
        this.mPressureMin = in.readInt();
        // Last of the 45 reads. The parcel position now sits just past this object's data, where
        // any following data in the same parcel begins.
        this.mTemperatureMax = in.readInt();
    }

    /**
     * The accessors below read and write fields directly without checks. A change made after
     * writeToParcel has run does not alter the already written parcel, because the values were
     * copied into it.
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
     * Id setters accept null, and the null survives parcelling.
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
     * Stored as any int; nothing in this class interprets the code or converts values with it.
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
     * The alert accessors follow the same corner order as the serialization code, which makes it
     * easier to match each getter to its parcel position.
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
     * Returns the same object as getCreator; both accessors read the single static field.
     */
    public static Parcelable.Creator<TmpsBean> getCREATOR() {
        return CREATOR;
    }

    /**
     * Overwrites the static field that getCreator and getCREATOR read. The parameter shadows the
     * field, hence the class-qualified assignment.
     */
    public static void setCREATOR(Parcelable.Creator<TmpsBean> CREATOR) {
        TmpsBean.CREATOR = CREATOR;
    }

    /**
     * Does the same as setCREATOR. Because the parameter is named creator, the bare name CREATOR
     * refers to the static field.
     */
    public static void setCreator(Creator<TmpsBean> creator) {
        CREATOR = creator;
    }
}
