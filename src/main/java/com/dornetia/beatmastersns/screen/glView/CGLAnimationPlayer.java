/*
 * Abstract base for animation playback on a sprite, with a factory that picks the concrete player
 * from an info's mAnimationType. Any type other than the four constants yields null. Subclasses
 * supply draw_pre and draw_after (each given the current time), texture updates and reset. The
 * base keeps the status, start time, target sprite and a debug flag.
 */
package com.dornetia.beatmastersns.screen.glView;

public abstract class CGLAnimationPlayer
{
	public static final int GL_ANIMATION_IDLE = 0;
	public static final int GL_ANIMATION_PLAYING = 1;
	public static final int GL_ANIMATION_OVER = 2;
	public static final int GL_ANIMATION_SUB_LOOP = 3;
	
	public static CGLAnimationPlayer createPlayer(CGLAnimationInfo _info)
	{
		CGLAnimationPlayer result = null;
		
		switch(_info.mAnimationType)
		{
			case CGLAnimationInfo.SPRITE_ANIMATION_FRAME:
			{
				result = new CMultiFrameAnimation(_info);
			}
			break;
			case CGLAnimationInfo.SPRITE_ANIMATION_FADE:
			{
				result = new CGLFadeIngAnimation(_info);
			}
			break;
			case CGLAnimationInfo.SPRITE_ANIMATION_MOVE:
			{
				result = new CGLMovingAnimation(_info);
			}
			break;
			case CGLAnimationInfo.SPRITE_ANIMATION_ZOOM:
			{
				result = new CGLZoomAnimation(_info);
			}
			default:
				break;	
		}
		
		return result;
	}
	
	public abstract void draw_pre(long now);
	
	public abstract void updateTexture(CGLTextureInfo _texture);
	
	public abstract void draw_after(long now);
	
	
	
	// user action set
	protected int mStatus;
	protected long mStartTime;
	protected CGameSprite mSprite;

	public int getStatus()
	{
		return mStatus;
	}

	public void setStatus( int _status)
	{
		mStatus = _status;
	}
	
	public abstract  void reset();
	
	public abstract  CGLAnimationInfo getAnimationInfo();
	
	public void setSprite(CGameSprite _sprite)
	{
		mSprite = _sprite;
	}
	
	protected boolean mDebug = false;
	
	public void setDebug(boolean _bool)
	{
		mDebug = _bool;
	}
}
