/*
 * Level-gated static logging: each level method checks its own flag, sends every argument to
 * android Log with a fixed tag, copies it into a bounded in-memory buffer, and then pings an
 * optional Handler. By default only debug is enabled.
 */
package com.mirerio.sdk.common;

import android.util.Log;
import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class Logger {

	static boolean logEnabled = false;
	static boolean debugEnabled = true;

	static boolean errorEnabled = false;

	static boolean infoEnabled = false;
	static boolean verboseEnabled = false;
	static boolean warnEnabled = false;
	static Handler handler;
	/**
	 * Holds at most 91 messages; once it is full, each append drops the oldest entry before adding
	 * the new one.
	 */
	static ArrayList logBuffer = new ArrayList();
	static boolean bufferFull = false;
	static int bufferSize;

	static ArrayList logHistory = new ArrayList();

	static SimpleDateFormat timeFormat = new SimpleDateFormat("",
			Locale.SIMPLIFIED_CHINESE);

	/**
	 * Trace: at sizes 0 to 89 the message is just added; at size 90 bufferFull flips and the add
	 * makes 91; after that remove(0) plus add keep the size at 91.
	 */
	private static void appendLog(String message) {
		if (bufferFull)
			logBuffer.remove(0);
		else {
			bufferSize = logBuffer.size();
			if (bufferSize > 89) {
				bufferFull = true;
			}
		}
		logBuffer.add(message);
		// Message code 73 is sent only when a Handler has been assigned; without one, messages are
		// only buffered.
		if (handler != null)
			handler.sendEmptyMessage(73);
	}

	public static void debug(String... messages) {

		if (debugEnabled)
			for (String s : messages) {
				Log.e("", "               " + s);
				appendLog(s);
			}
	}

	public static void error(String... messages) {
		if (errorEnabled)
			for (String s : messages) {
				Log.i("", "               " + s);
				appendLog(s);
			}
	}

	public static void info(String... messages) {
		if (infoEnabled)
			for (String s : messages) {
				Log.d("", "               " + s);
				appendLog(s);
			}
	}

	public static void verbose(String... messages) {
		if (verboseEnabled)
			for (String s : messages) {
				Log.v("", "" + s);
				appendLog(s);
			}
	}

	public static void warn(String... messages) {

		if (warnEnabled)
			for (String s : messages) {
				Log.w("", "               " + s);
				appendLog(s);
			}
	}

}
