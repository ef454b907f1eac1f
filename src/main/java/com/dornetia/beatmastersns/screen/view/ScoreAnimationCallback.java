package com.dornetia.beatmastersns.screen.view;

import android.view.View;

class ScoreAnimationCallback implements OnPositionSelectedListener {
	final GameCompleteView owner;

	ScoreAnimationCallback(GameCompleteView completeView) {
		owner = completeView;
	}

	@Override
	public void onSelect(int position) {
		owner.staticScore.setVisibility(View.VISIBLE);
		owner.staticScore.showScore(owner.score, position);
		new ScoreAnimationThread(this).start();
	}
}
