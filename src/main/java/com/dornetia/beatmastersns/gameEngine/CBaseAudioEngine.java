/*
 * Declares the audio-engine contract the game drives: loading a song resource, play, pause and
 * stop, play-state queries and elapsed playback time, along with a shared rhythm track list and
 * the game layer to notify. One engine, a CFlexAudioEngine built when this class loads, is shared
 * through instance().
 */
package com.dornetia.beatmastersns.gameEngine;

import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.screen.glView.CGLGameLayer;

public abstract class CBaseAudioEngine {
	protected CGLGameLayer mGameLayer;

	protected CBaseAudioEngine() {
		mTrackList = new CRythemTrackList();
	}
	
	// for time calc to ajust the sound with ani
	protected int mDelayTime = 0;
	public void setGameLayer(CGLGameLayer _layer)
	{
		mGameLayer = _layer;
	}
	static public CBaseAudioEngine mAudioEngine = new CFlexAudioEngine();
	
	static public CBaseAudioEngine instance(){return mAudioEngine;}
	
	abstract public int destroy();
	abstract public int testDelay();
	public long getDelayTime(){
		return mDelayTime;
	}
	abstract public boolean prepare(CFileResource _file);
	abstract public boolean play();
	abstract public boolean pause();
	abstract public int getPassedTime();
	abstract public boolean stop();
	abstract public boolean isPlaying();
	abstract public boolean isStoped();
	
	public CRythemTrackList mTrackList;
}
