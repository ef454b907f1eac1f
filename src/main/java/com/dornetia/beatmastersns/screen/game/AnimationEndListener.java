package com.dornetia.beatmastersns.screen.game;

import android.a.a_2;

public class AnimationEndListener implements AnimationListener {

	protected GameScreen scene;
	
	public AnimationEndListener(GameScreen scene) {
		this.scene = scene;
	}


	@Override
	public void onAnimationEnd(AnimationEvent ae) {
		if (this.scene != null) {
				a_2.e("gamelayer", "waitAnimIsOver");
				scene.beginPlay();
			}
	}

}
