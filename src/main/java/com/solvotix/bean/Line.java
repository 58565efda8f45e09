/*
 * Holds one route line as an int id plus title, time and distance strings, carried between
 * components as a Parcelable. Time and distance are kept as text, and this class does no unit
 * conversion on them. writeToParcel and the private Parcel constructor use the same order, the id
 * and then the three strings, and must change together.
 */
package com.solvotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Line implements Parcelable {
    private int mLineId;
    private String mLineTitle;
    private String mLineTime;
    private String mLineDistance;

    public int getmLineId() {
        return mLineId;
    }

    public void setmLineId(int mLineId) {
        this.mLineId = mLineId;
    }

    public String getmLineTitle() {
        return mLineTitle;
    }

    public void setmLineTitle(String mLineTitle) {
        this.mLineTitle = mLineTitle;
    }

    public String getmLineTime() {
        return mLineTime;
    }

    public void setmLineTime(String mLineTime) {
        this.mLineTime = mLineTime;
    }

    public String getmLineDistance() {
        return mLineDistance;
    }

    public void setmLineDistance(String mLineDistance) {
        this.mLineDistance = mLineDistance;
    }

    /**
     * Empty constructor for filling a line through its setters; fields start at 0 or null.
     */
    public Line() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mLineId);
        out.writeString(mLineTitle);
        out.writeString(mLineTime);
        out.writeString(mLineDistance);
    }

    /**
     * Android finds this by the exact field name CREATOR; it rebuilds each Line through the
     * private constructor.
     */
    public static final Parcelable.Creator<Line> CREATOR = new Parcelable.Creator<Line>() {
        public Line createFromParcel(Parcel in) {
            return new Line(in);
        }

        public Line[] newArray(int size) {
            return new Line[size];
        }
    };

    private Line(Parcel in) {
        mLineId = in.readInt();
        mLineTitle = in.readString();
        mLineTime = in.readString();
        mLineDistance = in.readString();
    }

    /**
     * Fixed strings exposed with the class, not written to the parcel.
     */
    public static final String LINE = "line";
    public static final String LINE_LIST = "line_list";
}
