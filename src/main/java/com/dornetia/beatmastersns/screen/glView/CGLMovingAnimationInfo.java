/*
 * Holds the start and destination points that the moving-animation player reads; the constructor
 * tags the animation type as a move.
 */
package com.dornetia.beatmastersns.screen.glView;

public class CGLMovingAnimationInfo extends CGLAnimationInfo{
	
	protected float mStartX;
	protected float mStartY;
	protected float mDstX;
	protected float mDstY;
	
	public CGLMovingAnimationInfo()
	{
		mAnimationType = SPRITE_ANIMATION_MOVE;
	}

	public void setStartPoistion(float _x, float _y)
	{
		mStartX = _x;
		mStartY = _y;
	}
	
	public void setDstPosition(float _x, float _y)
	{
		mDstX = _x;
		mDstY = _y;
	}
}
