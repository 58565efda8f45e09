/*
 * Holds one area with an id, title, code, pinyin sort letters and an int selection value, and
 * moves it between components as a Parcelable. The parcel order is id, title, code, sort letters,
 * select, which differs from the declaration order. Changes must therefore follow writeToParcel
 * and the private constructor, and those two must stay in step.
 */
package com.solvotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Area implements Parcelable {

    private int mAreaId;
    private String mAreaTitle;
    private String mAreaCode;
    private int mSelect;

    public int getmSelect() {
        return mSelect;
    }

    public void setmSelect(int mSelect) {
        this.mSelect = mSelect;
    }

    public String getmAreaCode() {
        return mAreaCode;
    }

    public void setmAreaCode(String mAreaCode) {
        this.mAreaCode = mAreaCode;
    }

    private String sortLetters;  //显示数据拼音的首字母

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getmAreaId() {
        return mAreaId;
    }

    public void setmAreaId(int mAreaId) {
        this.mAreaId = mAreaId;
    }

    public String getmAreaTitle() {
        return mAreaTitle;
    }

    public void setmAreaTitle(String mAreaTitle) {
        this.mAreaTitle = mAreaTitle;
    }

    public Area() {
    }


    /**
     * Leaves the code and sort letters null until they are set through their setters.
     */
    public Area(int areaId, String areaTitle,int select) {
        this.mAreaId = areaId;
        this.mAreaTitle = areaTitle;
        this.mSelect = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings are written as null by Parcel.writeString and read back as null, so an Area
     * built with the three-argument constructor round-trips unchanged.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mAreaId);
        out.writeString(mAreaTitle);
        out.writeString(mAreaCode);
        out.writeString(sortLetters);
        out.writeInt(mSelect);
    }

    public static final Parcelable.Creator<Area> CREATOR = new Parcelable.Creator<Area>() {
        public Area createFromParcel(Parcel in) {
            return new Area(in);
        }

        public Area[] newArray(int size) {
            return new Area[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes, with the int select value last.
     */
    private Area(Parcel in) {
        mAreaId = in.readInt();
        mAreaTitle = in.readString();
        mAreaCode = in.readString();
        sortLetters = in.readString();
        mSelect = in.readInt();
    }

    /**
     * Fixed strings exposed with the class, not part of the parcelled data.
     */
    public static final String AREA = "area";
    public static final String AREA_LIST = "area_list";
}
