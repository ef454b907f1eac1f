/*
 * Exit button of the login form: on the first tap it marks the view as closing, hides the soft
 * keyboard and forwards a message to return to the game-select screen.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;
import android.os.Message;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;

class LoginCancelListener implements View.OnClickListener {
	final LoginView owner;

	LoginCancelListener(LoginView mainLoginView) {
		owner = mainLoginView;
	}

	@Override
	public void onClick(View v) {

		// closing blocks repeated taps and also blocks LoginSubmitListener, which checks the same
		// flag.
		if (!owner.closing) {

			owner.closing = true;
			InputMethodManager imm = (InputMethodManager) owner.context
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			// The ResultReceiver delivers the keyboard-hide result on the view's messageHandler.
			imm.hideSoftInputFromWindow(owner.exitButton.getWindowToken(), 0,
					new ResultReceiver(owner.messageHandler));

			Message msg = Message.obtain();
			msg.what = CBaseContentGroup.MSG_PRACTICE_GAME_SELECT;
			owner.forwardMessage(msg);
		}
	}
}
