package com.dornetia.beatmastersns.screen.view;

import android.os.Message;
import android.view.View;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.games.beatmasterpad.R;

class ShareMenuClickListener implements View.OnClickListener {
	final GameCompleteView owner;

	ShareMenuClickListener(GameCompleteView gameCompleteView) {
		owner = gameCompleteView;
	}

	@Override
	public void onClick(View v) {
		Message msg = Message.obtain();
		switch (v.getId()) {
		case R.id.share:// 分享
			if (BeatMasterSNSApp.VISION_CODE == 4) {
				String image = CDataManager.mFileService.snapshot(owner.scoreLayout);
				msg.what = 11006;
				msg.obj = image;
			}
			break;
		case R.id.back:// 返回
			msg.what = 11005;
			break;
		case R.id.back1:
			msg.what = 11005;
			break;
		default:
			break;
		}

		owner.forwardMessage(msg);
	}
}
