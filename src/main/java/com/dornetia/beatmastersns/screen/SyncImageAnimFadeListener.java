/*
 * Animation listener for the image view's fade: when the animation ends, it clears the animation
 * from the view, and start and repeat do nothing.
 */
package com.dornetia.beatmastersns.screen;

import android.view.animation.Animation;

class SyncImageAnimFadeListener implements Animation.AnimationListener {
	final CSyncImageView imageView;

	SyncImageAnimFadeListener(CSyncImageView imageView) {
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
