/*
 * Carries one resume's fields as a mutable bean and lets Android pass it between components by
 * flattening it into a Parcel and rebuilding it. writeToParcel emits every field in a fixed order,
 * with the string list prefixed by its count. The private Parcel constructor, reached through
 * CREATOR, reads the fields back in that same order. The setters and getters do no checks, so any
 * string field may be null and any int field zero when written.
 */
package com.solvotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ResumeInfo implements Parcelable {

    public static final String RESUME_INFO = "resume_info";

    private int mResumeId;
    
    private int mResumeUserId;
    
    private String mResumeYiXiang;
    
    /**
     * The only list field; it is parceled as a count followed by its items, and comes back null
     * rather than empty when it had no items.
     */
    private ArrayList<String> mResumeTime;
    
    private String mResumeUserName;
    
    private String mResumeUserSex;
    
    private String mResumeUserHeight;
    
    private String mResumeUserBirthday;
    
    private String mResumeUserSchool;
    
    private String mResumeEmail;
    
    private String mResumeTel;
    
    private String mResumeQQ;
    
    private String mResumeJianjie;
    
    private String mResumeExperience;
    
    private String mProviceName;
    
    private int mProviceId;
    
    private String mCityName;
    
    private int mCityId;
    
    private String mAreaName;
    
    private int mAreaId;
    
    private String mAddress;

	public int getmResumeId() {
		return mResumeId;
	}

	public void setmResumeId(int mResumeId) {
		this.mResumeId = mResumeId;
	}

	public int getmResumeUserId() {
		return mResumeUserId;
	}

	public void setmResumeUserId(int mResumeUserId) {
		this.mResumeUserId = mResumeUserId;
	}

	public String getmResumeYiXiang() {
		return mResumeYiXiang;
	}

	public void setmResumeYiXiang(String mResumeYiXiang) {
		this.mResumeYiXiang = mResumeYiXiang;
	}

	/**
	 * Returns the stored list reference itself, so a caller that changes the returned list changes
	 * this object.
	 */
	public ArrayList<String> getmResumeTime() {
		return mResumeTime;
	}

	public void setmResumeTime(ArrayList<String> mResumeTime) {
		this.mResumeTime = mResumeTime;
	}

	public String getmResumeUserName() {
		return mResumeUserName;
	}

	public void setmResumeUserName(String mResumeUserName) {
		this.mResumeUserName = mResumeUserName;
	}

	public String getmResumeUserSex() {
		return mResumeUserSex;
	}

	public void setmResumeUserSex(String mResumeUserSex) {
		this.mResumeUserSex = mResumeUserSex;
	}

	public String getmResumeUserHeight() {
		return mResumeUserHeight;
	}

	public void setmResumeUserHeight(String mResumeUserHeight) {
		this.mResumeUserHeight = mResumeUserHeight;
	}

	public String getmResumeUserBirthday() {
		return mResumeUserBirthday;
	}

	public void setmResumeUserBirthday(String mResumeUserBirthday) {
		this.mResumeUserBirthday = mResumeUserBirthday;
	}

	public String getmResumeUserSchool() {
		return mResumeUserSchool;
	}

	public void setmResumeUserSchool(String mResumeUserSchool) {
		this.mResumeUserSchool = mResumeUserSchool;
	}

	public String getmResumeEmail() {
		return mResumeEmail;
	}

	public void setmResumeEmail(String mResumeEmail) {
		this.mResumeEmail = mResumeEmail;
	}

	public String getmResumeTel() {
		return mResumeTel;
	}

	public void setmResumeTel(String mResumeTel) {
		this.mResumeTel = mResumeTel;
	}

	public String getmResumeQQ() {
		return mResumeQQ;
	}

	public void setmResumeQQ(String mResumeQQ) {
		this.mResumeQQ = mResumeQQ;
	}

	public String getmResumeJianjie() {
		return mResumeJianjie;
	}

	public void setmResumeJianjie(String mResumeJianjie) {
		this.mResumeJianjie = mResumeJianjie;
	}

	public String getmResumeExperience() {
		return mResumeExperience;
	}

	public void setmResumeExperience(String mResumeExperience) {
		this.mResumeExperience = mResumeExperience;
	}

	public String getmProviceName() {
		return mProviceName;
	}

	public void setmProviceName(String mProviceName) {
		this.mProviceName = mProviceName;
	}

	public int getmProviceId() {
		return mProviceId;
	}

	public void setmProviceId(int mProviceId) {
		this.mProviceId = mProviceId;
	}

	public String getmCityName() {
		return mCityName;
	}

	public void setmCityName(String mCityName) {
		this.mCityName = mCityName;
	}

	public int getmCityId() {
		return mCityId;
	}

	public void setmCityId(int mCityId) {
		this.mCityId = mCityId;
	}

	public String getmAreaName() {
		return mAreaName;
	}

	public void setmAreaName(String mAreaName) {
		this.mAreaName = mAreaName;
	}

	public int getmAreaId() {
		return mAreaId;
	}

	public void setmAreaId(int mAreaId) {
		this.mAreaId = mAreaId;
	}

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	/**
	 * Returns the same static CREATOR object that Android requires as a public static field on
	 * every Parcelable.
	 */
	public static Parcelable.Creator<ResumeInfo> getCreator() {
		return CREATOR;
	}

	/**
     * 默认的构造方法.
     */
    public ResumeInfo() {
        super();
    }

    @Override
    public int describeContents() {
        // A result of 0 means no special contents, such as file descriptors, are flagged for this
        // object.
        return 0;
    }

    /**
     * Unparceling hook: createFromParcel hands the Parcel to the private constructor, and newArray
     * returns an array of nulls of the requested length.
     */
    public static final Parcelable.Creator<ResumeInfo> CREATOR = new Parcelable.Creator<ResumeInfo>()
    {
        public ResumeInfo createFromParcel(Parcel in) {
            return new ResumeInfo(in);
        }

        public ResumeInfo[] newArray(int size) {
            return new ResumeInfo[size];
        }
    };

    /**
     * The write order here is the wire format; a Parcel carries no field names, so the Parcel
     * constructor must read the same types in the same sequence.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mResumeId);
        out.writeInt(mResumeUserId);
        out.writeString(mResumeYiXiang);
        // A null list and an empty list both write a count of 0, so the reader cannot tell them
        // apart; for ["a","b"] this writes 2, then "a", then "b".
        if (mResumeTime != null && mResumeTime.size() > 0) {
        	int size = mResumeTime.size();
        	out.writeInt(size);
        	for (int i = 0; i < size; i++) {
        		out.writeString(mResumeTime.get(i));
			}
        } else {
        	out.writeInt(0);
        }
        out.writeString(mResumeUserName);
        out.writeString(mResumeUserSex);
        out.writeString(mResumeUserHeight);
        out.writeString(mResumeUserBirthday);
        out.writeString(mResumeUserSchool);
        out.writeString(mResumeEmail);
        out.writeString(mResumeTel);
        out.writeString(mResumeQQ);
        out.writeString(mResumeJianjie);
        out.writeString(mResumeExperience);
        out.writeString(mProviceName);
        // Ints and strings alternate from here on; reading a string where an int was written would
        // shift every later field.
        out.writeInt(mProviceId);
        out.writeString(mCityName);
        out.writeInt(mCityId);
        out.writeString(mAreaName);
        out.writeInt(mAreaId);
        out.writeString(mAddress);
    }

    /**
     * Mirrors writeToParcel step for step; adding a field means adding it at the same position in
     * both methods.
     */
    private ResumeInfo(Parcel in) {
        mResumeId = in.readInt();
        mResumeUserId = in.readInt();
        mResumeYiXiang = in.readString();
        // This is the count written by writeToParcel; a count of 0 leaves the list null.
        int size = in.readInt();
		if (size > 0) {
			mResumeTime = new ArrayList<String>();

			// Items are read in stored order, so the rebuilt list keeps the original order; a null
			// item written by writeString reads back as null.
			for (int i = 0; i < size; i++) {
				String mResumeTimeItem = in.readString();
				mResumeTime.add(mResumeTimeItem);
			}
		} else {
			mResumeTime = null;
		}
		mResumeUserName = in.readString();
		mResumeUserSex = in.readString();
		mResumeUserHeight = in.readString();
		mResumeUserBirthday = in.readString();
		mResumeUserSchool = in.readString();
		mResumeEmail = in.readString();
		mResumeTel = in.readString();
		mResumeQQ = in.readString();
		mResumeJianjie = in.readString();
		mResumeExperience = in.readString();
		mProviceName = in.readString();
		mProviceId = in.readInt();
		mCityName = in.readString();
		mCityId = in.readInt();
		mAreaName = in.readString();
		mAreaId = in.readInt();
		mAddress = in.readString();
    }
}
