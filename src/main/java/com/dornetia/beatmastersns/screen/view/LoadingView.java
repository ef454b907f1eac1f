/*
 * Busy-layout view that only shows the pop_main_loading layout, which it inflates into itself at
 * construction. Its prepare and onStatusChange hooks do nothing, so mission status changes leave
 * it untouched.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;

import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.screen.BusyLayout;
import com.dornetia.beatmastersns.screen.GameLayout;
import com.dornetia.beatmastersns.screen.MessageCallback;
import com.dornetia.games.beatmasterpad.R;

public class LoadingView extends BusyLayout 
{	
	public LoadingView
	(
		Context context, 
		int id, 
		MessageCallback callback,
		GameLayout viewCollection
	){	
		super(context, id, callback,viewCollection);
		
		inflate(context, R.layout.pop_main_loading, this);
	}

	@Override
	public void prepare() 
	{
		
	}

	@Override
	public void onStatusChange(CMissionInfo mission) 
	{
		
	}
}
