/*
 * Turns taps on the results screen's share button and its two back buttons into a Message, which
 * it always hands to the owner's forwardMessage.
 */
package com.dornetia.beatmastersns.screen.view;

import android.os.Message;
import android.view.View;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.games.beatmasterpad.R;

class ShareMenuClickListener implements View.OnClickListener {
	final GameCompleteView owner;

	ShareMenuClickListener(GameCompleteView gameCompleteView) {
		owner = gameCompleteView;
	}

	@Override
	public void onClick(View v) {
		// Message.obtain gives what 0, so an unknown id, or share when VISION_CODE is not 4,
		// forwards a message with what 0 and no obj.
		Message msg = Message.obtain();
		switch (v.getId()) {
		case R.id.share:// 分享
			if (BeatMasterSNSApp.VISION_CODE == 4) {
				// The string returned for a snapshot of the score layout travels as the message's
				// obj.
				String image = CDataManager.mFileService.snapshot(owner.scoreLayout);
				msg.what = CBaseContentGroup.MSG_PRACTICE_GAME_SHARE;
				msg.obj = image;
			}
			break;
		case R.id.back:// 返回
			msg.what = CBaseContentGroup.MSG_PRACTICE_GAME_COMPLETE_BACK;
			break;
		case R.id.back1:
			msg.what = CBaseContentGroup.MSG_PRACTICE_GAME_COMPLETE_BACK;
			break;
		default:
			break;
		}

		owner.forwardMessage(msg);
	}
}
