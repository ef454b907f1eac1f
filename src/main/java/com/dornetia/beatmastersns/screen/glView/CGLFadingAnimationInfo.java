package com.dornetia.beatmastersns.screen.glView;

/**
 * A fade: the sprite's alpha goes from the source to the destination value over the duration.
 */
public class CGLFadingAnimationInfo extends CGLAnimationInfo
{
	protected float mSrcAlpha;
	protected float mDstAlpha;

	public CGLFadingAnimationInfo()
	{
		mAnimationType = SPRITE_ANIMATION_FADE;
	}

	public void setSrcAlpha(float _alpha)
	{
		mSrcAlpha = _alpha;
	}

	public void setDstAlpha(float _alpha)
	{
		mDstAlpha = _alpha;
	}
}
