package com.dornetia.beatmastersns.model;

import android.app.Activity;

/** Stand-in for the Sina Weibo manager (a sign-in and sharing service we lack). To be filled by the screens issue. */
public class CWeiboManager {
	public void init(Activity _activity) {
	}

	public void authorize() {
	}
}
