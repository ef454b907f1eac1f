package com.dornetia.beatmastersns.screen.game;

/**
 * Plays a FadeOutAction (the copy's CGLFadeIngAnimation): sets the sprite's alpha along the fade.
 */
public class FadeOutActionRunner extends ActionRunner {
	private FadeOutAction fade;

	protected FadeOutActionRunner(Animation2 animation) {
		fade = (FadeOutAction) animation;
	}

	@Override
	public void begin() {
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onUpdate(long time) {
		int elapsed = (int) (time - startTime);
		if (elapsed < fade.style) {
			state = 1;
			float percent = (float) elapsed / fade.style;
			sprite.setAlpha(fade.startAlpha + (fade.endAlpha - fade.startAlpha) * percent);
		} else {
			state = 2;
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
	public Animation2 getAnimation() {
		return fade;
	}
}
