/*
 * Tracks screen state for the activity: on screen off it calls onScreenOff unless the activity
 * reports being locked, and on user present it clears the view group's sleep flag and restarts the
 * current content.
 */
package com.dornetia.beatmastersns.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import android.util.Log;

class ScreenStateReceiver extends BroadcastReceiver
{
	final StandAloneActivity activity;

	ScreenStateReceiver(StandAloneActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals("android.intent.action.SCREEN_OFF"))
		{
			Log.i("screenAction", "ACTION_SCREEN_OFF");
			if (!activity.isLocked())
			{
				activity.onScreenOff();
			}
		} else if (action.equals("android.intent.action.USER_PRESENT"))
		{
			activity.mViewGroup.isSleep = false;
			activity.mContentStack.getCurrentContent().onRestart();
		}
	}
}
