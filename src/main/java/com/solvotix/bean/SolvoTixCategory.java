/*
 * Holds a category's id, title and an int selection value, and parcels them so the object can
 * cross Android component boundaries. writeToParcel and the private Parcel constructor, reached
 * via CREATOR, handle the three fields in the same fixed order: id, then title, then selection.
 */
package com.solvotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 行业类别
 */
public class SolvoTixCategory implements Parcelable {

    public static final String CATEGORY_LIST = "category_list";

    public static final String CATEGORY = "category";

    private int mCategoryId;

    private String mCategoryTitle;

    /**
     * Kept as an int, not a boolean; the shown code stores and parcels whatever value it is given.
     */
    private int mCategorySelect;

    public int getmCategorySelect() {
        return mCategorySelect;
    }

    public void setmCategorySelect(int mCategorySelect) {
        this.mCategorySelect = mCategorySelect;
    }

    public int getmCategoryId() {
        return mCategoryId;
    }

    public void setmCategoryId(int mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    public String getmCategoryTitle() {
        return mCategoryTitle;
    }

    public void setmCategoryTitle(String mCategoryTitle) {
        this.mCategoryTitle = mCategoryTitle;
    }

    /**
     * 默认的构造方法.
     */
    public SolvoTixCategory() {
        super();
    }

    /**
     * 通过类别id、标题和选中状态创建类别bean.
     * 
     * @param categoryId 类别id
     * @param categoryTitle 类别标题
     * @param categorySelect 类别选中状态
     */
    public SolvoTixCategory(final int categoryId, final String categoryTitle, final int categorySelect) {
        // The order of the assignments below does not matter; only the parcel order in
        // writeToParcel is fixed.
        super();
        this.mCategoryId = categoryId;
        this.mCategorySelect = categorySelect;
        this.mCategoryTitle = categoryTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel rebuilds through the private constructor; newArray allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<SolvoTixCategory> CREATOR = new Parcelable.Creator<SolvoTixCategory>()
    {
        public SolvoTixCategory createFromParcel(Parcel in) {
            return new SolvoTixCategory(in);
        }

        public SolvoTixCategory[] newArray(int size) {
            return new SolvoTixCategory[size];
        }
    };

    /**
     * The order id, title, selection must match the private Parcel constructor, or the title slot
     * would be read as an int.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mCategoryId);
        out.writeString(mCategoryTitle);
        out.writeInt(mCategorySelect);
    }

    private SolvoTixCategory(Parcel in) {
        mCategoryId = in.readInt();
        mCategoryTitle = in.readString();
        mCategorySelect = in.readInt();
    }
}
