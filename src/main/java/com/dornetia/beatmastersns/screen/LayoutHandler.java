/*
 * Runs pause and resume messages for a GameLayout on the looper of the thread that built it,
 * passing them to the layout's GL group, which must exist.
 */
package com.dornetia.beatmastersns.screen;

import android.os.Handler;
import android.os.Message;
import com.dornetia.beatmastersns.screen.glView.CGLBaseGroup;

class LayoutHandler extends Handler
{
	final GameLayout layout;
	
	LayoutHandler(GameLayout layout)
	{
		super();
		this.layout = layout;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		
		switch (msg.what)
		{
		case CBaseContentGroup.MSG_GAME_PAUSE:
		{
			layout.glLayer.onPause();
			break;
		}
		case CBaseContentGroup.MSG_GAME_RESUME:
		{
			// The static CGLBaseGroup.mWidth grows by 4 on each resume, before setFixedSize runs.
			CGLBaseGroup.mWidth += 4;
			layout.glLayer.setFixedSize();
			layout.glLayer.setStatus(1);
			break;
		}
		default:break;
		}
	}
}
