/*
 * Plays a FadeOutAction on a sprite. begin() records the start time, and each onUpdate sets the
 * sprite's alpha on a straight line from startAlpha to endAlpha by elapsed time over duration.
 * Once duration has passed, it sets endAlpha and marks the run over.
 */
package com.dornetia.beatmastersns.screen.game;

import com.dornetia.beatmastersns.screen.glView.CGLAnimationPlayer;

/**
 * Plays a FadeOutAction (the copy's CGLFadeIngAnimation): sets the sprite's alpha along the fade.
 */
public class FadeOutActionRunner extends ActionRunner {
	private FadeOutAction fade;

	protected FadeOutActionRunner(AnimationInfo animation) {
		fade = (FadeOutAction) animation;
	}

	@Override
	public void begin() {
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onUpdate(long time) {
		int elapsed = (int) (time - startTime);
		if (elapsed < fade.duration) {
			state = CGLAnimationPlayer.GL_ANIMATION_PLAYING;
			// Example: startAlpha 1, endAlpha 0, duration 400 and 100 ms elapsed give percent
			// 0.25, so the alpha is 0.75.
			float percent = (float) elapsed / fade.duration;
			sprite.setAlpha(fade.startAlpha + (fade.endAlpha - fade.startAlpha) * percent);
		} else {
			// Setting endAlpha exactly means a late update never leaves the fade short of its
			// target.
			state = CGLAnimationPlayer.GL_ANIMATION_OVER;
			sprite.setAlpha(fade.endAlpha);
		}
	}

	@Override
	public void onEnd(long time) {
	}

	@Override
	public void applyTexture(TextureFrame frame) {
	}

	@Override
	public AnimationInfo getAnimation() {
		return fade;
	}
}
