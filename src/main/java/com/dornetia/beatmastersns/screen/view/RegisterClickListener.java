/*
 * Register button of the login-select view: it forwards a request to open the registration screen
 * once, sharing the closing flag with the login button.
 */
package com.dornetia.beatmastersns.screen.view;

import android.os.Message;
import android.view.View;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;

class RegisterClickListener implements View.OnClickListener {
	final LoginSelectView owner;

	RegisterClickListener(LoginSelectView mainLoginView) {
		owner = mainLoginView;
	}

	@Override
	public void onClick(View v) {
		if (!owner.closing) {
			owner.closing = true;
			Message msg = Message.obtain();
			msg.what = CBaseContentGroup.MSG_PRACTICE_GAME_REGISTER;
			owner.forwardMessage(msg);
		}
	}
}
