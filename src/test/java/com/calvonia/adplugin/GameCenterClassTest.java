/*
 * Checks GameCenterClass against GameHelper and Games under Robolectric. Sign-in here is a screen
 * started for a result, and a test answers it by passing that screen's request code and a result
 * code to onActivityResult, as the game's activity would. Screens that the plug-in starts are
 * taken one at a time from the activity's shadow, so null means none was started since the last
 * one was taken.
 */
package com.calvonia.adplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameCenterClassTest {
	private Activity activity;
	private GameCenterClass gamecenter;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		gamecenter = GameCenterClass.getInstance();
		gamecenter.init(activity);
	}

	/** Answers the screen that the plug-in started last, as the game's activity hands it on. */
	private void answer(int resultCode) {
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Makes sure the screen being answered is the sign-in screen, so an answer never goes to
		// some other screen by mistake.
		assertEquals(GameHelper.ACTION_SIGN_IN, started.intent.getAction());
		gamecenter.onActivityResult(started.requestCode, resultCode, null);
	}

	private IntentForResult nextScreen() {
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void setUpStartsNoSignInOfItsOwn() {
		// GameHelper.onStart starts a sign-in screen when no sign-in has succeeded yet and auto
		// attempts remain, so after init alone onGameCenterStart must start none.
		gamecenter.onGameCenterStart();
		assertNull(nextScreen());
	}

	@Test
	public void signInAnsweredSignsInAndStopStartKeepThePlayer() {
		gamecenter.authenticateLocalPlayer();
		answer(Activity.RESULT_OK);
		// Stopping marks the helper signed out, so achievements open nothing; the next
		// onGameCenterStart signs back in without a screen because an earlier sign-in succeeded.
		gamecenter.onGameCenterStop();
		gamecenter.showAchievements();
		assertNull(nextScreen());
		gamecenter.onGameCenterStart();
		gamecenter.showAchievements();
		IntentForResult achievements = nextScreen();
		assertEquals(Games.ACTION_ACHIEVEMENTS, achievements.intent.getAction());
		// 9002 is the request code the plug-in gives its Games screens, distinct from
		// GameHelper.RC_SIGN_IN, 9001.
		assertEquals(9002, achievements.requestCode);
	}

	@Test
	public void scoresReachTheLeaderboardOnlyWhenSignedIn() throws InterruptedException {
		// Submitted while signed out, this score must be dropped, which is why the "signed-out"
		// leaderboard later carries no score.
		gamecenter.submitScoreToCatagory(40, "signed-out");
		gamecenter.authenticateLocalPlayer();
		answer(Activity.RESULT_OK);
		// From the game's own thread, both before the UI thread submits them.
		Thread game = new Thread(() -> {
			gamecenter.submitScoreToCatagory(120, "best");
			gamecenter.submitScoreToCatagory(80, "daily");
		});
		game.start();
		game.join();
		// Runs the submissions that the game thread posted to the UI thread.
		shadowOf(Looper.getMainLooper()).idle();
		gamecenter.showLeaderboard("best");
		IntentForResult leaderboard = nextScreen();
		assertEquals(9002, leaderboard.requestCode);
		assertEquals("best", leaderboard.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
		// LeaderboardsApi.submitScore keeps a score only when it is higher, and the extra is a
		// Long, so 120 must come back as 120L.
		assertEquals(120L, leaderboard.intent.getSerializableExtra(Games.EXTRA_SCORE));
		gamecenter.showLeaderboard("signed-out");
		assertNull(nextScreen().intent.getSerializableExtra(Games.EXTRA_SCORE));
	}

	@Test
	public void leaderboardAskedSignedOutOpensAfterSignInAndIsForgottenOnFailure() {
		// Asked while signed out, the leaderboard starts sign-in; a cancelled answer opens nothing
		// and must drop the request, so the later successful sign-in opens no leaderboard either.
		gamecenter.showLeaderboard("weekly");
		answer(Activity.RESULT_CANCELED);
		assertNull(nextScreen());
		gamecenter.authenticateLocalPlayer();
		answer(Activity.RESULT_OK);
		assertNull(nextScreen());

		// After a stop, the request waits for sign-in and the leaderboard opens as soon as the
		// sign-in succeeds.
		gamecenter.onGameCenterStop();
		gamecenter.showLeaderboard("daily");
		answer(Activity.RESULT_OK);
		IntentForResult leaderboard = nextScreen();
		assertEquals(9002, leaderboard.requestCode);
		assertEquals("daily", leaderboard.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
	}

	@Test
	public void achievementsSignedOutShowTheDialog() {
		// Signed out, achievements must start no screen, not even sign-in, and show a dialog with
		// the achievements_not_available text instead.
		gamecenter.showAchievements();
		assertNull(nextScreen());
		assertEquals(activity.getString(R.string.achievements_not_available),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
