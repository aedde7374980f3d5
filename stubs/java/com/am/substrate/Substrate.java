// Stand-in for the Substrate screen library: shows the given layout with an ad banner view group below it.
package com.am.substrate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class Substrate {

	public enum BannerSize {
		Size320x50(320, 50);

		final int width, height;

		BannerSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	private final Activity mActivity;
	private final RelativeLayout mRoot;
	private final ViewGroup mScreen;

	public Substrate(Activity activity, int layoutId) {
		mActivity = activity;
		mRoot = new RelativeLayout(activity);
		mScreen = (ViewGroup) LayoutInflater.from(activity).inflate(layoutId, mRoot, false);
		mRoot.addView(mScreen);
		activity.setContentView(mRoot);
	}

	public ViewGroup getScreenViewGroup() {
		return mScreen;
	}

	public ViewGroup getBannerViewGroup(BannerSize size) {
		float density = mActivity.getResources().getDisplayMetrics().density;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				Math.round(size.width * density), Math.round(size.height * density));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		FrameLayout banner = new FrameLayout(mActivity);
		mRoot.addView(banner, params);
		return banner;
	}
}
