package com.heyzap.sdk.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the Heyzap SDK's banner: load reports it loaded; its listener stays reachable so
 * that a test can report a load error.
 */
public class BannerAdView extends View {
	public HeyzapAds.BannerListener listener;
	public int loads;
	public boolean destroyed;

	public BannerAdView(Activity activity) {
		super(activity);
	}

	public void setBannerListener(HeyzapAds.BannerListener listener) {
		this.listener = listener;
	}

	public void load() {
		loads++;
		listener.onAdLoaded(this);
	}

	public void destroy() {
		destroyed = true;
	}
}
