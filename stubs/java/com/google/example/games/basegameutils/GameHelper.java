package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for GameHelper of Google's Play Games samples, which a game brings: sign-in is a
 * screen started for a result, and the result signs the player in or fails.
 */
public class GameHelper {
	public static final int CLIENT_GAMES = 1;
	public static final int RC_SIGN_IN = 9001;
	public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	private final Activity activity;
	private final GoogleApiClient client = new GoogleApiClient();
	private GameHelperListener listener;
	private int maxAutoSignInAttempts = 3;
	private boolean signedIn;
	private boolean signedInBefore;

	/**
	 * clients is ignored and the client is always bare; the real helper adds the APIs that the
	 * bits select, such as CLIENT_GAMES, to its GoogleApiClient.
	 */
	public GameHelper(Activity activity, int clients) {
		this.activity = activity;
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	public void setMaxAutoSignInAttempts(int max) {
		maxAutoSignInAttempts = max;
	}

	public void beginUserInitiatedSignIn() {
		activity.startActivityForResult(new Intent(ACTION_SIGN_IN), RC_SIGN_IN);
	}

	public void onStart(Activity activity) {
		if (signedInBefore) {
			signedIn = true;
			listener.onSignInSucceeded();
		} else if (maxAutoSignInAttempts > 0) {
			maxAutoSignInAttempts--;
			beginUserInitiatedSignIn();
		}
	}

	public void onStop() {
		signedIn = false;
	}

	public void disconnect() {
		signedIn = false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_SIGN_IN) {
			return;
		}
		signedIn = resultCode == Activity.RESULT_OK;
		signedInBefore |= signedIn;
		if (signedIn) {
			listener.onSignInSucceeded();
		} else {
			listener.onSignInFailed();
		}
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public GoogleApiClient getApiClient() {
		return client;
	}
}
