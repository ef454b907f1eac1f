package com.dornetia.beatmastersns.screen.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.games.beatmasterpad.R;

class ComboAnimHandler extends Handler {
	final GameCompleteView activity;

	ComboAnimHandler(GameCompleteView gameCompleteView) {
		activity = gameCompleteView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 2:
			if (activity.gameScore.goodHits == 0) {
				activity.comboImage.setVisibility(View.VISIBLE);
				activity.comboImage.setBackgroundResource(R.drawable.anim_combo);		
				AnimationDrawable animationDrawable = (AnimationDrawable) activity.comboImage.getBackground();				
				animationDrawable.setOneShot(true);
				animationDrawable.start();
				new ComboAnimThread(this, animationDrawable).start();
				if (!activity.receiverRegistered) {
					CDataManager.mCSoundService.play("allcombo.mp3", false);
				}
			} else {
				if (BeatMasterSNSApp.VISION_CODE == 4) {
					activity.shareButton.setVisibility(View.VISIBLE);
					activity.backButton1.setVisibility(View.VISIBLE);
					activity.backButton.setVisibility(View.GONE);
				} else {
					activity.backButton1.setVisibility(View.GONE);
					activity.shareButton.setVisibility(View.GONE);
					activity.backButton.setVisibility(View.VISIBLE);					
				}
				return;
			}
			// falls through: the buttons are shown while the animation runs
		case 3:
			if (BeatMasterSNSApp.VISION_CODE == 4) {
				activity.shareButton.setVisibility(View.VISIBLE);
				activity.backButton1.setVisibility(View.VISIBLE);
				activity.backButton.setVisibility(View.GONE);
			} else {
				activity.backButton1.setVisibility(View.GONE);
				activity.shareButton.setVisibility(View.GONE);
				activity.backButton.setVisibility(View.VISIBLE);					
			}
			break;
		default:
			break;
		}

	}
}
