/*
 * Animation listener that clears the image view's animation once it ends, so the finished
 * animation is dropped from the view; start and repeat are ignored.
 */
package com.dornetia.beatmastersns.screen;

import android.view.animation.Animation;

class SyncImageAnimEndListener implements Animation.AnimationListener {
	final CSyncImageView imageView;

	SyncImageAnimEndListener(CSyncImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		imageView.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
