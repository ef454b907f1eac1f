/*
 * Runs a list of animation players one after another on a single sprite, driven by the renderer
 * calling draw_pre and draw_after each frame. Both calls go into run, which advances a shared
 * state machine: IDLE waits mInterval ms, PRE_RUNNING skips one call, RUNNING delegates to the
 * current player and moves mAnimationIndex on when that player reports OVER. After the last player
 * the sequence either resets for another pass or moves to PRE_FINISHED, which hides the sprite and
 * fires the callback once before FINISHED. setSprite must be called before drawing, and at least
 * one animation must have been added.
 */
package com.dornetia.beatmastersns.screen.glView;

import android.util.Log;

import java.util.Iterator;
import java.util.Vector;

/**
 * 管理一组动画播放器，按顺序播放，支持间隔、重复次数、循环，
 * 以及结束后隐藏精灵和回调。
 */
public class CGameAnimation implements IGLAnimationInterface
{
	protected Vector<CGLAnimationPlayer> mAnimationPlayerList;

	public static final int GL_STATUS_IDLE = 0;
	public static final int GL_STATUS_RUNNING = 1;
	public static final int GL_STATUS_FINISHED = 2;
	public static final int GL_STATUS_PRE_RUNNING = 3;
	public static final int GL_STATUS_PRE_FINISHED = 4;
	
	protected int mAnimationIndex;

	protected boolean mLoop;
	protected int mInterval;
	protected long mLastStartTime;
	protected int mRepeatTimes;
	protected int mStatus;
	protected boolean mHideAfterFinish;
	protected boolean mDebug;
	protected CGameSprite mSprite;
	protected boolean mHiddenAfterAnimation;

	IGLAnimationCallback mAnimationCallback;

	public void addAnimation(CGLAnimationInfo _info)
	{
		// createPlayer may return null; such infos are dropped, so the list holds only players.
		CGLAnimationPlayer player = CGLAnimationPlayer.createPlayer(_info);
		if (player != null)
		{
			player.setStatus(CGLAnimationPlayer.GL_ANIMATION_IDLE);
			mAnimationPlayerList.add(player);
		}
	}

	public CGameAnimation()
	{
		mAnimationPlayerList = new Vector<CGLAnimationPlayer>();
		mLastStartTime = 0;
		mLoop = false;
		mInterval = 0;
		mAnimationIndex = 0;
		mHideAfterFinish = false;
		mDebug = false;
	}

	/**
	 * Rebuilds the player list through addAnimation from each source player's info; sprite, status
	 * and debug flag are not copied, so setSprite is still needed.
	 */
	public CGameAnimation(CGameAnimation _clone)
	{
		this.mAnimationPlayerList = new Vector<CGLAnimationPlayer>();
		Iterator iter = _clone.mAnimationPlayerList.iterator();
		while (iter.hasNext())
		{
			CGLAnimationPlayer player = (CGLAnimationPlayer)(iter.next());
			this.addAnimation(player.getAnimationInfo());
		}
		
		this.mInterval = _clone.mInterval;
		this.mRepeatTimes = _clone.mRepeatTimes;
		this.mHiddenAfterAnimation = _clone.mHiddenAfterAnimation;
		this.mHideAfterFinish = _clone.mHideAfterFinish;
		this.mLoop = _clone.mLoop;
		this.mAnimationCallback = _clone.mAnimationCallback;
	}
	/**
	 * 将所有播放器绑定到同一个精灵上。
	 */
	public boolean setSprite(CGameSprite _sprite)
	{
		
		synchronized (mAnimationPlayerList)
		{
			Iterator iter = mAnimationPlayerList.iterator();
			while (iter.hasNext())
			{
				CGLAnimationPlayer player = (CGLAnimationPlayer) (iter.next());
				player.setSprite(_sprite);
			}
		}
		
		// Rebinding puts the sequence back to IDLE but leaves mAnimationIndex and mLastStartTime
		// as they were.
		mStatus = GL_STATUS_IDLE;

		mSprite = _sprite;
		return true;
	}

	/**
	 * 设置动画开始前需要等待的间隔时间。
	 */
	public void setInterval(int _interval)
	{
		mInterval = _interval;
	}

	public void setRepeatTimes(int _repeat_time)
	{
		mRepeatTimes = _repeat_time;
		// A repeat count of 0 means loop forever; a non-zero count does not clear a loop flag that
		// is already set.
		if (mRepeatTimes == 0)
			mLoop = true;
	}

	public int getStatus()
	{
		return mStatus;
	}

	public void hideAfterAnimation(boolean _hidden)
	{
		mHideAfterFinish = _hidden;
	}

	public void draw_pre()
	{
		run(true);
	}

	public void draw_after()
	{
		run(false);
	}

	public void reset()
	{
		synchronized (mAnimationPlayerList)
		{
			Iterator iter = mAnimationPlayerList.iterator();
			while (iter.hasNext())
			{
				CGLAnimationPlayer player = (CGLAnimationPlayer) (iter.next());
				player.reset();
			}

			mStatus = GL_STATUS_IDLE;
			// Clearing the start time makes the next IDLE pre-draw restart the interval, so the
			// interval is waited again before every repeat or loop; run calls this while already
			// holding the list lock, which is allowed because Java locks are reentrant.
			mLastStartTime = 0;
			mAnimationIndex = 0;
		}
	}

	/**
	 * PRE_RUNNING 用于第一个动画从空闲进入运行；
	 * PRE_FINISHED 在最后一个动画结束后处理隐藏精灵和回调，然后进入 FINISHED。
	 */
	private void run(boolean _pre)
	{
		// The loop repeats only when a player finished during a pre-draw and the next one was
		// started, so that next player draws in the same frame without a one-frame gap.
		boolean startNext = false;
		long now;
		do
		{
			startNext = false;
			now = System.currentTimeMillis();
			// Vector.get throws on an index out of range, so the list must not be empty when
			// drawing starts.
			CGLAnimationPlayer player = mAnimationPlayerList
					.get(mAnimationIndex);
			if (player == null)
				break;

			switch (mStatus)
			{
				case GL_STATUS_IDLE:
					if (_pre)
					{
						// The first pre-draw records the start; with an interval of 500 the state
						// stays IDLE until a pre-draw at least 500 ms after that frame.
						if (mLastStartTime == 0)
							mLastStartTime = now;
						long passed_time = now - mLastStartTime;
						if (passed_time >= mInterval)
						{
							mStatus = GL_STATUS_PRE_RUNNING;
							mAnimationIndex = 0;
							player = mAnimationPlayerList.get(mAnimationIndex);
							player.reset();
							player.setStatus(CGLAnimationPlayer.GL_ANIMATION_PLAYING);
						}
					}
					break;

				// The switch to PRE_RUNNING happens in draw_pre without calling the player, so
				// this case swallows the matching draw_after; otherwise the player would pop a
				// matrix it never pushed.
				case GL_STATUS_PRE_RUNNING:
					// 为了处理第一个动画从IDLE到Running的迭代
					mStatus = GL_STATUS_RUNNING;
					break;

				case GL_STATUS_RUNNING:
					synchronized (mAnimationPlayerList)
					{
						if (_pre)
							player.draw_pre(now);
						else
							player.draw_after(now);

						if (player.getStatus() == CGLAnimationPlayer.GL_ANIMATION_OVER)
						{
							if (mAnimationIndex == (mAnimationPlayerList.size() - 1))
							{
								if (mLoop)
								{
									reset();
								} else
								{
									// With setRepeatTimes(2), the first pass of the last player
									// leaves 1 and resets, and the second leaves 0 and finishes;
									// the default count of 0 without looping finishes after one
									// pass.
									mRepeatTimes -= 1;
									if (mRepeatTimes <= 0)
									{
										// 动画播放结束
										if (mDebug)
											Log.v("game", "animation is over");
										mStatus = GL_STATUS_PRE_FINISHED;
									} else
									{
										if (mDebug)
											Log.v("game", "animation left " + mRepeatTimes + " times");
										reset();
									}
								}
							} else
							{
								// Only a pre-draw starts the next player at once; after a
								// draw_after it begins on the next frame's draw_pre.
								mAnimationIndex++;
								player = mAnimationPlayerList.get(mAnimationIndex);
								if (player != null)
								{
									player.reset();
									if (_pre)
									{
										startNext = true;
									}
								}
							}
						}
					}
					break;

				// Reached from either call; hiding and the callback happen once, after which
				// FINISHED ignores all calls until reset.
				case GL_STATUS_PRE_FINISHED:
					if (mHideAfterFinish)
					{
						if (mDebug)
						{
							Log.v("game", "set sprite invisiable:" + mSprite.mTexture.mName);
						}
						mSprite.setVisiable(false);
					}

					if (mAnimationCallback != null)
						mAnimationCallback.anmiationIsOver(this);

					mStatus = GL_STATUS_FINISHED;

					break;
				case GL_STATUS_FINISHED:
					break;
				default:
					break;
			}
		} while (startNext);
	}

	/**
	 * 把新的纹理交给所有播放器。
	 */
	public void setTexture(CGLTextureInfo _texture)
	{
		synchronized (mAnimationPlayerList)
		{
			Iterator iter = mAnimationPlayerList.iterator();
			while (iter.hasNext())
			{
				CGLAnimationPlayer player = (CGLAnimationPlayer) (iter.next());
				player.updateTexture(_texture);
			}
		}
	}

	@Override
	public void setAnimationFinishedCallback(IGLAnimationCallback _callback)
	{
		this.mAnimationCallback = _callback;
	}

	/**
	 * Replaces any existing callback, including with null.
	 */
	public void setHideAfterFinish(boolean _bool ,IGLAnimationCallback _callback)
	{
		this.mHideAfterFinish = _bool;
		this.mAnimationCallback = _callback;
	}

	public void setDebug(boolean _debug)
	{
		this.mDebug = _debug;

		synchronized (mAnimationPlayerList)
		{
			Iterator iter = mAnimationPlayerList.iterator();
			while (iter.hasNext())
			{
				CGLAnimationPlayer player = (CGLAnimationPlayer) (iter.next());
				player.setDebug(_debug);
			}
		}
	}
}
