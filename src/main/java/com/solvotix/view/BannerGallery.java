/*
 * A Gallery with only the layout-inflation constructor, so it can only be created from XML.
 */
package com.solvotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 首页广告栏
 */
public class BannerGallery extends Gallery {

	public BannerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
