/*
 * When the pulsating score finishes, shows the static score at the reported position and starts
 * the thread that raises the score and combo alpha values.
 */
package com.dornetia.beatmastersns.screen.view;

import android.view.View;

class ScoreAnimationCallback implements CPulsatileScoreView.CommpleteListener {
	final GameCompleteView owner;

	ScoreAnimationCallback(GameCompleteView completeView) {
		owner = completeView;
	}

	@Override
	public void onCommplete(int position) {
		owner.staticScore.setVisibility(View.VISIBLE);
		owner.staticScore.setValue(owner.score, position);
		new ScoreAnimationThread(this).start();
	}
}
