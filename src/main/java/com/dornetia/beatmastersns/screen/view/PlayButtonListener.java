/*
 * Handles the play button on a song row by branching on the ad list manager's lock state for the
 * row's song. State 0 sends an unlock request, state 1 sends a play request, and both block
 * further touches. The selection sound plays on every tap that is not blocked, including other
 * lock states.
 */
package com.dornetia.beatmastersns.screen.view;

import android.util.Log;
import android.os.Message;
import android.view.View;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;

class PlayButtonListener implements View.OnClickListener {
	
	final SongListItemView owner;
	
	PlayButtonListener(SongListItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener.touchBlocked)
			return;
		if (CDataManager.mAdListManager.isLock(owner.songData) == 0) {
			owner.listener.touchBlocked = true;
			Log.v("set busying", "buzying---------------");
			Message msg = Message.obtain();
			msg.what = CBaseContentGroup.MSG_PUPOLARITY_SONG_UNLOCK;
			msg.obj = owner.songData;
			Log.v("View", "" + owner.dataSource.getActiveCount());
			// arg2 becomes 1 when more than eight rows are active; otherwise it keeps 0 from
			// Message.obtain.
			if (owner.dataSource.getActiveCount() > 8)
				msg.arg2 = 1;
			owner.listener.handle(msg);
		} else if (CDataManager.mAdListManager.isLock(owner.songData) == 1) {
			owner.listener.touchBlocked = true;
			Log.v("set busying", "buzying---------------");
			Message msg = Message.obtain();
			msg.what = CBaseContentGroup.MSG_PUPOLARITY_PLAY_BEGIN;
			msg.obj = owner.songData;
			owner.listener.handle(msg);
		}
		CDataManager.mCSoundService.play("song_select.mp3", false);
	}

}
