/*
 * Drives the AdvertiseClass singleton under Robolectric and records every call that reaches a
 * proxy of CallBackInterfaceForUnity. setUp builds a new activity, binds the plug-in to it and
 * selects Unity as the call type before each test. The ads, HeyzapAds.publisherId and AdPlugIn's
 * fields are static, so a test that needs a known starting value sets it first, as the first test
 * does. Work that the plug-in posts to the main looper runs only when runPosted idles that looper,
 * so tests call runPosted between a request and the assertions that depend on it.
 */
package com.calvonia.adplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.VideoAd;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdvertiseClassTest {
	/**
	 * One entry per Unity callback, in call order: the method name, then a space and the first
	 * argument if there is one, e.g. "onFinishRewardListener default".
	 */
	private final List<String> events = new ArrayList<String>();
	private Activity activity;
	private AdvertiseClass ad;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so its content view exists
		// when banner() searches it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ad = AdvertiseClass.getInstance();
		// Each test builds a new activity, so the plug-in has to be bound to it again here.
		ad.setMainActivity(activity);
		// Unity hands in its AndroidJavaProxy, a java.lang.reflect.Proxy of the interface.
		AdPlugIn.call_type = CallType.CALLTYPE_CALLBYUNITY;
		AdPlugIn.callbackinterfaceforunity = (CallBackInterfaceForUnity) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {CallBackInterfaceForUnity.class},
				(proxy, method, args) -> {
					// args is null for callbacks without parameters, so those add just the name;
					// others add only args[0], e.g. "onNotFinishRewardListener level-2".
					events.add(method.getName() + (args == null ? "" : " " + args[0]));
					return null;
				});
	}

	private BannerAdView banner() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Takes the content view's last child as the overlay added by initBannerAndInterstitial
		// and that overlay's first child as the banner, so the banner must be the overlay's first
		// child.
		ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		return (BannerAdView) overlay.getChildAt(0);
	}

	private void runPosted() {
		// The plug-in posts UI work to AdPlugInCore.handle, which uses the main looper; idle runs
		// everything queued there.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loadAdStartsTheSdkAndTheRewardedVideoOnlyWithAnActivity() {
		// Clears the id and availability that earlier tests may have set, then checks that without
		// an activity loadAD neither starts the SDK nor makes the rewarded video available.
		HeyzapAds.publisherId = null;
		IncentivizedAd.ad.available = false;
		ad.setMainActivity(null);
		ad.loadAD("no-activity");
		assertNull(HeyzapAds.publisherId);
		assertFalse(ad.ifSucFetchIncentivizedVideo());

		ad.setMainActivity(activity);
		ad.loadAD("publisher-1");
		assertEquals("publisher-1", HeyzapAds.publisherId);
		// Availability turns true with no fetchIncentivizedVideo call, so loadAD itself must fetch
		// the rewarded video once an activity is bound.
		assertTrue(ad.ifSucFetchIncentivizedVideo());
	}

	@Test
	public void bannerSitsAtTheBottomOfAnOverlayAndTakesTheLastRequest() {
		// Called before any banner exists, hideBanner must return without throwing.
		ad.hideBanner();
		ad.initBannerAndInterstitial();
		BannerAdView banner = banner();
		// Exactly one load, and the banner stays GONE although the load reported success, until
		// showBanner is called.
		assertEquals(1, banner.loads);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((View) banner.getParent()).getLayoutParams().height);
		ad.showBanner();
		assertEquals(View.VISIBLE, banner.getVisibility());
		ad.hideBanner();
		assertEquals(View.GONE, banner.getVisibility());
		// Nothing else in this test fetches the normal video, so initBannerAndInterstitial must
		// leave it available.
		assertTrue(ad.ifSucFetchNormalVideo());
	}

	@Test
	public void loadErrorLoadsAgainUntilTheBannerIsRemoved() throws InterruptedException {
		ad.initBannerAndInterstitial();
		BannerAdView banner = banner();
		banner.listener.onAdError(banner, new HeyzapAds.BannerError());
		// Each load error must bring exactly one more load: 1 + 1 = 2.
		assertEquals(2, banner.loads);

		// From the game's own thread, before the UI thread runs the removal.
		Thread game = new Thread(() -> { ad.removeBanner(); ad.showBanner(); ad.hideBanner(); ad.removeBanner(); });
		// join makes all four calls return on the game thread before runPosted runs whatever they
		// queued.
		game.start();
		game.join();
		runPosted();
		assertNull(banner.getParent());
		assertTrue(banner.destroyed);
		// Once the banner is removed, an error must bring no further load and hideBanner must
		// leave it alone, so loads stays 2 and the banner keeps VISIBLE.
		banner.listener.onAdError(banner, new HeyzapAds.BannerError());
		ad.hideBanner();
		assertEquals(2, banner.loads);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void interstitialShowAndHideReachUnity() {
		// The interstitial must already be fetched here; FullscreenAd.display on an ad that is not
		// available reports onFailedToShow instead of playing.
		ad.initBannerAndInterstitial();
		// The display is posted, so nothing reaches Unity until runPosted.
		ad.showBigAd();
		runPosted();
		assertEquals(Arrays.asList("onShowAdListener", "onStartAudioListener", "onFinishAudioListener", "onHideAdListener"), events);
	}

	@Test
	public void rewardedVideoGivesTheRewardWhenWatchedAndNotWhenSkipped() {
		ad.loadAD("publisher-1");
		ad.fetchIncentivizedVideo();
		runPosted();
		assertTrue(ad.ifSucFetchIncentivizedVideo());
		ad.showIncentivizedVideo();
		runPosted();
		// The reward comes between the audio end and the hide because FullscreenAd.display calls
		// onComplete just before onHide, with HeyzapAds.DEFAULT_TAG.
		assertEquals(Arrays.asList("onShowAdListener", "onStartAudioListener", "onFinishAudioListener",
				"onFinishRewardListener " + HeyzapAds.DEFAULT_TAG, "onHideAdListener"), events);
		// The display used the ad up, so a new fetch is needed before it can be shown again.
		assertFalse(ad.ifSucFetchIncentivizedVideo());

		events.clear();
		// A click must send nothing, while a skip reported through the incentive listener must
		// reach Unity as a not-finished reward with the skipped tag.
		IncentivizedAd.ad.status.onClick(HeyzapAds.DEFAULT_TAG);
		IncentivizedAd.ad.incentive.onIncomplete("level-2");
		assertEquals(Arrays.asList("onNotFinishRewardListener level-2"), events);
	}

	@Test
	public void normalVideoShowsAndHidesWhenItCloses() {
		ad.initBannerAndInterstitial();
		ad.fetchNormalVideo();
		runPosted();
		assertTrue(ad.ifSucFetchNormalVideo());
		ad.showNormalVideo();
		runPosted();
		assertEquals(Arrays.asList("onShowAdListener", "onStartAudioListener", "onFinishAudioListener", "onHideAdListener"), events);
		// A click after the video has closed must add no fifth event.
		VideoAd.ad.status.onClick(HeyzapAds.DEFAULT_TAG);
		assertEquals(4, events.size());
	}

	@Test
	public void testActivityIsStarted() {
		ad.showTestActivity();
		// HeyzapAds.startTestActivity starts an intent with TEST_ACTIVITY, so this checks that
		// showTestActivity goes through it.
		assertEquals(HeyzapAds.TEST_ACTIVITY, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void cocos2dxEventsReachTheGamesNativeSide() {
		// As a Cocos2d-x activity loads the game's library.
		System.loadLibrary("game");
		// With Cocos2d-x as the call type, events go to AdPlugIn's native methods; the assertions
		// expect the loaded library to record each event in a system property named after its
		// method, empty when the method takes no argument and the tag for the reward methods.
		AdPlugIn.call_type = CallType.CALLTYPE_CALLBYCOCOS2DX;
		ad.loadAD("publisher-1");
		ad.fetchIncentivizedVideo();
		ad.showIncentivizedVideo();
		runPosted();
		IncentivizedAd.ad.incentive.onIncomplete("level-3");
		for (String event : new String[] {"ShowAd", "StartAudio", "FinishAudio", "HideAd"}) {
			assertEquals("", System.getProperty("adplugin.native" + event));
		}
		assertEquals(HeyzapAds.DEFAULT_TAG, System.getProperty("adplugin.nativeFinishReward"));
		assertEquals("level-3", System.getProperty("adplugin.nativeNotFinishReward"));
		// The Unity proxy is still set, but no event may reach it in Cocos2d-x mode.
		assertTrue(events.isEmpty());
	}

	@Test
	public void withoutUnitysInterfaceOrACallTypeEventsAreOnlyLogged() {
		// With no Unity interface, the event must be written to the log once under "AdvertiseClass
		// unity" and not sent.
		AdPlugIn.callbackinterfaceforunity = null;
		ad.loadAD("publisher-1");
		IncentivizedAd.ad.status.onShow(HeyzapAds.DEFAULT_TAG);
		assertEquals(1, ShadowLog.getLogsForTag("AdvertiseClass unity").size());
		// 0 matches neither CallType constant (1 or 2), so the event must be logged once under
		// "AdvertiseClass".
		AdPlugIn.call_type = 0;
		IncentivizedAd.ad.status.onHide(HeyzapAds.DEFAULT_TAG);
		assertEquals(1, ShadowLog.getLogsForTag("AdvertiseClass").size());
	}
}
