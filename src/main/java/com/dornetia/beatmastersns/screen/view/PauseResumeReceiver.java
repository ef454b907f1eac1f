package com.dornetia.beatmastersns.screen.view;

import android.util.Log;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornetia.beatmastersns.screen.StandAloneActivity;

class PauseResumeReceiver extends BroadcastReceiver {
	final GameCompleteView activity;
	
	PauseResumeReceiver(GameCompleteView gameCompleteView) {
		activity = gameCompleteView;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if(action.equals(StandAloneActivity.BROADCAST_ACTION_ONSTOP)) {
			activity.receiverRegistered = true;
			Log.i("receive", "stop");
		} else if(action.equals(StandAloneActivity.BROADCAST_ACTION_RESUME)) {
			activity.receiverRegistered = false;
			Log.i("receive", "resume");
		}
	}

}
