/*
 * Shows one guide image: newInstance stores a drawable resource id in the arguments under
 * "res_id", and onCreateView inflates the item layout, reads that id back through getResId and
 * sets the drawable on the ImageView.
 */
package com.solvotix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvotix.ui.R;

public final class GuideFragment extends Fragment {

	private static final String KEY_CONTENT = "GuideFragment:Content";
	private ImageView mGuideImage;
	private int mResId;
	private LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.guide_item_1, null);
		mGuideImage = (ImageView) view.findViewById(R.id.iv_guide);
		mResId = getResId();
		mGuideImage.setImageDrawable(getActivity().getResources().getDrawable(
				mResId));
		return view;
	}

	public int getResId() {
		// The "res_id" key must match the one newInstance writes; a missing key yields 0, which is
		// then passed to getDrawable.
		return this.getArguments().getInt("res_id", 0);

	}

	public static GuideFragment newInstance(int res_id) {
		GuideFragment fragment = new GuideFragment();

		Bundle args = new Bundle();
		args.putInt("res_id", res_id);
		fragment.setArguments(args);

		return fragment;
	}

}
