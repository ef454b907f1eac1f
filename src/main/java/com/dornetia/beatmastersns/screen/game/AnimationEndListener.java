/*
 * Starts play on the bound game screen when an animation it listens to ends; with a null screen it
 * does nothing.
 */
package com.dornetia.beatmastersns.screen.game;

import android.util.Log;

public class AnimationEndListener implements AnimationListener {

	protected GameScreen scene;
	
	public AnimationEndListener(GameScreen scene) {
		this.scene = scene;
	}


	@Override
	public void onAnimationEnd(AnimationEvent ae) {
		if (this.scene != null) {
				Log.i("gamelayer", "waitAnimIsOver");
				scene.beginPlay();
			}
	}

}
