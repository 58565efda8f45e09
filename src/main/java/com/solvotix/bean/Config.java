/*
 * Holds the version number, update path, enterprise logo and version description as strings and
 * passes them between components as a Parcelable. writeToParcel and the private Parcel constructor
 * must handle the four fields in the same order, because a Parcel is read back by position.
 * CREATOR is the entry point Android uses to rebuild an instance.
 */
package com.solvotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的版本信息：版本号、更新地址、企业 logo、版本说明。
 */
public class Config implements Parcelable {

	private String mVersionCode;
	private String mUpdatePath;
	private String mEnterpriseLogo;
	private String mVersionDesc;

	public String getmVersionCode() {
		return mVersionCode;
	}

	public void setmVersionCode(String mVersionCode) {
		this.mVersionCode = mVersionCode;
	}

	public String getmUpdatePath() {
		return mUpdatePath;
	}

	public void setmUpdatePath(String mUpdatePath) {
		this.mUpdatePath = mUpdatePath;
	}

	public void setmEnterpriseLogo(String mEnterpriseLogo) {
		this.mEnterpriseLogo = mEnterpriseLogo;
	}

	public String getVersionDesc() {
		return mVersionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		this.mVersionDesc = versionDesc;
	}

	public Config() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Writes in the order code, path, logo, description. Adding or reordering a field here
		// needs the same change in Config(Parcel), or later reads shift into the wrong fields.
		out.writeString(mVersionCode);
		out.writeString(mUpdatePath);
		out.writeString(mEnterpriseLogo);
		out.writeString(mVersionDesc);
	}

	/**
	 * Rebuilds instances through the private Parcel constructor. newArray only allocates an array
	 * of nulls of the given size.
	 */
	public static final Parcelable.Creator<Config> CREATOR = new Parcelable.Creator<Config>() {
		public Config createFromParcel(Parcel in) {
			return new Config(in);
		}

		public Config[] newArray(int size) {
			return new Config[size];
		}
	};

	// 读取顺序与 writeToParcel 一致
	private Config(Parcel in) {
		mVersionCode = in.readString();
		mUpdatePath = in.readString();
		mEnterpriseLogo = in.readString();
		mVersionDesc = in.readString();
	}
}
