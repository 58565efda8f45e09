/*
 * Holds one banner entry, made of a string type id, an int job id and an image string, and carries
 * it between components as a Parcelable. The write and read methods both use the order string,
 * int, string and must be changed together.
 */
package com.solvotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerModel implements Parcelable {

    private String mTypeId;
    private int mJobId;
    private String mJobImg;

    public String getmTypeId() {
        return mTypeId;
    }

    public void setmTypeId(String mTypeId) {
        this.mTypeId = mTypeId;
    }


    public int getmJobId() {
        return mJobId;
    }

    public void setmJobId(int mJobId) {
        this.mJobId = mJobId;
    }

    public String getmJobImg() {
        return mJobImg;
    }

    public void setmJobImg(String mJobImg) {
        this.mJobImg = mJobImg;
    }

    /**
     * Returns the same CREATOR instance that Android finds by field name.
     */
    public static Creator<BannerModel> getCreator() {
        return CREATOR;
    }

    public BannerModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mTypeId);
        out.writeInt(mJobId);
        out.writeString(mJobImg);
    }

    public static final Parcelable.Creator<BannerModel> CREATOR = new Parcelable.Creator<BannerModel>() {
        public BannerModel createFromParcel(Parcel in) {
            return new BannerModel(in);
        }

        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field; a type mismatch here would misalign the later values.
     */
    private BannerModel(Parcel in) {
        mTypeId = in.readString();
        mJobId = in.readInt();
        mJobImg = in.readString();
    }

    /**
     * Fixed strings exposed with the class; neither is written to the parcel.
     */
    public static final String BANNER_MODEL = "banner_model";
    public static final String BANNER_MODEL_LIST = "banner_model_list";
}
