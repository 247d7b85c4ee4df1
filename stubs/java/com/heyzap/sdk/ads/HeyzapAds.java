package com.heyzap.sdk.ads;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Heyzap ads SDK, which a game brings: start keeps the publisher id, the test
 * activity is an intent, and the listeners are the ones that the plug-in implements.
 */
public class HeyzapAds {
	public static final String DEFAULT_TAG = "default";
	public static final String TEST_ACTIVITY = "com.heyzap.sdk.ads.TEST_ACTIVITY";
	public static String publisherId;

	public static void start(String publisherId, Activity activity) {
		HeyzapAds.publisherId = publisherId;
	}

	public static void startTestActivity(Activity activity) {
		activity.startActivity(new Intent(TEST_ACTIVITY));
	}

	public interface OnStatusListener {
		void onShow(String tag);
		void onClick(String tag);
		void onHide(String tag);
		void onFailedToShow(String tag);
		void onAvailable(String tag);
		void onFailedToFetch(String tag);
		void onAudioStarted();
		void onAudioFinished();
	}

	public interface OnIncentiveResultListener {
		void onComplete(String tag);
		void onIncomplete(String tag);
	}

	public interface BannerListener {
		void onAdClicked(BannerAdView banner);
		void onAdError(BannerAdView banner, BannerError error);
		void onAdLoaded(BannerAdView banner);
	}

	public static class BannerError {
	}
}
