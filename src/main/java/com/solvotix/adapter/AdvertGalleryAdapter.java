/*
 * Shows one image row per BannerModel, loading each picture from the model's image URL through the
 * shared Universal Image Loader instance. The caller hands over the list with setBannerModelList,
 * which triggers a redraw. getView inflates a row only when no recycled view is offered, keeps its
 * ImageView in a holder stored as the view's tag, and binds the image for the requested position.
 * The display options are built once in the constructor and reused for every row. One placeholder
 * drawable covers the loading, empty-URL and failed cases.
 */
package com.solvotix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvotix.bean.BannerModel;
import com.solvotix.ui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class AdvertGalleryAdapter extends BaseAdapter {

	/**
	 * Null until setBannerModelList is called, so getCount reports 0 and no row is requested
	 * before then.
	 */
	private List<BannerModel> mBannerModelList = null;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private DisplayImageOptions options;

	public AdvertGalleryAdapter(Context context) {
		this.mContext = context;
		// The field is always null at this point, so the inflater is always fetched from the
		// context.
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// Images are cached in memory and on disk, EXIF orientation is applied, and a corner
		// radius of 0 draws them with square corners.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head4)
				.showImageForEmptyUri(R.drawable.default_head4)
				.showImageOnFail(R.drawable.default_head4).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	public void setBannerModelList(List<BannerModel> bannerModelList) {
		// Keeps the caller's list reference rather than a copy, so later changes to that list
		// appear on the next redraw.
		this.mBannerModelList = bannerModelList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mBannerModelList != null ? mBannerModelList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mBannerModelList != null ? mBannerModelList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the BannerModel in it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		View view = convertView;
		Object objHolder;
		// Only a new row is inflated and searched for its ImageView; a recycled row already
		// carries its holder in the tag.
		if (view == null) {
			view = getContentView(position);
			objHolder = getViewHolder(view, position);
			view.setTag(objHolder);
		} else {
			objHolder = view.getTag();
		}
		setBannerModelContentView(objHolder, position);

		return view;
	}

	private void setBannerModelContentView(Object objHolder,
			final int position) {
		BannerModelHolder bannerModelHolder = (BannerModelHolder) objHolder;
		// Indexes the list directly, relying on the list widget to ask only for positions below
		// getCount.
		BannerModel bannerModel = mBannerModelList.get(position);
		String imgUrl = bannerModel.getmJobImg();
		// A null or empty URL skips the loader and sets the placeholder directly, which also
		// replaces any picture left on a recycled row.
		if (imgUrl != null && !imgUrl.equals("")) {
			ImageLoader.getInstance().displayImage(imgUrl,
					bannerModelHolder.mBannerImageView, options,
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
			bannerModelHolder.mBannerImageView
					.setImageDrawable(mContext.getResources().getDrawable(
							R.drawable.default_head4));
		}
	}

	private Object getViewHolder(View view, final int position) {
		BannerModelHolder bannerModelHolder = new BannerModelHolder();
		bannerModelHolder.mBannerImageView = (ImageView) view
				.findViewById(R.id.iv_banner);
		return bannerModelHolder;
	}

	private View getContentView(final int position) {
		// Inflated with no parent, so the row is returned unattached for the list widget to add.
		View view = mLayoutInflater.inflate(R.layout.banner_model_item, null);
		return view;
	}

	public class BannerModelHolder {
		public ImageView mBannerImageView;
	}

}
