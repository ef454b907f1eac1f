package com.dornetia.beatmastersns.screen.view;

import android.os.Message;
import android.view.View;

import com.dornetia.games.beatmasterpad.R;

class PauseClickListener implements View.OnClickListener {
	final GamePauseView owner;

	PauseClickListener(GamePauseView gamePauseView) {
		owner = gamePauseView;
	}

	@Override
	public void onClick(View v) {
		Message msg = Message.obtain();
		switch (v.getId()) {
		case R.id.continues:
			msg.what = 12007;
			break;
		case R.id.replay:
			msg.what = 12006;
			break;
		case R.id.exit:
			msg.what = 12005;
			break;
		}
		owner.forwardMessage(msg);
	}
}
