package com.heyzap.sdk.ads;

/**
 * Stand-in for the Heyzap SDK: one kind of full-screen ad, shared by IncentivizedAd,
 * InterstitialAd and VideoAd. A fetch makes it available; a display uses it up and plays it to
 * the end. Its listeners stay reachable so that a test can play what a viewer does (a skip).
 */
public class FullscreenAd {
	public HeyzapAds.OnStatusListener status;
	public HeyzapAds.OnIncentiveResultListener incentive;
	public boolean available;

	void fetch() {
		available = true;
		if (status != null) {
			status.onAvailable(HeyzapAds.DEFAULT_TAG);
		}
	}

	/**
	 * Fires all callbacks within display, unlike the real SDK.
	 */
	void display() {
		if (status == null) {
			available = false;
		} else if (!available) {
			status.onFailedToShow(HeyzapAds.DEFAULT_TAG);
		} else {
			available = false;
			status.onShow(HeyzapAds.DEFAULT_TAG);
			status.onAudioStarted();
			status.onAudioFinished();
			if (incentive != null) {
				incentive.onComplete(HeyzapAds.DEFAULT_TAG);
			}
			status.onHide(HeyzapAds.DEFAULT_TAG);
		}
	}
}
