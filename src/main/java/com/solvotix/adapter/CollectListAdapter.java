/*
 * Renders saved Job entries as rows with a picture, title, area name, publish time, salary text
 * and a delete button. The delete button is shown or hidden for all rows at once. setSolvoTixList
 * takes both the list and the showDelete flag, then redraws. bindView fills a new or recycled row
 * through the holder in its tag. Pictures come from the job's menu image URL through the shared
 * image loader, with a local fallback drawable when no URL is given. The publish time is measured
 * against the current clock to choose between two fixed labels and the date part of the stored
 * string.
 */
package com.solvotix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvotix.bean.Job;
import com.solvotix.ui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CollectListAdapter extends BaseAdapter {

	private List<Job> mJobList = null;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private DisplayImageOptions options;
	/**
	 * Set together with the list and read on every bind to show or hide the delete button.
	 */
	private boolean flag = false;

	public CollectListAdapter(Context context) {
		this.mContext = context;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head4)
				.showImageForEmptyUri(R.drawable.default_head4)
				.showImageOnFail(R.drawable.default_head4).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	public void setSolvoTixList(List<Job> jobList, boolean showDelete) {
		this.mJobList = jobList;
		// The list and the flag change together, so one redraw applies both.
		this.flag = showDelete;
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		View view = convertView;
		Object objHolder;
		// Only a new row is inflated and its six views looked up; a recycled row reuses the holder
		// from its tag.
		if (view == null) {
			view = getContentView(position);
			objHolder = getViewHolder(view, position);
			view.setTag(objHolder);
		} else {
			objHolder = view.getTag();

		}
		bindView(objHolder, position);

		return view;
	}

	private void bindView(Object objHolder, final int position) {
		ViewHolder viewHolder = (ViewHolder) objHolder;
		Job job = mJobList.get(position);
		String imgUrl = job.getmMenuImage();
		// A null or empty URL sets the fallback drawable directly instead of going through the
		// loader.
		if (imgUrl != null && !imgUrl.equals("")) {
			ImageLoader.getInstance().displayImage(imgUrl,
					viewHolder.mTitleImageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

						}

					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
						}
					});
		} else {
			viewHolder.mTitleImageView.setImageDrawable(mContext
					.getResources().getDrawable(R.drawable.qita));
		}
		// Title and area are written on every bind, so recycled rows never show an earlier job's
		// text.
		viewHolder.mTitleTextView.setText(job.getmJobTitle());
		viewHolder.mAreaTextView.setText(job
				.getmJobAreaName());
		try {
			// The stored job time must follow this pattern. A string that fails to parse jumps to
			// the catch below, and the time view keeps whatever text it already had.
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Formatting and reparsing the current time drops its milliseconds, so both sides are
			// compared at second precision.
			String cur = formatter.format(new Date());
			Date pubDate = formatter.parse(job.getmJobTime());
			// The gap counts whole elapsed 24-hour spans, truncated, not calendar days. A job
			// posted 30 hours ago gives 108000000 / 86400000 = 1, and one posted 20 hours ago
			// gives 0, even when that was on the previous date. A time up to a day in the future
			// also truncates to 0.
			long dateDiff = (formatter.parse(cur).getTime() - pubDate.getTime()) / (1000 * 60 * 60 * 24);
			if (dateDiff == 1) {
				viewHolder.mTimeTextView.setText("昨天");
			} else if (dateDiff == 0) {
				viewHolder.mTimeTextView.setText("今天");
			} else {
				// From two spans back, and for times more than a day ahead, the first 10
				// characters are shown, which is the yyyy-MM-dd part of the pattern.
				viewHolder.mTimeTextView.setText(job
						.getmJobTime().substring(0, 10));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A null or empty salary shows a fixed label instead of blank text; any other value is
		// shown as stored.
		if (job.getmJobSalary() == null
				|| job.getmJobSalary().equals("")) {
			viewHolder.mSalaryTextView.setText(""+"面议");
		} else {
			viewHolder.mSalaryTextView.setText(""+job
					.getmJobSalary());
		}

		// Set on every bind, so a recycled row always follows the current flag.
		if (flag) {
			viewHolder.mDeleteButton.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mDeleteButton.setVisibility(View.GONE);
		}
	}

	private Object getViewHolder(View view, final int position) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mTitleImageView = (ImageView) view.findViewById(R.id.image);
		viewHolder.mTitleTextView = (TextView) view
				.findViewById(R.id.tv_title);
		viewHolder.mAreaTextView = (TextView) view
				.findViewById(R.id.tv_area);
		viewHolder.mTimeTextView = (TextView) view
				.findViewById(R.id.tv_time);
		viewHolder.mSalaryTextView = (TextView) view
				.findViewById(R.id.tv_salary);
		// The delete button is only looked up and shown or hidden here; no click handling is
		// attached to it in this adapter.
		viewHolder.mDeleteButton = (Button) view.findViewById(R.id.btn_delete);
		return viewHolder;
	}

	private View getContentView(final int position) {
		View view = mLayoutInflater.inflate(R.layout.adapter_my_collect, null);
		return view;
	}

	public class ViewHolder {
		public ImageView mTitleImageView;
		public TextView mTitleTextView;
		public TextView mAreaTextView;
		public TextView mTimeTextView;
		public TextView mSalaryTextView;
		public Button mDeleteButton;
	}

}
