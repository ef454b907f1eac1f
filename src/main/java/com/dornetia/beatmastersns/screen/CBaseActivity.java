package com.dornetia.beatmastersns.screen;

import android.app.Activity;
import android.os.Message;

/**
 * BaseActivity, the activity of the game, if you have other Activity, you should inherit from CBaseActivity.
 */
public abstract class CBaseActivity extends Activity
{
	/**
	 * Root view group of this activity; subclasses decide in sendMessage how a message is
	 * delivered.
	 */
	public CBaseViewGroup mViewGroup;
	
	public abstract void sendMessage( Message _msg );
}
