/*
 * Pairs an int key with an int value and parcels both, key first, so the pair can be passed
 * between Android components. CREATOR rebuilds the pair through the private Parcel constructor,
 * which reads the two values in that same order.
 */
package com.solvotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 在职/在校系数
 */
public class TimeNum implements Parcelable {

    public static final String TIME_NUM_LIST = "time_num_list";

    public static final String TIME_NUM = "time_num";

    private int mTimeNumKey;

    private int mTimeNumValue;

    public int getmTimeNumKey() {
        return mTimeNumKey;
    }

    public void setmTimeNumKey(int mTimeNumKey) {
        this.mTimeNumKey = mTimeNumKey;
    }

    public int getmTimeNumValue() {
        return mTimeNumValue;
    }

    public void setmTimeNumValue(int mTimeNumValue) {
        this.mTimeNumValue = mTimeNumValue;
    }

    /**
     * Returns the static CREATOR that Android reads from every Parcelable.
     */
    public static Parcelable.Creator<TimeNum> getCreator() {
        return CREATOR;
    }

    /**
     * 默认的构造方法.
     */
    public TimeNum() {
        super();
    }

    /**
     * 通过键和值创建字典项.
     * 
     * @param timeNumKey 键
     * @param timeNumValue 值
     */
    public TimeNum(final int timeNumKey, final int timeNumValue) {
        super();
        this.mTimeNumKey = timeNumKey;
        this.mTimeNumValue = timeNumValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel delegates to the private constructor; newArray returns an array of nulls of
     * the given size.
     */
    public static final Parcelable.Creator<TimeNum> CREATOR = new Parcelable.Creator<TimeNum>()
    {
        public TimeNum createFromParcel(Parcel in) {
            return new TimeNum(in);
        }

        public TimeNum[] newArray(int size) {
            return new TimeNum[size];
        }
    };

    /**
     * Both slots are ints, so a swapped read order in the Parcel constructor would raise no error
     * but would silently swap key and value.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mTimeNumKey);
        out.writeInt(mTimeNumValue);
    }

    private TimeNum(Parcel in) {
        mTimeNumKey = in.readInt();
        mTimeNumValue = in.readInt();
    }
}
