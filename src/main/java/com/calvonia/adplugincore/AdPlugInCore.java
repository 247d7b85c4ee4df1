package com.calvonia.adplugincore;

import android.os.Handler;
import android.os.Looper;

/**
 * Shared by the plug-ins: what is posted to handle runs on the UI thread.
 */
public class AdPlugInCore {
	/**
	 * Bound to the main looper, so posts from any thread run there.
	 */
	public static Handler handle = new Handler(Looper.getMainLooper());
}
