package com.dornetia.beatmastersns.screen.view;

import android.os.Message;
import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final LoginSelectView owner;

	LoginClickListener(LoginSelectView mainLoginView) {
		owner = mainLoginView;
	}

	@Override
	public void onClick(View v) {
		if (!owner.closing) {
			owner.closing = true;
			Message msg = Message.obtain();
			msg.what = 11008;
			owner.forwardMessage(msg);
		}
	}
}
