/*
 * Feeds a list of UserInfo entries into rows inflated from the adapter_toupiao layout. Each row
 * shows a picture, name, number, assist count, grant amount and slogan. getView follows the holder
 * pattern: a new row is inflated and its child views are looked up once into a ViewHolder stored
 * as the row's tag, and every bind, new or recycled, goes through setContentView. setDataList
 * replaces the whole list, and the Activity given to the constructor is used for inflation, colour
 * lookup and starting UserInfoActivity. Taps on the assist icon go to the caller's
 * OnZhuLiClickListener, while taps on the row or picture open the user detail screen.
 */
package com.solvotix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotix.bean.UserInfo;
import com.solvotix.ui.R;
import com.solvotix.ui.UserInfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 投票
 *
 */
public class TouPiaoListViewAdapter extends BaseAdapter {

    /**
     * Backing list shared by reference with the caller; while it is null the adapter reports zero
     * rows.
     */
    private List<UserInfo> mUserInfoList = null;
    private Activity mContext = null;
    private OnZhuLiClickListener mOnZhuLiClickListener = null;
    /**
     * Display settings built once in the constructor and reused for every picture load.
     */
    private DisplayImageOptions options;

    public TouPiaoListViewAdapter(Activity context) {
        mContext = context;
        // The same loading drawable stands in while a picture loads, when the URL is empty and
        // when loading fails. Results are cached in memory and on disk, and a corner radius of 0
        // leaves the corners square.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.loading)
                .showImageOnFail(R.drawable.loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    /**
     * Keeps the caller's list itself rather than a copy, then asks the attached list view to
     * redraw.
     */
    public void setDataList(List<UserInfo> userInfoList) {
        mUserInfoList = userInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mUserInfoList != null ? mUserInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mUserInfoList != null ? mUserInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object objHolder = null;
        if (convertView == null) {
            convertView = getContentView(position, parent);
            objHolder = getViewHolder(convertView, position);
            convertView.setTag(objHolder);
        } else {
            objHolder = convertView.getTag();
        }

        setContentView(objHolder, position);

        return convertView;
    }

    /**
     * Rebinds every field and every click listener on each call, because a recycled row still
     * carries the previous user's text and handlers. The listeners capture the final userInfo, so
     * a tap acts on the user now shown.
     */
    private void setContentView(Object objHolder, int position) {

        ViewHolder viewHolder = (ViewHolder) objHolder;
        final UserInfo userInfo = mUserInfoList.get(position);
        String imgUrl = userInfo.getmToupiaoImg();
        if (imgUrl != null && !imgUrl.equals("")) {
            ImageLoader.getInstance()
                    .displayImage(imgUrl,
                            viewHolder.mHeadImageView, options);
        } else {
            // 回收行：取消上一位用户未完成的加载，显示占位图
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.mHeadImageView);
            viewHolder.mHeadImageView.setImageResource(R.drawable.loading);
        }
        viewHolder.mNameTextView.setText(userInfo.getmUserName());
        viewHolder.mSnTextView.setText("编号:" + userInfo.getmToupiaoId());
        viewHolder.mZhuLiTextView.setText("获得助力:" + userInfo.getmPiaoNum());
        // setTextColor must run after setText, since it recolours whatever text the view already
        // holds.
        setTextColor(viewHolder.mZhuLiTextView);
        viewHolder.mMoneyTextView.setText("助学金 :" + userInfo.getmMoneyNum());
        setTextColor(viewHolder.mMoneyTextView);
        viewHolder.mXuanyanTextView.setText("活动宣言:" + userInfo.getmXuanyan());
        // The listener field is read when the icon is tapped, so setOnZhuLiClickListener must be
        // called before any assist icon is tapped.
        viewHolder.mZhuliImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int toUserId = userInfo.getmUserId();
                mOnZhuLiClickListener.onClick(toUserId);
            }
        });
        // The whole row and the picture both open UserInfoActivity with the same user under the
        // "user_info" extra key.
        viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("user_info", userInfo);
                mContext.startActivity(intent);
            }
        });
        viewHolder.mHeadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("user_info", userInfo);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Colours the first four characters black and everything from index 5 to the trimmed length
     * with R.color.co, leaving index 4 unstyled. Both callers put their colon at index 4. For
     * example, "获得助力:12" colours "获得助力" black and "12" from 5 to 7. In "助学金 :" the space before
     * the colon also places it at index 4.
     */
    private void setTextColor(TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
        ForegroundColorSpan valueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.co));
        ForegroundColorSpan labelSpan = new ForegroundColorSpan(0xFF000000);
        int len = textView.getText().toString().trim().length();
        builder.setSpan(labelSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(valueSpan, 5, len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Looks up each child once per inflated row; the ids must exist in adapter_toupiao.
     */
    private Object getViewHolder(View convertView, int position) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mHeadImageView = (ImageView) convertView.findViewById(R.id.image);
        viewHolder.mNameTextView = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.mSnTextView = (TextView) convertView.findViewById(R.id.tv_title);
        viewHolder.mZhuLiTextView = (TextView) convertView.findViewById(R.id.tv_zhuli_num);
        viewHolder.mMoneyTextView = (TextView) convertView.findViewById(R.id.tv_money);
        viewHolder.mXuanyanTextView = (TextView) convertView.findViewById(R.id.tv_xuanyan);
        viewHolder.mZhuliImageView = (ImageView) convertView.findViewById(R.id.iv_zhuli);
        viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.rlWhole);
        return viewHolder;
    }

    public void setOnZhuLiClickListener(OnZhuLiClickListener onZhuLiClickListener) {
        mOnZhuLiClickListener = onZhuLiClickListener;
    }

    public interface OnZhuLiClickListener {
        void onClick(int toUserId);
    }

    /**
     * Inflates against the parent so the layout's root parameters are resolved, but passes false
     * so the list view does the attaching.
     */
    private View getContentView(int position, ViewGroup parent) {

        View view = mContext.getLayoutInflater().inflate(R.layout.adapter_toupiao, parent, false);

        return view;
    }

    public class ViewHolder {
        public ImageView mHeadImageView;
        public TextView mNameTextView;
        public TextView mSnTextView;
        public TextView mZhuLiTextView;
        public TextView mXuanyanTextView;
        public TextView mMoneyTextView;
        public ImageView mZhuliImageView;
        public LinearLayout mLayout;
    }
}
