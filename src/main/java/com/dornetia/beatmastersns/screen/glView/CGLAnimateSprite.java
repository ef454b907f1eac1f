package com.dornetia.beatmastersns.screen.glView;

import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

/**
 * Sprite that steps through mOrder, a list of indexes into mFrameList, once per mInterval. It can
 * repeat, or loop between sub-order indexes.
 */
public class CGLAnimateSprite extends CGameSprite implements IGLAnimationInterface
{
	protected CGLFrameAnimationInfo mAnimationInfo;

	protected int mRepeatTime;
	protected int mInterval;
	protected long mLastUpdateTime;
	
	IGLAnimationCallback mAnimationCallback;
	
	// help for sub loop
	private boolean mEnterSubLoop = false;
	private int mMaxOrderIndex = 0;

	
	protected int mLastIndex = 0;
	
	protected boolean mResetAnimationEveryFrame = false;
	
	
	public CGLAnimateSprite()
	{
		
	}
	public CGLAnimateSprite(CGLFrameAnimationInfo _info)
	{
		mAnimationInfo = _info;
		
		mMaxOrderIndex = mAnimationInfo.mOrder.size() - 1;
		// Time per frame, in whole milliseconds: a duration of 600 with 6 order entries gives 100.
		mInterval = mAnimationInfo.mDuration / mAnimationInfo.mOrder.size();
		Log.v("game","game interval:" + mInterval);
	}
	
	public void setRepeatTimes(int _repeat_time)
	{
		mRepeatTime = _repeat_time;
	}
	
	public void draw(GL10 _gl)
	{
		if(mVisiable == false)
		{
			return;
		}
		
		
		
		long now = System.currentTimeMillis();
		// On the first draw the clock starts, so the first frame is shown without stepping.
		if(mLastUpdateTime == 0)
		{
			mLastUpdateTime = now;
		}
		
		long interval = now - mLastUpdateTime;
		
		// empty frame list: the textures may not be loaded yet
		if(mAnimationInfo.mFrameList.size() == 0)
		{
			return;
		}
		synchronized (mAnimationList) {
		
		if(interval > mInterval) 
		{			
			int step;
			
			// ignore the time difference < 7 ms
			// for glAnimationFrame, we do zoom in or zoom out with high performance requirement
			// SO: KEEP high FPS is necessary
			if(Math.abs(interval - mInterval )< 7)
			{
				step = 1;
			}
			else
			{
				// Otherwise the step is the number of frames elapsed within one loop: 950 ms with
				// duration 600 gives 350 / 100 = 3.
				step = (int)(interval % mAnimationInfo.mDuration)/mInterval;
			}
			
			// how could you step > total step
			if(step > mAnimationInfo.mOrder.size() - 1 )
			{
				Log.w("score", "how could this happend");
			}
			
			// Stepping past the last allowed index either jumps back to the sub-loop start, or
			// uses up one repeat.
			if( mLastIndex + step > mMaxOrderIndex) // last one list in order, but also could be subloop
			{
				if(mEnterSubLoop)
				{
					mLastIndex = mAnimationInfo.mStartOrderIndex;
				}
				else
				{
					// The count is lowered before the test, so setRepeatTimes(1) plays the
					// sequence once.
					mRepeatTime--;
					if(mRepeatTime > 0)
					{
						mLastIndex = 0;
					}
					else
					{
						// reset the animation, maybe next time draw this image, we do not know when
						
						reset();

						// Once finished, the sprite hides and the callback fires. reset() has
						// already put it back on frame 0.
						mVisiable = false;
						if(mAnimationCallback != null)
						{
							mAnimationCallback.anmiationIsOver(this);
						}
					}
				}
				
			}
			else
			{
				mLastIndex+=step;
			}
			// The clock moves only when a step is taken, so short gaps between draws add up.
			mLastUpdateTime = now ;
			
			if(mResetAnimationEveryFrame)
			{
				for (CGameAnimation iter : mAnimationList) {
					iter.reset();
				}
			}
		}
		
		mTexture = mAnimationInfo.mFrameList.get(mAnimationInfo.mOrder.get(mLastIndex));
		super.draw(_gl);
		
		}
	}
	
	// always reset the animation when visibility changes
	public boolean setVisiable(boolean _visiable)
	{
		reset();

		return super.setVisiable(_visiable);
	}
	
	
	public void reset()
	{
		mLastUpdateTime = System.currentTimeMillis();
		mLastIndex = 0;
	}
	
	public void updateAnimation(CGLFrameAnimationInfo _info)
	{
		if(mAnimationInfo == null)
		{
			mAnimationInfo = _info;
		}

		synchronized(this)
		{
			mAnimationInfo = _info;

			// The upper bound depends on sub-loop mode. An index beyond the new bound restarts at
			// 0.
			if(mEnterSubLoop)
			{
				mMaxOrderIndex = mAnimationInfo.mEndOrderIndex;
			}
			else
			{
				mMaxOrderIndex = mAnimationInfo.mOrder.size() - 1;
			}
			if(mLastIndex > mMaxOrderIndex)
			{
				mLastIndex = 0;
			}
			mInterval = mAnimationInfo.mDuration / mAnimationInfo.mOrder.size();

		}
	}
	
	/**
	 * While in sub mode, stepping is bounded by mEndOrderIndex instead of the end of mOrder.
	 */
	public synchronized void enterSubMode(boolean _bool )
	{
		mEnterSubLoop = _bool;
		if(_bool)
		{
			mMaxOrderIndex = mAnimationInfo.mEndOrderIndex;
		}
		else
		{
			mMaxOrderIndex = mAnimationInfo.mOrder.size() - 1;
		}
	}
	
	// we do not care about animation
	// we only care about the newest anmation
	public void resetAnimationEveryFrame(boolean _bool)
	{
		mResetAnimationEveryFrame = _bool;
	}
	
	public void setAnimationFinishedCallback(IGLAnimationCallback _callback)
	{
		mAnimationCallback = _callback;
	}
}
