package com.dornetia.beatmastersns.screen.game;

import android.util.Log;
import javax.microedition.khronos.opengles.GL10;

public class TimedSequence extends Sprite implements AnimationEvent {
	private boolean repeat = false;
	private int lastIndex = 0;
	protected int interval;
	protected int index = 0;
	protected long startTime;
	protected int loops;
	protected HitAnimation song;
	AnimationListener listener;
	protected boolean notifyBeats = false;
	
	public TimedSequence()
	{
	}
	public TimedSequence(HitAnimation song)
	{
		this.song = song;
		lastIndex = this.song.frameOrder.size() - 1;
		interval = this.song.duration/this.song.frameOrder.size();
		Log.v("game", "game interval:" + interval);
	}
	
	public void loadLocations()
	{
		startTime = System.currentTimeMillis();
		index =0;
	}
	
	public void setListener(AnimationListener listener)
	{
		this.listener = listener;
	}
	
	
	public void setSong(HitAnimation song) {
		if(this.song == null) {
			this.song = song;
		}
		synchronized (this){
			this.song = song;
			 
			if(repeat) {
				lastIndex = this.song.loopEnd;
			} else {
				lastIndex = this.song.frameOrder.size() -1;
			}
			if(index > lastIndex) {
				index = 0;
			}
			interval = this.song.duration/this.song.frameOrder.size();
			
		}
	}
	
	/*
	 * 按时间间隔推进帧序号,到达末尾时循环或结束
	 */
	@Override
	public void draw(GL10 gl) {
		if (visible) {
			long now = System.currentTimeMillis();
			if(startTime == 0) {
				startTime = now;
			}
			long elapsed = now - startTime;
			if(this.song.textures.size() != 0){
				synchronized (animations) {
					
					
					if (elapsed > interval) {
						
						int plus = 0;
						if(Math.abs(elapsed - interval) < 7 ) {
							plus = 1;
						} else {
							plus = (int)(elapsed % this.song.duration)/interval;
						}
						if(plus > this.song.frameOrder.size() -1) {
							Log.w("score", "how could this happend");
						}
						if(index + plus > lastIndex) {
							if(repeat) {
								index = this.song.loopStart;
								
							}else {
								loops--;
								if (loops > 0) {
									index = 0;
								} else {
									loadLocations();
									visible = false;

									if (listener != null) {
										listener.onAnimationEnd(this);
									}
								}
							}
						}else {
							index  += plus;
						}
					
						startTime = now;
						if(notifyBeats) {
							for (AnimationPlayer player : animations) {
								player.restart();
							}
						}
					}
					
					
					texture = song.textures.get(
							song.frameOrder.get(index));
					super.draw(gl);
					
				}
			}
		}
	}
	
	@Override
	public boolean setVisible(boolean visible)
	{
		loadLocations();
		return super.setVisible(visible);
	}
	
	public synchronized void setRepeat(boolean repeat)
	{
		this.repeat = repeat;
		if(repeat)
		{
			lastIndex = song.loopEnd;
		}
		else
		{
			lastIndex = song.frameOrder.size() - 1;
		}
		
	}


	public void setNotifyBeats(boolean notifyBeats) {
		this.notifyBeats = notifyBeats;
		
	}
}
