/*
 * Login button of the login form: it hides the keyboard, checks the entered credentials and, when
 * they match, forwards the message to enter the game.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;
import android.os.Message;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;

class LoginSubmitListener implements View.OnClickListener {
	final LoginView owner;

	LoginSubmitListener(LoginView mainLoginView) {
		owner = mainLoginView;
	}

	@Override
	public void onClick(View view) {
		if (!owner.closing) {
			InputMethodManager imm = (InputMethodManager) owner.context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(owner.loginButton.getWindowToken(), 0,
					new ResultReceiver(owner.messageHandler));
			// closing is set only after a successful check, so a failed attempt leaves the form
			// open for another try.
			if (owner.validateLogin()) {
				owner.closing = true;
				Message msg = Message.obtain();
				msg.what = CBaseContentGroup.MSG_PRACTICE_GAME_ENTER;

				owner.forwardMessage(msg);
			}
		}
	}
}
