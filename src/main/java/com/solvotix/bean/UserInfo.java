/*
 * Holds a user's profile fields as a mutable bean and parcels them for transfer between Android
 * components. The fields are declared scattered among their accessors, but their Parcel layout is
 * fixed only by the sequence in writeToParcel. The private Parcel constructor, reached through
 * CREATOR, repeats that sequence read for read. Each accessor stores or returns its field without
 * checks.
 */
package com.solvotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {

    public static final String USER_INFO_LIST = "user_info_list";

    public static final String USER_INFO = "user_info";

    private int mUserId;
    
    private String mUserName;
    
    private String mUserAvatar;
    
    private int mUserType;
    
    private String mName;
    
    public String getmXuanyan() {
		return mXuanyan;
	}

	public void setmXuanyan(String mXuanyan) {
		this.mXuanyan = mXuanyan;
	}

	public int getmToupiaoId() {
		return mToupiaoId;
	}

	public void setmToupiaoId(int mToupiaoId) {
		this.mToupiaoId = mToupiaoId;
	}

	public String getmToupiaoImg() {
		return mToupiaoImg;
	}

	public void setmToupiaoImg(String mToupiaoImg) {
		this.mToupiaoImg = mToupiaoImg;
	}

	public String getmSchool() {
		return mSchool;
	}

	public void setmSchool(String mSchool) {
		this.mSchool = mSchool;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public int getmPiaoNum() {
		return mPiaoNum;
	}

	public void setmPiaoNum(int mPiaoNum) {
		this.mPiaoNum = mPiaoNum;
	}

	public int getmMoneyNum() {
		return mMoneyNum;
	}

	public void setmMoneyNum(int mMoneyNum) {
		this.mMoneyNum = mMoneyNum;
	}

	public String getmPhone() {
		return mPhone;
	}

	public void setmPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	/**
	 * These fields are declared after some of their accessors; Java allows this, and declaration
	 * order has no effect on the parcel layout.
	 */
	private String mSex;
    
    private String mPhone;
    
    private String mXuanyan;
    
    private int mToupiaoId;
    
    private String mToupiaoImg;
    
    private String mSchool;
    
    private String mContent;
    
    private int mPiaoNum;
    
    private int mMoneyNum;

	public String getmSex() {
		return mSex;
	}

	public void setmSex(String mSex) {
		this.mSex = mSex;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public int getmJianLiId() {
		return mJianLiId;
	}

	public void setmJianLiId(int mJianLiId) {
		this.mJianLiId = mJianLiId;
	}

	/**
	 * Declared apart from the other fields; its parcel slot is the sixth, after mName, as set by
	 * writeToParcel.
	 */
	private int mJianLiId;

	public int getmUserId() {
		return mUserId;
	}

	public void setmUserId(int mUserId) {
		this.mUserId = mUserId;
	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmUserAvatar() {
		return mUserAvatar;
	}

	public void setmUserAvatar(String mUserAvatar) {
		this.mUserAvatar = mUserAvatar;
	}

	public int getmUserType() {
		return mUserType;
	}

	public void setmUserType(int mUserType) {
		this.mUserType = mUserType;
	}

	/**
	 * Returns the same static CREATOR object that Android looks up for unparceling.
	 */
	public static Parcelable.Creator<UserInfo> getCreator() {
		return CREATOR;
	}

	/**
     * 默认的构造方法.
     */
    public UserInfo() {
        super();
    }

    @Override
    public int describeContents() {
        // A result of 0 flags no special contents, such as file descriptors, in the parcel.
        return 0;
    }

    /**
     * createFromParcel delegates to the private constructor; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>()
    {
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Writes 15 values with ints and strings interleaved; adding or moving one field requires the
     * identical change in the Parcel constructor, or every later value lands in the wrong field.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mUserId);
        out.writeString(mUserName);
        out.writeString(mUserAvatar);
        out.writeInt(mUserType);
        out.writeString(mName);
        out.writeInt(mJianLiId);
        out.writeString(mSex);
        out.writeString(mPhone);
        out.writeString(mXuanyan);
        out.writeInt(mToupiaoId);
        out.writeString(mToupiaoImg);
        out.writeString(mSchool);
        out.writeString(mContent);
        out.writeInt(mPiaoNum);
        out.writeInt(mMoneyNum);
    }

    /**
     * Reads values back in writeToParcel's order; a string written as null reads back as null, and
     * ints carry no null state.
     */
    private UserInfo(Parcel in) {
        mUserId = in.readInt();
        mUserName = in.readString();
        mUserAvatar = in.readString();
        mUserType = in.readInt();
        mName = in.readString();
        mJianLiId = in.readInt();
        mSex = in.readString();
        mPhone = in.readString();
        mXuanyan = in.readString();
        mToupiaoId = in.readInt();
        mToupiaoImg = in.readString();
        mSchool = in.readString();
        mContent = in.readString();
        mPiaoNum = in.readInt();
        mMoneyNum = in.readInt();
    }
}
