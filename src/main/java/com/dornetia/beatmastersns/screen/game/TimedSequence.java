/*
 * Animated sprite that walks an animation's frameOrder and draws the texture each entry names.
 * draw advances the index by elapsed time over a per-frame interval. Past lastIndex it jumps to
 * loopStart in sub-loop mode, or else counts down loops and finally hides itself and calls
 * onAnimationEnd. setAnimation and setSubLoop recompute lastIndex under the object lock.
 */
package com.dornetia.beatmastersns.screen.game;

import android.util.Log;
import javax.microedition.khronos.opengles.GL10;

public class TimedSequence extends Sprite implements AnimationEvent {
	private boolean subLoop = false;
	private int lastIndex = 0;
	protected int interval;
	protected int index = 0;
	protected long startTime;
	protected int loops;
	protected HitAnimation animation;
	AnimationListener listener;
	protected boolean restartAnimations = false;
	
	public TimedSequence()
	{
	}
	public TimedSequence(HitAnimation animation)
	{
		this.animation = animation;
		lastIndex = this.animation.frameOrder.size() - 1;
		// Integer division, so a duration of 500 with 10 frames gives 50 ms per frame.
		interval = this.animation.duration/this.animation.frameOrder.size();
		Log.v("game", "game interval:" + interval);
	}
	
	public void reset()
	{
		startTime = System.currentTimeMillis();
		index =0;
	}
	
	public void setListener(AnimationListener listener)
	{
		this.listener = listener;
	}
	
	
	public void setAnimation(HitAnimation animation) {
		if(this.animation == null) {
			this.animation = animation;
		}
		synchronized (this){
			this.animation = animation;
			 
			if(subLoop) {
				lastIndex = this.animation.loopEnd;
			} else {
				lastIndex = this.animation.frameOrder.size() -1;
			}
			// Keeps index inside the new range so that frameOrder.get cannot overrun.
			if(index > lastIndex) {
				index = 0;
			}
			interval = this.animation.duration/this.animation.frameOrder.size();
			
		}
	}
	
	/*
	 * 按时间间隔推进帧序号,到达末尾时循环或结束
	 */
	@Override
	public void draw(GL10 gl) {
		if (visible) {
			long now = System.currentTimeMillis();
			// A zero startTime means the first draw starts the clock.
			if(startTime == 0) {
				startTime = now;
			}
			long elapsed = now - startTime;
			if(this.animation.textures.size() != 0){
				synchronized (animations) {
					
					
					if (elapsed > interval) {
						
						int plus = 0;
						// Within 7 ms of one interval it steps one frame; otherwise, with an
						// interval of 50 and 130 ms elapsed, (130 % duration) / 50 steps 2 frames.
						if(Math.abs(elapsed - interval) < 7 ) {
							plus = 1;
						} else {
							plus = (int)(elapsed % this.animation.duration)/interval;
						}
						if(plus > this.animation.frameOrder.size() -1) {
							Log.w("score", "how could this happend");
						}
						// Overshoot is not carried over, and the index restarts at loopStart or 0.
						if(index + plus > lastIndex) {
							if(subLoop) {
								index = this.animation.loopStart;
								
							}else {
								loops--;
								if (loops > 0) {
									index = 0;
								} else {
									reset();
									visible = false;

									if (listener != null) {
										listener.onAnimationEnd(this);
									}
								}
							}
						}else {
							index  += plus;
						}
					
						// Restarting the clock drops any remainder beyond whole frames.
						startTime = now;
						if(restartAnimations) {
							for (AnimationPlayer player : animations) {
								player.restart();
							}
						}
					}
					
					
					texture = animation.textures.get(
							animation.frameOrder.get(index));
					super.draw(gl);
					
				}
			}
		}
	}
	
	@Override
	public boolean setVisible(boolean visible)
	{
		// Every visibility change restarts the clock and the first frame.
		reset();
		return super.setVisible(visible);
	}
	
	public synchronized void setSubLoop(boolean subLoop)
	{
		this.subLoop = subLoop;
		if(subLoop)
		{
			lastIndex = animation.loopEnd;
		}
		else
		{
			lastIndex = animation.frameOrder.size() - 1;
		}
		
	}


	public void setRestartAnimations(boolean restartAnimations) {
		this.restartAnimations = restartAnimations;
		
	}
}
