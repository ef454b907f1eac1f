/*
 * Tracks whether the host activity is stopped: the stop broadcast sets the owner's
 * receiverRegistered flag and the resume broadcast clears it, and ComboAnimHandler reads that flag
 * to skip the all-combo sound. Other actions change nothing.
 */
package com.dornetia.beatmastersns.screen.view;

import android.util.Log;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornetia.beatmastersns.screen.StandAloneActivity;

class PauseResumeReceiver extends BroadcastReceiver {
	final GameCompleteView owner;
	
	PauseResumeReceiver(GameCompleteView gameCompleteView) {
		owner = gameCompleteView;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if(action.equals(StandAloneActivity.BROADCAST_ACTION_ONSTOP)) {
			owner.receiverRegistered = true;
			Log.i("receive", "stop");
		} else if(action.equals(StandAloneActivity.BROADCAST_ACTION_RESUME)) {
			owner.receiverRegistered = false;
			Log.i("receive", "resume");
		}
	}

}
