/*
 * Turns a tap on the pause menu's continue, replay or exit button into the matching play message
 * and forwards it through the pause view.
 */
package com.dornetia.beatmastersns.screen.view;

import android.os.Message;
import android.view.View;

import com.dornetia.games.beatmasterpad.R;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;

class PauseClickListener implements View.OnClickListener {
	final GamePauseView owner;

	PauseClickListener(GamePauseView gamePauseView) {
		owner = gamePauseView;
	}

	@Override
	public void onClick(View v) {
		Message msg = Message.obtain();
		// Any other id leaves what at 0, the value of a freshly obtained message, and that message
		// is still forwarded.
		switch (v.getId()) {
		case R.id.continues:
			msg.what = CBaseContentGroup.MSG_PUPOLARITY_PLAY_CONTINUE;
			break;
		case R.id.replay:
			msg.what = CBaseContentGroup.MSG_PUPOLARITY_PLAY_REPLAY;
			break;
		case R.id.exit:
			msg.what = CBaseContentGroup.MSG_PUPOLARITY_PLAY_EXIT;
			break;
		}
		owner.forwardMessage(msg);
	}
}
