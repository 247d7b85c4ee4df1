/*
 * Bridges a host game engine to the Heyzap ad SDK: it starts the SDK, places a bottom-anchored
 * banner over the activity's content, fetches and displays interstitial, video and rewarded ads,
 * and relays SDK events back to the engine. setMainActivity must run first, because loadAD and
 * initBannerAndInterstitial return early while no activity is set. Banner visibility changes go
 * through runOnUiThread, and ad display and fetch requests are posted to AdPlugInCore.handle.
 * Every SDK listener funnels into the private callback methods at the bottom, which choose the
 * Cocos2d-x native call or the Unity interface according to AdPlugIn.call_type.
 */
package com.calvonia.adplugin;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.heyzap.sdk.ads.VideoAd;
import com.calvonia.adplugincore.AdPlugInCore;

public class AdvertiseClass {

	/**
	 * Created lazily and returned by getInstance.
	 */
	private static AdvertiseClass instance = null;
	/**
	 * Set through setMainActivity. Each ad is displayed on this activity, and the banner's
	 * UI-thread work runs through it.
	 */
	private Activity currentactivity;
	/**
	 * Built in initBannerAndInterstitial. It is null before that call and again once
	 * removeBanner's runnable has run.
	 */
	private BannerAdView banneradview;
	/**
	 * Holds the requested banner visibility. It is recorded even before the banner exists, so
	 * hideOrShowBanner can apply it when an ad loads.
	 */
	private Boolean ifhide;
	/**
	 * Screen size in pixels, filled in by loadAD from the default display.
	 */
	private int screen_width;
	private int screen_height;

	public AdvertiseClass(){
		currentactivity = null;
		banneradview = null;
		ifhide = false;

		screen_width = 0;
		screen_height = 0;
	}

	/**
	 * 实例对象..
	 */
	public static AdvertiseClass getInstance() {
		if (instance == null) {
			instance = new AdvertiseClass();
		}
		return instance;
	}
	
	
	
	/**
	 * Applies the stored ifhide flag on the UI thread. Because it is called from onAdLoaded, a
	 * hideBanner issued before the ad arrived still takes effect: hideBanner, then a completed
	 * load, gives GONE.
	 */
	private void hideOrShowBanner(){
		if(ifhide == false){
			currentactivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				banneradview.setVisibility(View.VISIBLE);
				Log.e("HideBannerno","nnnnnnnnnnnnnnnnnnnnnnnnnnnnn"); 
				
				}
			});
			
		}else{
			currentactivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				
					// GONE rather than INVISIBLE, so the banner also gives up its layout space.
					banneradview.setVisibility(View.GONE);
					Log.e("HideBanner","=========================================");
				
				}
			});
		
		}
	}
	
	/**
	 * Starts the SDK with the given id and sets up rewarded ads. If setMainActivity has not run,
	 * it only prints a message.
	 */
	public void loadAD(String advertiseid){
		if(currentactivity == null){
			System.out.println("loadAD currentactivity == null ??\n");
			return;
		}else{
			DisplayMetrics metric = new DisplayMetrics();
			currentactivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
			screen_width = metric.widthPixels;  
			screen_height = metric.heightPixels;   
			
			
			// The SDK is started before any fetch or listener registration below.
			HeyzapAds.start ( advertiseid, currentactivity );
			
			// Begins loading a rewarded ad at once, so one may be ready by the time
			// showIncentivizedVideo is called.
			IncentivizedAd.fetch();
			
			// Show, hide and audio events from rewarded ads are passed to the host. Clicks and
			// show failures are ignored, and fetch results are only printed.
			IncentivizedAd.setOnStatusListener( new HeyzapAds.OnStatusListener (){
			    @Override
			    public void onShow(String tag) {
			    	AdvertiseClass.this.showAdCallback();
			    }

			    @Override
			    public void onClick(String tag) {}

			    @Override
			    public void onHide(String tag) {
			    	AdvertiseClass.this.hideAdCallback();
			    }

			    @Override
			    public void onFailedToShow(String tag) {}

			    @Override
			    public void onAvailable(String tag) {
			        System.out.println(" ======= onAvailable ========= \n");
			    }

			    @Override
			    public void onFailedToFetch(String tag) {
			    	System.out.println(" ========== onFailedToFetch ========= \n");
					
					}

				@Override
				public void onAudioStarted() {
					AdvertiseClass.this.startAudioCallback();
					
				}

				@Override
				public void onAudioFinished() {
					AdvertiseClass.this.finishAudioCallback();
				}
			});
			
			// Reports whether the user watched the rewarded ad to its end. The SDK tag is passed
			// on unchanged, so the host can tell placements apart.
			IncentivizedAd.setOnIncentiveResultListener( new HeyzapAds.OnIncentiveResultListener (){
				@Override
				public void onComplete(String tag) {
					AdvertiseClass.this.finishRewardCallback(tag);
				}

				@Override
				public void onIncomplete(String tag) {
					AdvertiseClass.this.notFinishRewardCallback(tag);
				}
				
			});
		}
	}
	
	/**
	 * Builds the banner and starts fetching interstitial and video ads. It needs the activity from
	 * setMainActivity and relies on loadAD having started the SDK.
	 */
	public void initBannerAndInterstitial(){
		if(currentactivity == null){
			return;
		}else{
			
			//banner
			RelativeLayout parentlayout = new RelativeLayout(currentactivity.getApplicationContext());
			// A full-size wrapper added with addContentView, so the banner sits over the existing
			// content without changing the activity's own layout.
			RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			
			banneradview = new BannerAdView(currentactivity);
			RelativeLayout.LayoutParams layoutParamsBOTTOM = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Pins the banner to the bottom edge of the wrapper.
			layoutParamsBOTTOM.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			parentlayout.addView(banneradview,layoutParamsBOTTOM);
			currentactivity.addContentView( parentlayout , parentLayoutParams );
			banneradview.bringToFront();
			// Focusable and clickable so that taps reach the banner.
			banneradview.setFocusable(true);
			banneradview.setClickable(true);
			  
			banneradview.setBannerListener(new HeyzapAds.BannerListener() {
				@Override
				public void onAdClicked(BannerAdView b) {

				}
				@Override
				public void onAdError(BannerAdView banner,
						HeyzapAds.BannerError error) {
					System.out.println("AdvertiseClass load ad failed");
					Log.e("AdvertiseClass","load ad failed");
					// On a load error the banner retries at once by calling load again. The null
					// check skips the retry once removeBanner has cleared the field.
					if(banneradview != null){
						banneradview.load();
					}
				}
			
				@Override
				public void onAdLoaded(BannerAdView b) {
					System.out.println("AdvertiseClass load ad success");
					Log.e("AdvertiseClass","load ad success");

					 // A freshly loaded banner takes the visibility last requested through
					 // showBanner or hideBanner.
					 hideOrShowBanner();
				}
			});
			
			 // First banner load. After this, loads happen only through the error retry above.
			 banneradview.load(); 
			      
			//videoad
			InterstitialAd.fetch();
			// Interstitial and plain video fetches start here. Their listeners forward show, hide
			// and audio events the same way as the rewarded listener in loadAD.
			VideoAd.fetch();
			
			VideoAd.setOnStatusListener(new HeyzapAds.OnStatusListener() {
				@Override
				public void onAudioFinished() {
					AdvertiseClass.this.finishAudioCallback();
				}
				@Override
				public void onAudioStarted() {
					AdvertiseClass.this.startAudioCallback();
				}
				@Override
				public void onAvailable(String tag) {
					System.out.println(" =====nvideo onAvailable ===== \n");
				}
				@Override
				public void onClick(String tag) {}
				@Override
				public void onFailedToFetch(String tag) {
					System.out.println(" =====nvideo onFailedToFetch ===== \n");
				}
				@Override
				public void onFailedToShow(String tag) {}
				@Override
				public void onHide(String tag) {
					AdvertiseClass.this.hideAdCallback();
				}
				@Override
				public void onShow(String tag) {
					AdvertiseClass.this.showAdCallback();
				}
			});
			
			// Interstitial listener: availability, clicks and failures are ignored.
			InterstitialAd.setOnStatusListener(new HeyzapAds.OnStatusListener() {
				@Override
				public void onAudioFinished() {
					AdvertiseClass.this.finishAudioCallback();
				}
				@Override
				public void onAudioStarted() {
					AdvertiseClass.this.startAudioCallback();
				}
				@Override
				public void onAvailable(String tag) {

				}
				@Override
				public void onClick(String tag) {}
				@Override
				public void onFailedToFetch(String tag) {}
				@Override
				public void onFailedToShow(String tag) {}
				@Override
				public void onHide(String tag) {	
					AdvertiseClass.this.hideAdCallback();
				}
				@Override
				public void onShow(String tag) {
					AdvertiseClass.this.showAdCallback();
				}
			});
		}
	}
	
	
	/**
	 * Must be called before loadAD and initBannerAndInterstitial, which both return early while
	 * the activity is null.
	 */
	public void setMainActivity(Activity activity){
		currentactivity = activity;
	}
	
	
	public void showBanner(){
		Log.e("HideBannerno","show banner");
		// The request is recorded first, so it still applies later if the banner does not exist
		// yet or no activity is set.
		ifhide = false;
		if(banneradview == null){
			return;
		}else{
			if(currentactivity == null){
				return;
			}else{
				currentactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Checked again inside the runnable, because removeBanner can clear the
						// field between posting and running.
						if(banneradview == null){
							return;
						}
						banneradview.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}
	
	
	/**
	 * Counterpart of showBanner: stores ifhide as true, then sets GONE on the UI thread when a
	 * banner exists.
	 */
	public void hideBanner(){
		Log.e("HideBanner","hide banner");
		ifhide = true;
		if(banneradview == null){
			return;
		}else{
			if(currentactivity == null){
				return;
			}else{
				currentactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					if(banneradview == null){
						return;
					}
					banneradview.setVisibility(View.GONE);
					}
				});
			}
		}
	}
	
	/**
	 * Detaches and destroys the banner on the UI thread, then clears the field. showBanner and
	 * hideBanner then only record the flag until initBannerAndInterstitial builds a new banner.
	 */
	public void removeBanner(){
		if(banneradview == null){
			return;
		}else{
			if(currentactivity == null){
				return;
			}else{
				currentactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(banneradview == null){
							return;
						}
						ViewGroup parent = (ViewGroup) banneradview.getParent();
						parent.removeView(banneradview);
						banneradview.destroy();
						// Clearing the field makes later banner calls and the error retry skip the
						// destroyed view.
						banneradview = null;
					}
				});
			}
		}
	}
	
	/**
	 * Shows an interstitial by posting to AdPlugInCore.handle rather than calling the SDK
	 * directly.
	 */
	public void showBigAd(){
		AdPlugInCore.handle.post(new Runnable() {
			public void run() {
				InterstitialAd.display(currentactivity);
			}
		});
	}
	public void hideBigAd(){
		
	}
	
	/**
	 * Requests a new rewarded ad. Callers can poll ifSucFetchIncentivizedVideo to learn when it is
	 * ready.
	 */
	public void fetchIncentivizedVideo(){
		AdPlugInCore.handle.post(new Runnable() {
			public void run() {
				IncentivizedAd.fetch();
			}
		});
	}
	
	/**
	 * Reads availability straight from the SDK, on the caller's thread.
	 */
	public Boolean ifSucFetchIncentivizedVideo(){
		return IncentivizedAd.isAvailable();
	}
	
	/**
	 * The outcome arrives through the incentive listener set in loadAD, as finishRewardCallback or
	 * notFinishRewardCallback.
	 */
	public void showIncentivizedVideo(){
		AdPlugInCore.handle.post(new Runnable() {
			public void run() {
				IncentivizedAd.display(currentactivity);
			}
		});
	}
	
	/**
	 * Uses the same fetch, check and show pattern as the rewarded methods, for non-rewarded video.
	 */
	public void fetchNormalVideo(){
		AdPlugInCore.handle.post(new Runnable() {
			public void run() {
				VideoAd.fetch();
			}
		});
	}
	
	public Boolean ifSucFetchNormalVideo(){
		return VideoAd.isAvailable();
	}
	
	public void showNormalVideo(){
		AdPlugInCore.handle.post(new Runnable() {
			public void run() {
				VideoAd.display(currentactivity);
			}
		});
	}
	
	/**
	 * Opens the SDK's test activity on top of the current activity.
	 */
	public void showTestActivity(){
		HeyzapAds.startTestActivity(currentactivity);
	}
	
	//=================callback============== start audio
	private void startAudioCallback(){
		// All six callback methods route the same way. Cocos2d-x gets a static native call on
		// AdPlugIn, Unity gets the registered interface, and any other call type is only logged.
		if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYCOCOS2DX){
			AdPlugIn.nativeStartAudio();
		}else if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYUNITY){
			// If a Unity host has not registered its interface, the event is dropped and only a
			// log line records it.
			if(AdPlugIn.callbackinterfaceforunity != null){
				AdPlugIn.callbackinterfaceforunity.onStartAudioListener();
			}else{
				Log.e("AdvertiseClass unity","AdPlugIn.callbackinterfaceforunity == null");
			}	
		}else{
			Log.e("AdvertiseClass","NO CALL TYPE");
		}
	}
	
	private void finishAudioCallback(){
		if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYCOCOS2DX){
			AdPlugIn.nativeFinishAudio();
		}else if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYUNITY){
			if(AdPlugIn.callbackinterfaceforunity != null){
				AdPlugIn.callbackinterfaceforunity.onFinishAudioListener();
			}else{
				Log.e("AdvertiseClass unity","AdPlugIn.callbackinterfaceforunity == null");
			}	
		}else{
			Log.e("AdvertiseClass","NO CALL TYPE");
		}
	}
	
	private void showAdCallback(){
		if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYCOCOS2DX){
			AdPlugIn.nativeShowAd();
		}else if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYUNITY){
			if(AdPlugIn.callbackinterfaceforunity != null){
				AdPlugIn.callbackinterfaceforunity.onShowAdListener();
			}else{
				Log.e("AdvertiseClass unity","AdPlugIn.callbackinterfaceforunity == null");
			}	
		}else{
			Log.e("AdvertiseClass","NO CALL TYPE");
		}
	}
	
	private void hideAdCallback(){
		if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYCOCOS2DX){
			AdPlugIn.nativeHideAd();
		}else if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYUNITY){
			if(AdPlugIn.callbackinterfaceforunity != null){
				AdPlugIn.callbackinterfaceforunity.onHideAdListener();
			}else{
				Log.e("AdvertiseClass unity","AdPlugIn.callbackinterfaceforunity == null");
			}	
		}else{
			Log.e("AdvertiseClass","NO CALL TYPE");
		}
	}
	
	/**
	 * Fired when a rewarded ad completes. adtag is the tag delivered to onComplete.
	 */
	private void finishRewardCallback(String adtag){

		if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYCOCOS2DX){
			AdPlugIn.nativeFinishReward(adtag);
		}else if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYUNITY){
			if(AdPlugIn.callbackinterfaceforunity != null){
				AdPlugIn.callbackinterfaceforunity.onFinishRewardListener(adtag);
			}else{
				Log.e("AdvertiseClass unity","AdPlugIn.callbackinterfaceforunity == null");
			}	
		}else{
			Log.e("AdvertiseClass","NO CALL TYPE");
		}
	}
	/**
	 * Fired from onIncomplete, when the rewarded ad closed before it finished.
	 */
	private void notFinishRewardCallback(String adtag){
		if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYCOCOS2DX){
			AdPlugIn.nativeNotFinishReward(adtag);
		}else if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYUNITY){
			if(AdPlugIn.callbackinterfaceforunity != null){
				AdPlugIn.callbackinterfaceforunity.onNotFinishRewardListener(adtag);
			}else{
				Log.e("AdvertiseClass unity","AdPlugIn.callbackinterfaceforunity == null");
			}	
		}else{
			Log.e("AdvertiseClass","NO CALL TYPE");
		}
	}

}
