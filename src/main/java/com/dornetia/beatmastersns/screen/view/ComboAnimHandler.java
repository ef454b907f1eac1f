/*
 * Drives the end-of-game results screen through two message codes. Code 2, when the game had no
 * misses, starts a one-shot combo animation on the owner's combo image, starts a ComboAnimThread
 * that later posts code 3, and plays a sound unless the owner's receiverRegistered flag is set.
 * Code 3, and every code-2 case, then chooses which buttons are visible.
 */
package com.dornetia.beatmastersns.screen.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.games.beatmasterpad.R;

class ComboAnimHandler extends Handler {
	final GameCompleteView owner;

	ComboAnimHandler(GameCompleteView gameCompleteView) {
		owner = gameCompleteView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 2:
			if (owner.gameScore.missCount == 0) {
				owner.comboImage.setVisibility(View.VISIBLE);
				owner.comboImage.setBackgroundResource(R.drawable.anim_combo);		
				AnimationDrawable animationDrawable = (AnimationDrawable) owner.comboImage.getBackground();				
				animationDrawable.setOneShot(true);
				animationDrawable.start();
				new ComboAnimThread(this, animationDrawable).start();
				// receiverRegistered is true between the stop and resume broadcasts seen by
				// PauseResumeReceiver, so the sound is skipped while the screen is stopped.
				if (!owner.receiverRegistered) {
					CDataManager.mCSoundService.play("allcombo.mp3", false);
				}
			} else {
				if (BeatMasterSNSApp.VISION_CODE == 4) {
					owner.shareButton.setVisibility(View.VISIBLE);
					owner.backButton1.setVisibility(View.VISIBLE);
					owner.backButton.setVisibility(View.GONE);
				} else {
					owner.backButton1.setVisibility(View.GONE);
					owner.shareButton.setVisibility(View.GONE);
					owner.backButton.setVisibility(View.VISIBLE);					
				}
				return;
			}
			// falls through: the buttons are shown while the animation runs
		case 3:
			// With VISION_CODE 4 the share button and backButton1 are shown and backButton is
			// hidden; with any other value only backButton is shown.
			if (BeatMasterSNSApp.VISION_CODE == 4) {
				owner.shareButton.setVisibility(View.VISIBLE);
				owner.backButton1.setVisibility(View.VISIBLE);
				owner.backButton.setVisibility(View.GONE);
			} else {
				owner.backButton1.setVisibility(View.GONE);
				owner.shareButton.setVisibility(View.GONE);
				owner.backButton.setVisibility(View.VISIBLE);					
			}
			break;
		default:
			break;
		}

	}
}
