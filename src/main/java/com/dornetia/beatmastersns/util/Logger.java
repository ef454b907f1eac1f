/*
 * Forwards info messages to Android Log while ENABLED is true.
 */
package com.dornetia.beatmastersns.util;

import android.util.Log;

public class Logger {
	private static final boolean ENABLED = true;

	public static void i(String tag, String msg) {
		if (ENABLED) {
			Log.i(tag, msg);
		}
	}

}
