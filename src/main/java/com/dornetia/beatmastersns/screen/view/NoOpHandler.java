/*
 * Handler whose handleMessage only defers to the base class, so messages sent to it have no
 * effect.
 */
package com.dornetia.beatmastersns.screen.view;

import android.os.Handler;
import android.os.Message;

class NoOpHandler extends Handler {
	final GameCompleteView owner;
	
	NoOpHandler(GameCompleteView gameCompleteView) {
		owner = gameCompleteView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
