package com.calvonia.adplugin;

/**
 * The engines that load the plug-in; the engine sets AdPlugIn.call_type to one of them.
 */
public class CallType {
	/**
	 * Any other value, such as the default 0, only logs events.
	 */
	public static final int CALLTYPE_CALLBYCOCOS2DX = 1;
	public static final int CALLTYPE_CALLBYUNITY = 2;
}
