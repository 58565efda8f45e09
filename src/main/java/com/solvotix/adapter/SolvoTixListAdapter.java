/*
 * Shows a list of jobs, each on one adapter_solvotix row. bindView maps the job type string to an
 * icon, with a fallback drawable. It copies the title and area, turns the job time into a relative
 * day label or a date through parseDate, and puts a fixed placeholder label in place of a missing
 * salary. Rows are recycled through a ViewHolder stored as the row's tag, which getViewHolder
 * fills once per inflated row.
 */
package com.solvotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvotix.bean.Job;
import com.solvotix.ui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Binds each Job to one row of the adapter_solvotix layout: a type icon, title, area, relative date
 * and salary.
 */
public class SolvoTixListAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private List<Job> mJobList = null;
	/**
	 * Image-loading options: the default_head4 drawable while loading, for an empty URI and on
	 * failure; caching in memory and on disk; EXIF orientation honored; corner radius zero.
	 */
	private DisplayImageOptions options;

	public SolvoTixListAdapter(Context context) {
		super();
		mContext = context;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head4)
				.showImageForEmptyUri(R.drawable.default_head4)
				.showImageOnFail(R.drawable.default_head4)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	/**
	 * Swaps the backing job list and triggers a redraw; null yields zero rows.
	 */
	public void setSolvoTixList(List<Job> jobList) {
		mJobList = jobList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mJobList != null ? mJobList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mJobList != null ? mJobList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object viewHolder = null;
		// Only newly inflated rows get a holder tag; recycled rows are assumed to carry a
		// ViewHolder, which bindView casts to.
		if (convertView == null) {
			convertView = getContentView(position);
			viewHolder = getViewHolder(convertView, position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = convertView.getTag();
		}
		bindView(viewHolder, position);
		return convertView;
	}

	private void bindView(Object holder, int position) {

		ViewHolder viewHolder = (ViewHolder) holder;
		Job job = mJobList.get(position);
		String jobType = job.getmJobType();
		// The type string is compared against fixed labels, each tied to its own drawable; calling
		// equals on the literal keeps a null type safe, and any unmatched or null type falls to
		// the last branch's qita drawable.
		if("客服".equals(jobType)) {
			viewHolder.mTitleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.kefu));
		} else if("演出".equals(jobType)) {
			viewHolder.mTitleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yanchu));
		} else if("模特".equals(jobType)) {
			viewHolder.mTitleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mote));
		} else if("家教".equals(jobType)) {
			viewHolder.mTitleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.jiajiao));
		} else if("派单".equals(jobType)) {
			viewHolder.mTitleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.paidan));
		} else if("其他".equals(jobType)) {
			viewHolder.mTitleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qita));
		} else if("安保".equals(jobType)) {
			viewHolder.mTitleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.anbao));
		} else if("促销".equals(jobType)) {
			viewHolder.mTitleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cuxiao));
		} else if("校内".equals(jobType)) {
			viewHolder.mTitleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xiaonei));
		} else if("销售".equals(jobType)) {
			viewHolder.mTitleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xiaoshou));
		} else if("设计".equals(jobType)) {
			viewHolder.mTitleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sheji));
		} else if("实习".equals(jobType)) {
			viewHolder.mTitleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shixi));
		} else if("文员".equals(jobType)) {
			viewHolder.mTitleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wenyuan));
		} else if("翻译".equals(jobType)) {
			viewHolder.mTitleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fanyi));
		} else if("礼仪".equals(jobType)) {
			viewHolder.mTitleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.liyi));
		} else {
			viewHolder.mTitleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qita));
		}
		// Title and area are set on every bind so recycled rows do not keep the previous job's
		// text.
		viewHolder.mTitleTextView.setText(job.getmJobTitle());
		viewHolder.mAreaTextView.setText(job.getmJobAreaName());
		// The job time must be in yyyy-MM-dd HH:mm:ss form; otherwise parseDate returns null and
		// the time view shows empty text.
		String createTime = parseDate(job.getmJobTime(), job);
		viewHolder.mTimeTextView.setText(createTime);
		// A null or empty salary shows a fixed placeholder label instead of a blank.
		if(job.getmJobSalary() == null || job.getmJobSalary().equals("")){
			viewHolder.mSalaryTextView.setText("面议");
		} else {
			viewHolder.mSalaryTextView.setText(job.getmJobSalary());
		}
	}
	
	// Returns a relative day label for recent times, otherwise the date part of the job time
	private String parseDate(String date,Job job) {
		try {
			// The formatter and the Calendar below both use the device's default time zone, so the
			// day boundaries are local midnights.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long createTime = sdf.parse(date).getTime();
			Calendar calendar = Calendar.getInstance();
			// Seconds elapsed since local midnight today, e.g. 10:00:00 gives 36000.
			long secondsOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE)*60 + calendar.get(Calendar.SECOND);
			long timeInMillis = calendar.getTimeInMillis();
			// Milliseconds from creation to now; a creation time in the future makes this
			// negative, which still falls in the first branch.
			long elapsed = (timeInMillis - createTime);
			// Created since local midnight: with the time at 10:00 the bound is 36,000,000 ms, so
			// a job from 08:00 (7,200,000 ms ago) gets the first label.
			if (elapsed < secondsOfDay * 1000) {
				return "今天";
			} else if (elapsed < (secondsOfDay * 1000 + timeToMillis(1))) {
				return "昨天";
			} else if (elapsed < (secondsOfDay * 1000 + timeToMillis(2))) {
				// Up to two days before midnight gets the third label; anything older falls to the
				// first ten characters of the time, its yyyy-MM-dd part.
				return "前天";
			} else
				return job.getmJobTime().substring(0, 10);
		} catch (Exception e) {
			// A null or unparsable time lands here and the method returns null.
			e.printStackTrace();
		}
		return null;
	}
	
	private long timeToMillis(int n) {
		// The product is computed in int and only widened on return, so n must stay at most 24 to
		// remain in range; the callers pass 1 and 2.
		return n * 24 * 60 * 60 * 1000;
	}

	private Object getViewHolder(View convertView, int position) {
		ViewHolder viewHolder = new ViewHolder();
		// The row layout must hold an ImageView image and TextViews tv_title, tv_area, tv_time and
		// tv_salary for bindView to fill.
		viewHolder.mTitleImageView = (ImageView) convertView
				.findViewById(R.id.image);
		viewHolder.mTitleTextView = (TextView) convertView
				.findViewById(R.id.tv_title);
		viewHolder.mAreaTextView = (TextView) convertView
				.findViewById(R.id.tv_area);
		viewHolder.mTimeTextView = (TextView) convertView
				.findViewById(R.id.tv_time);
		viewHolder.mSalaryTextView = (TextView) convertView.findViewById(R.id.tv_salary);
		return viewHolder;
	}

	private View getContentView(int position) {
		// Null root, so the parent's layout params are not applied while inflating.
		View contentView = mLayoutInflater.inflate(R.layout.adapter_solvotix,
				null);
		return contentView;
	}

	public class ViewHolder {

		public ImageView mTitleImageView;
		public TextView mTitleTextView;
		public TextView mAreaTextView;
		public TextView mTimeTextView;
		public TextView mSalaryTextView;
	}
}
