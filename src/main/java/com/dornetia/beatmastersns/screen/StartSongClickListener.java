/*
 * Click listener that dismisses the unlock dialog, calls disableView(510, false) and posts a
 * play-premusic message carrying its song to the screen's handler.
 */
package com.dornetia.beatmastersns.screen;

import android.os.Message;
import android.view.View;

import com.dornetia.beatmastersns.common.PopuCDataSong;

class StartSongClickListener implements View.OnClickListener
{
	
	final GameStageScreen owner;
	
	private final PopuCDataSong song;

	StartSongClickListener(GameStageScreen owner,PopuCDataSong song)
	{
		this.owner = owner;
		this.song= song;
	}

	@Override
	public void onClick(View v)
	{
		owner.unlockDialog.dismiss();
		owner.layer.disableView(510, false);
		Message msg=Message.obtain();
		msg.what=CBaseContentGroup.MSG_PUPOLARITY_PLAYPREMUSIC;
		msg.obj=song;
		// The message arrives after 300 ms, and GameMessageHandler then builds the premusic path
		// and plays it.
		owner.handler.sendMessageDelayed(msg,300L);
	}

	
}
