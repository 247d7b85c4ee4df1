package com.heyzap.sdk.ads;

import android.app.Activity;

/**
 * Stand-in for the Heyzap SDK's IncentivizedAd; see FullscreenAd.
 */
public class IncentivizedAd {
	public static final FullscreenAd ad = new FullscreenAd();

	public static void fetch() {
		ad.fetch();
	}

	public static boolean isAvailable() {
		return ad.available;
	}

	/**
	 * Ignores the activity, which the real SDK displays into.
	 */
	public static void display(Activity activity) {
		ad.display();
	}

	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
		ad.status = listener;
	}

	public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
		ad.incentive = listener;
	}
}
