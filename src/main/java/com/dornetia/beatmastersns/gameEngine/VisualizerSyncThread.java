/*
 * Measures how long written audio takes to become audible. It enables the visualizer and polls its
 * waveform while the track plays. On the first byte above 0, it sets the engine's playerDelayMs
 * and the clock delay, disables capture and exits. It also ends when engine.stopped is set, and it
 * sleeps 5 ms per check while the track is not playing.
 */
package com.dornetia.beatmastersns.gameEngine;

import android.util.Log;
import android.media.AudioTrack;

class VisualizerSyncThread extends Thread
{
	FlexAudioEngine engine;
	
	VisualizerSyncThread(FlexAudioEngine engine)
	{
		this.engine = engine;
	}
	
	@Override
	public void run()
	{
		boolean isOk = false;
		int captureSize = engine.visualizer.getCaptureSize();
		Log.v("sound", "capture size:"+captureSize);
		byte []waveform = new byte[captureSize];
		 engine.visualizer.setEnabled(true);
		 while(!engine.stopped)
		 {
			 if(engine.track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
			 {
				 engine.visualizer.getWaveForm(waveform);
				 int head = engine.track.getPlaybackHeadPosition();
				 //the first positive sample marks the start of audible output
				 for(int t = 0;t < captureSize;t++)
				 {
					byte sample = 0;
					 if(waveform[t] > 0)
					 {
						if(waveform[t] > 0)
						 sample  = waveform[t];
					 }
					 if(sample > 0)
					 {
						Log.v("sound", "get sound frame:"+sample); 
						// The delay is the head time plus the unplayed share of half the track
						// buffer, scaled by latencyMs. For example, with a 14144-byte half buffer
						// and the head at 4410 frames, remain is 10648 and the ratio is 0.75. That
						// gives a latency of 60 and a time_passed of 100, so the delay is 160.
						int remain =  (engine.minBufferSize/2-(head*4)%(engine.minBufferSize/2));   //the remained buffer content in audiotrack(bytes)
						Log.v("sound", "buffer remain:"+remain+"frame passed:"+head);
						float fModRatio = (float)remain/(float)(engine.minBufferSize/2); 
						int latency = (int)(fModRatio* engine.latencyMs);
						
						int time_passed = (int)(head*1000L/engine.sampleRate);   //the time passed from audio buffer start playing(ms)
						engine.playerDelayMs = time_passed+latency;
						Log.v("sound", "time_passed:"+time_passed+" player delay time:"+engine.playerDelayMs+" latency:"+latency+"paused:"+engine.pausePosition);
						engine.visualizer.setEnabled(false);
						
						engine.clock.setDelay(engine.playerDelayMs); 				
						isOk = true;
						break;
					 }
				 }
			 }
			 else
			 {
				try {
					Thread.sleep(5, 0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			 }
		 
			 if(isOk)
				break;
		 }
	}
}
