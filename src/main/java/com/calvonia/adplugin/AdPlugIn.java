package com.calvonia.adplugin;

/**
 * What the engine sets before it uses the plug-in, and the callbacks that the game's Cocos2d-x
 * side implements in its native library.
 */
public class AdPlugIn {
	public static int call_type;
	public static CallBackInterfaceForUnity callbackinterfaceforunity;

	/**
	 * Bodies are in the game's native library; a call before it is loaded throws
	 * UnsatisfiedLinkError.
	 */
	public static native void nativeStartAudio();
	public static native void nativeFinishAudio();
	public static native void nativeShowAd();
	public static native void nativeHideAd();
	public static native void nativeFinishReward(String adtag);
	public static native void nativeNotFinishReward(String adtag);
}
