/*
 * Wraps a Google Play Games GameHelper for sign-in, score submission, and the leaderboard and
 * achievement screens. init must run first, since every other method uses the helper and activity
 * it stores. The host activity forwards its onStart, onStop and onActivityResult to the matching
 * methods here. When a leaderboard is requested while signed out, the board id is stored and
 * ifresigned is set, and the sign-in listener opens that board once sign-in succeeds.
 */
package com.calvonia.adplugin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.google.example.games.basegameutils.GameHelper;

public class GameCenterClass {
	private static GameCenterClass instance = null;

	private Activity currentactivity;
	private GameHelper helper;
	/**
	 * True while a leaderboard is waiting to open after sign-in. Either sign-in outcome clears it.
	 */
	private boolean ifresigned;
	/**
	 * Leaderboard id saved by showLeaderboard for display after sign-in.
	 */
	private String chleaderboard;
	private int newscore;
	
	/**
	 * Requires init to have set the activity.
	 */
	private final String getString(int id) {
		return currentactivity.getResources().getString(id);
	}
	
	public GameCenterClass(){
		currentactivity = null;
		helper = null;
		ifresigned = false;
		chleaderboard = "";
		newscore = 0;
	}
	
	/**
	 * 实例对象..
	 */
	public static GameCenterClass getInstance() {
		if (instance == null) {
			instance = new GameCenterClass();
		}
		return instance;
	}
	
	
	
	public void init(Activity ca){
		currentactivity = ca;
		
		helper = new GameHelper(currentactivity, GameHelper.CLIENT_GAMES);
		GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener() {
			@Override
			public void onSignInFailed() {
				System.out.println("<============>onSignInFailed");
				ifresigned = false;
			}

			@Override
			public void onSignInSucceeded() {
				System.out.println("<=============>onSignInSucceeded");
				 if (ifresigned) {
					 // Opens the leaderboard requested while signed out, then clears the flag so
					 // later sign-ins do not reopen it.
					 currentactivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(helper.getApiClient(), chleaderboard), 9002);
				 ifresigned = false;
				 }
			}
		};
				
		helper.setup(listener);
		// With zero automatic attempts, sign-in starts only through beginUserInitiatedSignIn in
		// authenticateLocalPlayer.
		helper.setMaxAutoSignInAttempts(0);
	}
	
	public void authenticateLocalPlayer(){
		currentactivity.runOnUiThread(new Runnable(){  
            @Override  
            public void run(){  
            	helper.beginUserInitiatedSignIn();
            }  
        });  
	}
	
	public void onGameCenterStart(){
		helper.onStart(currentactivity);
	}
	
	/**
	 * Stops the helper, then disconnects its client.
	 */
	public void onGameCenterStop(){
		helper.onStop();
		helper.disconnect();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		helper.onActivityResult(requestCode, resultCode, data);
	}
	
	public void submitScoreToCatagory(final int score, final String chcat){
			newscore = score;
			System.out.println("<---:"+chcat+":"+newscore);
			currentactivity.runOnUiThread(new Runnable(){  
	            @Override  
	            public void run(){  
	            	// When not signed in, the score is dropped and no sign-in is started.
	            	if (helper.isSignedIn()) {
		        		Games.Leaderboards.submitScore(helper.getApiClient(), chcat, score);
		           	}
	            }  
	        });  
	}
	
	/**
	 * If signed in, opens the board at once. Otherwise it stores chcat and starts sign-in, and the
	 * listener in init opens the board on success.
	 */
	public void showLeaderboard(final String chcat){
		System.out.println("<***************>showLeaderboard"+chcat);
			if (helper.isSignedIn()) {
            	currentactivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(helper.getApiClient(), chcat), 9002);
            }else {
            	chleaderboard = chcat;
            	ifresigned = true;
            	authenticateLocalPlayer();
            }
	}
	
	public void showGameCenter(){
		
	}
	public void showAchievements(){
		// Unlike showLeaderboard, a signed-out call shows a dialog and starts no sign-in.
		if (helper.isSignedIn()) {
    		currentactivity.startActivityForResult(Games.Achievements.getAchievementsIntent(helper.getApiClient()), 9002);
    	}else {
    		currentactivity.runOnUiThread(new Runnable(){  
	            @Override  
	            public void run(){
					BaseGameUtils.makeSimpleDialog(currentactivity, getString(R.string.achievements_not_available)).show();	
				}
	        });
    	}
	}
}
