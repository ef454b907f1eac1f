package com.dornetia.beatmastersns.util;

import android.util.Log;

public class Logger {
	private static final boolean flag = true;

	public static void i(String tag, String msg) {
		if (flag) {
			Log.i(tag, msg);
		}
	}

}
