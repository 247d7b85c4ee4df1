/*
 * Makes the plug-ins' calls in the order a game would and prints each step, each Unity callback
 * and each screen started; it asserts nothing, so the printed trace is its only output.
 * GameActivity passes its start, stop and result hooks to GameCenterClass, so moving the activity
 * controller through its states runs those hooks. The closing Cocos2d-x part reuses the same
 * AdvertiseClass and needs the game's native library loaded before call_type switches.
 */
package com.calvonia.adplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.games.Games;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's example: the game's part, as Unity and then as Cocos2d-x play it. The default test
 * run leaves it out; run it with mvn -B -q test -Dtest=HostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
	/** The game's activity, handing its lifecycle to GameCenterClass. */
	public static class GameActivity extends Activity {
		@Override
		protected void onStart() {
			super.onStart();
			GameCenterClass.getInstance().onGameCenterStart();
		}

		@Override
		protected void onStop() {
			GameCenterClass.getInstance().onGameCenterStop();
			super.onStop();
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// super is not called, so every result, the sign-in answer included, goes only to
			// GameCenterClass.
			GameCenterClass.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Only create() here: start, resume and visible come after GameCenterClass.init, so the
	 * onStart hook never runs on a plug-in that has not been set up.
	 */
	private ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).create();
	private GameActivity activity = game.get();

	/** Runs what the plug-in posted to the UI thread. */
	private static void ui() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void step(String what) {
		System.out.println("== " + what);
	}

	private IntentForResult screen() {
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The score printed is null when the leaderboard has no score or the screen is not a
		// leaderboard.
		System.out.println("screen started: " + started.intent.getAction() + " for request " + started.requestCode
				+ ", leaderboard " + started.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID)
				+ ", score " + started.intent.getSerializableExtra(Games.EXTRA_SCORE));
		return started;
	}

	@Test
	public void playTheGamesPart() {
		AdPlugIn.call_type = CallType.CALLTYPE_CALLBYUNITY;
		AdPlugIn.callbackinterfaceforunity = (CallBackInterfaceForUnity) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {CallBackInterfaceForUnity.class}, (proxy, method, args) -> {
					System.out.println("Unity got " + method.getName() + (args == null ? "" : Arrays.toString(args)));
					return null;
				});
		AdvertiseClass ad = AdvertiseClass.getInstance();
		step("setMainActivity, loadAD, initBannerAndInterstitial");
		ad.setMainActivity(activity);
		ad.loadAD("publisher-1");
		ad.initBannerAndInterstitial();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The activity sets no content view of its own, so the plug-in's overlay is the content
		// view's first child.
		View banner = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		ad.hideBanner();
		step("hideBanner: banner gone " + (banner.getVisibility() == View.GONE));
		ad.showBanner();
		step("showBanner: banner visible " + (banner.getVisibility() == View.VISIBLE));
		step("showBigAd");
		ad.showBigAd();
		ui();
		ad.fetchNormalVideo();
		ui();
		step("fetchNormalVideo: available " + ad.ifSucFetchNormalVideo() + "; showNormalVideo");
		ad.showNormalVideo();
		ui();
		ad.fetchIncentivizedVideo();
		ui();
		step("fetchIncentivizedVideo: available " + ad.ifSucFetchIncentivizedVideo() + "; showIncentivizedVideo");
		ad.showIncentivizedVideo();
		ui();
		ad.showTestActivity();
		step("showTestActivity: started " + shadowOf(activity).getNextStartedActivity().getAction());

		GameCenterClass gamecenter = GameCenterClass.getInstance();
		gamecenter.init(activity);
		// Starting the activity calls onGameCenterStart through GameActivity.onStart.
		game.start().resume().visible();
		step("GameCenterClass init, showLeaderboard signed out");
		gamecenter.showLeaderboard("weekly");
		IntentForResult signIn = screen();
		step("sign-in answered");
		// receiveResult sends the OK answer through GameActivity.onActivityResult; the leaderboard
		// asked for while signed out should then open, and the next screen() prints it.
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null);
		screen();
		step("submitScoreToCatagory, showLeaderboard");
		gamecenter.submitScoreToCatagory(1200, "weekly");
		gamecenter.showLeaderboard("weekly");
		screen();
		step("showAchievements");
		gamecenter.showAchievements();
		screen();
		// Pausing and stopping run GameActivity.onStop, which signs the player out, so
		// showAchievements then shows the dialog whose message is printed.
		game.pause().stop();
		gamecenter.showAchievements();
		step("after onStop, showAchievements: dialog " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		step("as Cocos2d-x: native library loaded, showIncentivizedVideo");
		// Loaded before the switch, because Cocos2d-x mode sends events to AdPlugIn's native
		// methods.
		System.loadLibrary("game");
		AdPlugIn.call_type = CallType.CALLTYPE_CALLBYCOCOS2DX;
		// The rewarded video was used up above, so it is fetched again before it is shown.
		ad.fetchIncentivizedVideo();
		ad.showIncentivizedVideo();
		ui();
		step("native side recorded reward " + System.getProperty("adplugin.nativeFinishReward"));
	}
}
