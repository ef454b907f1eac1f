/*
 * Frame-by-frame animation that, on each draw_pre, picks a frame from the elapsed time and writes
 * its texture and vertex buffer into the attached sprite. Played once, it stops after the last
 * order index and falls back to the default frame. While enterSubMode(true) is in effect, it loops
 * back to mStartOrderIndex after mEndOrderIndex.
 */
package com.dornetia.beatmastersns.screen.glView;

import android.util.Log;

public class CMultiFrameAnimation extends CGLAnimationPlayer{
	protected CGLFrameAnimationInfo mAnimation;
	protected int mInterval; // time of display one texture
	protected long mLastUpdateTime;
	protected int mLastIndex;
	
	private boolean mEnterSubLoop = false;
	private int mMaxOrderIndex = 0;
	private boolean mPushed = false;
	
	protected CMultiFrameAnimation( CGLAnimationInfo _info) {
		mAnimation = (CGLFrameAnimationInfo)_info;
		// Integer time per frame; for example, 600 ms over 12 ordered frames gives 50 ms. mOrder
		// must not be empty.
		mInterval = mAnimation.mDuration / mAnimation.mOrder.size();  
		mLastIndex = 0;
		mMaxOrderIndex = mAnimation.mOrder.size() - 1;
	}
	
	@Override
	public synchronized void draw_pre(long _now) {
		// The first call seeds the timer, so the first elapsed time is zero.
		if (mLastUpdateTime == 0) {
			mLastUpdateTime = _now;
		}
		long _interval = _now - mLastUpdateTime;
		if (mAnimation.mFrameList.size() == 0) {
			return;
		}
		
		
		switch (mStatus) {
		case GL_ANIMATION_IDLE:
		case GL_ANIMATION_OVER:
			// Idle or finished animations show the default frame. Otherwise mTexture becomes null,
			// and CGameSprite.draw then draws nothing unless it has a file resource to load.
			if (mAnimation.mDefaultIndex != -1) {
				if (mAnimation.mFrameList.size() > 0) {
					mSprite.mTexture = mAnimation.mFrameList.get(mAnimation.mOrder.get(mAnimation.mDefaultIndex));
				}
			}
			else {
				mSprite.mTexture = null;;
			}
			break;
		case GL_ANIMATION_PLAYING:
			if( _interval > mInterval ) {
				// Advances by whole intervals and resets the timer to now, so leftover time is
				// dropped. For example, 130 ms at 50 ms per frame moves 2 frames and loses 30 ms.
				int _frame = (int)_interval / mInterval;
				if (_frame > mAnimation.mOrder.size() - 1) {
					Log.w("score", "how could this happend");
				}
				
				// Going past the limit either ends the run (reset sets IDLE, then it is overridden
				// to OVER) or, in sub mode, jumps back to the loop start.
				if (mLastIndex + _frame > mMaxOrderIndex) {
					if (!mEnterSubLoop) {
						reset(); 
						mStatus = GL_ANIMATION_OVER;
						break;
					}
					else {
						mLastIndex = mAnimation.mStartOrderIndex;
					}
				}
				
				else {
					mLastIndex += _frame;
				}
				mLastUpdateTime = _now;
			}

			// Frames and vertex buffers are both looked up through mOrder, so one frame can appear
			// more than once.
			mSprite.mTexture = mAnimation.mFrameList.get(mAnimation.mOrder.get(mLastIndex));
			mSprite.mVertex = mAnimation.mVertexList.get(mAnimation.mOrder.get(mLastIndex));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void draw_after(long _now) {
	}
	
	@Override
	public void reset() {
		mStatus = GL_ANIMATION_IDLE;
		mLastUpdateTime = System.currentTimeMillis();
		mLastIndex = 0;
	}

	@Override
	public void setStatus(int _status) {
		if (_status == GL_ANIMATION_PLAYING) {
			mLastUpdateTime = System.currentTimeMillis();
		}
		mStatus = _status;
	}

	/**
	 * Synchronised with draw_pre so the loop limit never changes during a frame update.
	 */
	public synchronized void enterSubMode(boolean _bool) {
		mEnterSubLoop = _bool;
		if (mEnterSubLoop) {
			mMaxOrderIndex = mAnimation.mEndOrderIndex; 
		}
		else {
			mMaxOrderIndex = mAnimation.mOrder.size() - 1; 
		}
	}

	@Override
	public void updateTexture(CGLTextureInfo _texture) {
		// Adds the new texture as frames cut by mRows and mCols.
		mAnimation.addFrame(_texture, mAnimation.mRows, mAnimation.mCols);
	}
	
	@Override
	public CGLAnimationInfo getAnimationInfo(){
		return mAnimation;
	}
	
}
