package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' client, which a game brings: it holds the signed-in
 * player's best score of each leaderboard.
 */
public class GoogleApiClient {
	public final Map<String, Long> bestScores = new HashMap<String, Long>();
}
