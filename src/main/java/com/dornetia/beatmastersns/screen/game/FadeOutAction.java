package com.dornetia.beatmastersns.screen.game;

import com.dornetia.beatmastersns.screen.glView.CGLAnimationInfo;

/**
 * A fade (the copy's CGLFadingAnimationInfo): the sprite's alpha goes from startAlpha to endAlpha in duration ms.
 */
public class FadeOutAction extends AnimationInfo {
	protected float startAlpha;
	protected float endAlpha;

	public FadeOutAction() {
		// Setting the type lets ActionRunner.create pick FadeOutActionRunner. Any pair of alphas
		// works, so this can also fade in.
		type = CGLAnimationInfo.SPRITE_ANIMATION_FADE;
	}

	public void setStartAlpha(float alpha) {
		startAlpha = alpha;
	}

	public void setEndAlpha(float alpha) {
		endAlpha = alpha;
	}
}
