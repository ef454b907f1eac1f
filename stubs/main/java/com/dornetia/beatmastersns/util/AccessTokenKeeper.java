package com.dornetia.beatmastersns.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Sina Weibo SDK's token keeper (a sign-in service we lack): keeps the Weibo access token and its
 * expiry in the app's preferences.
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	public static class Token {
		public final String mToken;
		public final long mExpiresTime;

		public Token(String _token, long _expiresTime) {
			mToken = _token;
			mExpiresTime = _expiresTime;
		}

		public boolean isSessionValid() {
			return mToken.length() > 0 && System.currentTimeMillis() < mExpiresTime;
		}
	}

	public static void keepAccessToken(Context _context, Token _token) {
		prefs(_context).edit().putString("token", _token.mToken).putLong("expiresTime", _token.mExpiresTime).commit();
	}

	public static Token readAccessToken(Context _context) {
		SharedPreferences pref = prefs(_context);
		return new Token(pref.getString("token", ""), pref.getLong("expiresTime", 0));
	}

	public static void clear(Context _context) {
		prefs(_context).edit().clear().commit();
	}

	private static SharedPreferences prefs(Context _context) {
		return _context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
}
