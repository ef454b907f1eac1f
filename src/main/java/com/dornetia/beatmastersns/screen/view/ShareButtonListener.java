/*
 * Dispatches clicks from the share dialog's send, cancel and delete buttons by view id.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.util.AccessTokenKeeper;
import com.dornetia.games.beatmasterpad.R;

class ShareButtonListener implements View.OnClickListener {
	
	final ShareScoreView owner;
	
	ShareButtonListener(ShareScoreView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			// Sending needs a share path; without one a send tap does nothing, not even the sound.
			if (owner.sharePath != null) {
				InputMethodManager imm = (InputMethodManager) owner.context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(owner.sendButton.getWindowToken(),
						0, new ResultReceiver(owner.messageHandler));
				CDataManager.mCSoundService.play("button_on.mp3", false);
				// The posted text is the user's text followed by the fixed share content, which is
				// why the edit box limit subtracts the share content's length from maxLength.
				CDataManager.mCWeiboManager.updateWeibo(
						owner,
						owner.editText.getText().toString()
								+ owner.shareContent.toString(),
						owner.sharePath);
				// The busy state is shown only when the stored access token is a valid session.
				if (AccessTokenKeeper.readAccessToken(owner.context).isSessionValid()) {
					owner.setBusyStatus(true);
				} else {
					owner.setBusyStatus(false);
				}
			}
			break;
		case R.id.btn_cancel:
			owner.cancelShare();
			break;
		case R.id.del:
			CDataManager.mCSoundService.play("button_on.mp3", false);
			owner.editText.setText("");
			break;
		}
	}

}
