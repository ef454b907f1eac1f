package com.dornetia.beatmastersns.screen.game;

/**
 * A fade (the copy's CGLFadingAnimationInfo): the sprite's alpha goes from startAlpha to endAlpha in duration ms.
 */
public class FadeOutAction extends AnimationInfo {
	protected float startAlpha;
	protected float endAlpha;

	public FadeOutAction() {
		type = 3;
	}

	public void setStartAlpha(float alpha) {
		startAlpha = alpha;
	}

	public void setEndAlpha(float alpha) {
		endAlpha = alpha;
	}
}
