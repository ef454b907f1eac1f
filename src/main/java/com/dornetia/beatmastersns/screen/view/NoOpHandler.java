package com.dornetia.beatmastersns.screen.view;

import android.os.Handler;
import android.os.Message;

class NoOpHandler extends Handler {
	final GameCompleteView activity;
	
	NoOpHandler(GameCompleteView gameCompleteView) {
		activity = gameCompleteView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
