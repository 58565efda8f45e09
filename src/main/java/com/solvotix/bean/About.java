/*
 * Holds one about entry (id, title, content, time) and passes it between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor must handle the four fields in the
 * same order and types, the int first and then three strings. Otherwise a read-back object gets
 * shifted values.
 */
package com.solvotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class About implements Parcelable {

    private int mAboutId;
    private String mAboutTitle;
    private String mAboutContent;
    private String mAboutTime;

    public int getmAboutId() {
        return mAboutId;
    }

    public void setmAboutId(int mAboutId) {
        this.mAboutId = mAboutId;
    }

    public String getmAboutTitle() {
        return mAboutTitle;
    }

    public void setmAboutTitle(String mAboutTitle) {
        this.mAboutTitle = mAboutTitle;
    }

    public String getmAboutContent() {
        return mAboutContent;
    }

    public void setmAboutContent(String mAboutContent) {
        this.mAboutContent = mAboutContent;
    }

    public String getmAboutTime() {
        return mAboutTime;
    }

    public void setmAboutTime(String mAboutTime) {
        this.mAboutTime = mAboutTime;
    }

    public About() {
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mAboutId);
        out.writeString(mAboutTitle);
        out.writeString(mAboutContent);
        out.writeString(mAboutTime);
    }

    /**
     * Android looks this field up by the exact name CREATOR; it rebuilds objects through the
     * private constructor.
     */
    public static final Parcelable.Creator<About> CREATOR = new Parcelable.Creator<About>() {
        public About createFromParcel(Parcel in) {
            return new About(in);
        }

        public About[] newArray(int size) {
            return new About[size];
        }
    };

    private About(Parcel in) {
        mAboutId = in.readInt();
        mAboutTitle = in.readString();
        mAboutContent = in.readString();
        mAboutTime = in.readString();
    }

    /**
     * Fixed string exposed with the class; it is not part of the parcelled data.
     */
    public static final String ABOUT = "about";
}
