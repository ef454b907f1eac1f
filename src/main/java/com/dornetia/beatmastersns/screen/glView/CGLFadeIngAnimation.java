/*
 * Plays a CGLFadingAnimationInfo. reset() stamps the start time, and draw_pre sets the sprite's
 * alpha on a straight line between mSrcAlpha and mDstAlpha by elapsed time over mDuration. Once
 * the duration has passed, it sets mDstAlpha and reports the animation over.
 */
package com.dornetia.beatmastersns.screen.glView;

/**
 * The player of a CGLFadingAnimationInfo: sets the sprite's alpha along the fade.
 */
public class CGLFadeIngAnimation extends CGLAnimationPlayer
{
	private CGLFadingAnimationInfo mAnimation;

	protected CGLFadeIngAnimation(CGLAnimationInfo _info)
	{
		mAnimation = (CGLFadingAnimationInfo) _info;
	}

	@Override
	public void draw_pre(long _now)
	{
		int time_passed = (int) (_now - mStartTime);
		if (time_passed < mAnimation.mDuration)
		{
			mStatus = GL_ANIMATION_PLAYING;
			// Example: source 0, destination 1, duration 500 and 250 ms passed give percent 0.5,
			// so the alpha is 0.5.
			float percent = (float) time_passed / mAnimation.mDuration;
			mSprite.setAlpha(mAnimation.mSrcAlpha + (mAnimation.mDstAlpha - mAnimation.mSrcAlpha) * percent);
		}
		else
		{
			mStatus = GL_ANIMATION_OVER;
			mSprite.setAlpha(mAnimation.mDstAlpha);
		}
	}

	@Override
	public void draw_after(long _now)
	{
	}

	@Override
	public void reset()
	{
		// Without this call, the elapsed time would be measured from whatever mStartTime already
		// held.
		mStartTime = System.currentTimeMillis();
	}

	@Override
	public void updateTexture(CGLTextureInfo _texture)
	{
	}

	@Override
	public CGLAnimationInfo getAnimationInfo()
	{
		return mAnimation;
	}
}
