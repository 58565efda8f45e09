/*
 * Holds a job posting with nineteen fields and carries it between components as a Parcelable. The
 * fields are ids, texts about the job and company, contact details, a menu image string, an int
 * collect value and an int named flag. Each getter and setter is plain, with no validation, so
 * null strings and any int pass through. writeToParcel writes all nineteen fields in one fixed
 * order, five ints among fourteen strings, and the private Parcel constructor reads them back in
 * that same order. Changing, adding or reordering a field in one method without the other shifts
 * every later value on read.
 */
package com.solvotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Job implements Parcelable {

    private int mJobId;

    private String mJobTitle;

    private String mJobType;

    private String mCompanyName;

    private int mCompanyId;

    private String mJobAddress;

    private String mJobTime;

    // 需要人数
    private String mJobRequireNum;

    private String mJobSalary;

    private String mJobContent;

    private int mJobAreaId;

    private String mJobAreaName;

    private String mContactPerson;

    private String mContactPhone;

    private String mMenuImage;

    /**
     * Stored as a plain int with no range enforced here; it is parcelled sixteenth, between the
     * menu image and the work time.
     */
    private int mIsCollect;

    private String mJobWorkTime;

    private String mCompanyEmail;

    /**
     * Written and read last, so a new field appended to the parcel goes after this one in both
     * methods.
     */
    private int flag;

    /**
     * Gives code a method to reach the creator instead of the field.
     */
    public static Creator<Job> getCreator() {
        return CREATOR;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getmIsCollect() {
        return mIsCollect;
    }

    public void setmIsCollect(int mIsCollect) {
        this.mIsCollect = mIsCollect;
    }

    public String getmCompanyEmail() {
        return mCompanyEmail;
    }

    public void setmCompanyEmail(String mCompanyEmail) {
        this.mCompanyEmail = mCompanyEmail;
    }

    public String getmJobWorkTime() {
        return mJobWorkTime;
    }

    public void setmJobWorkTime(String mJobWorkTime) {
        this.mJobWorkTime = mJobWorkTime;
    }

    public int getmJobId() {
        return mJobId;
    }

    public void setmJobId(int mJobId) {
        this.mJobId = mJobId;
    }

    public String getmJobTitle() {
        return mJobTitle;
    }

    public void setmJobTitle(String mJobTitle) {
        this.mJobTitle = mJobTitle;
    }

    public String getmJobType() {
        return mJobType;
    }

    public void setmJobType(String mJobType) {
        this.mJobType = mJobType;
    }

    public String getmCompanyName() {
        return mCompanyName;
    }

    public void setmCompanyName(String mCompanyName) {
        this.mCompanyName = mCompanyName;
    }

    public int getmCompanyId() {
        return mCompanyId;
    }

    public void setmCompanyId(int mCompanyId) {
        this.mCompanyId = mCompanyId;
    }

    public String getmJobAddress() {
        return mJobAddress;
    }

    public void setmJobAddress(String mJobAddress) {
        this.mJobAddress = mJobAddress;
    }

    public String getmJobTime() {
        return mJobTime;
    }

    public void setmJobTime(String mJobTime) {
        this.mJobTime = mJobTime;
    }

    public String getmJobRequireNum() {
        return mJobRequireNum;
    }

    public void setmJobRequireNum(String mJobRequireNum) {
        this.mJobRequireNum = mJobRequireNum;
    }

    public String getmJobSalary() {
        return mJobSalary;
    }

    public void setmJobSalary(String mJobSalary) {
        this.mJobSalary = mJobSalary;
    }

    public String getmJobContent() {
        return mJobContent;
    }

    public void setmJobContent(String mJobContent) {
        this.mJobContent = mJobContent;
    }

    public int getmJobAreaId() {
        return mJobAreaId;
    }

    public void setmJobAreaId(int mJobAreaId) {
        this.mJobAreaId = mJobAreaId;
    }

    public String getmJobAreaName() {
        return mJobAreaName;
    }

    public void setmJobAreaName(String mJobAreaName) {
        this.mJobAreaName = mJobAreaName;
    }

    public String getmContactPerson() {
        return mContactPerson;
    }

    public void setmContactPerson(String mContactPerson) {
        this.mContactPerson = mContactPerson;
    }

    public String getmContactPhone() {
        return mContactPhone;
    }

    public void setmContactPhone(String mContactPhone) {
        this.mContactPhone = mContactPhone;
    }

    public String getmMenuImage() {
        return mMenuImage;
    }

    public void setmMenuImage(String mMenuImage) {
        this.mMenuImage = mMenuImage;
    }

    /**
     * Empty constructor for building a job field by field through the setters; every field starts
     * at null or 0.
     */
    public Job() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeInt(mJobId);
        out.writeString(mJobTitle);
        out.writeString(mJobType);
        out.writeString(mCompanyName);
        out.writeInt(mCompanyId);
        out.writeString(mJobAddress);
        out.writeString(mJobTime);
        out.writeString(mJobRequireNum);
        out.writeString(mJobSalary);
        out.writeString(mJobContent);
        out.writeInt(mJobAreaId);
        out.writeString(mJobAreaName);
        out.writeString(mContactPerson);
        out.writeString(mContactPhone);
        out.writeString(mMenuImage);
        out.writeInt(mIsCollect);
        out.writeString(mJobWorkTime);
        out.writeString(mCompanyEmail);
        out.writeInt(flag);
    }

    /**
     * Rebuilds a Job through the private constructor; newArray returns an array of nulls for the
     * Parcel to fill.
     */
    public static final Parcelable.Creator<Job> CREATOR = new Parcelable.Creator<Job>() {
        public Job createFromParcel(Parcel in) {
            return new Job(in);
        }

        public Job[] newArray(int size) {
            return new Job[size];
        }
    };

    /**
     * Must read in the same order and with the same int or string types as writeToParcel, or each
     * later field receives its neighbour's value.
     */
    private Job(Parcel in) {
        mJobId = in.readInt();
        mJobTitle = in.readString();
        mJobType = in.readString();
        mCompanyName = in.readString();
        mCompanyId = in.readInt();
        mJobAddress = in.readString();
        mJobTime = in.readString();
        mJobRequireNum = in.readString();
        mJobSalary = in.readString();
        mJobContent = in.readString();
        mJobAreaId = in.readInt();
        mJobAreaName = in.readString();
        mContactPerson = in.readString();
        mContactPhone = in.readString();
        mMenuImage = in.readString();
        mIsCollect = in.readInt();
        mJobWorkTime = in.readString();
        mCompanyEmail = in.readString();
        flag = in.readInt();
    }

    /**
     * Fixed strings exposed with the class; none is part of the parcelled data.
     */
    public static final String JOB = "job_info";

    public static final String JOB_LIST = "job_list";

    public static final String JOB_ID = "job_id";
}
