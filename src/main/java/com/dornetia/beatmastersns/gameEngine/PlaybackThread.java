package com.dornetia.beatmastersns.gameEngine;

import android.util.Log;
import android.media.AudioTrack;

class PlaybackThread extends Thread
{
	FlexAudioEngine engine;
	
	PlaybackThread(FlexAudioEngine engine)
	{
		this.engine = engine;
	}
	
	@Override
	public void run()
	{
		// The decoder lock is held for the whole run, so a second playback thread waits here and
		// pause can wait for this one to quit.
		synchronized(engine.decoder)   //prevent another playback thread to start
		{
			 do
		    {
				// Writes at most minBufferSize/2 shorts per pass; a PAUSED track sets pendingStart
				// so the intro plays again on resume.
				if(engine.track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				{
					//play the intro clip first
					if(engine.pendingStart)
					    engine.playIntroClip();
	           
					if(engine.currentBuffer != null)
					{
						synchronized(engine.currentBuffer)
			        	{
					        int len;
					        if(engine.readOffset < engine.bufferLength)  //buffer has data remaining
					        {
					        	if(engine.bufferLength - engine.readOffset >= engine.minBufferSize/2)   //judge buffer is enough
					        	{
					            	len = engine.minBufferSize/2;
					            	 engine.track.write(engine.currentBuffer, engine.readOffset, len);
					            	engine.readOffset += len;
					            }
					            else  //buffer is not enough
					            {
					            	len = engine.bufferLength - engine.readOffset;
					                 engine.track.write(engine.currentBuffer, engine.readOffset,len);
					            	engine.readOffset = engine.bufferLength;   //all buffer is consumed
					            	if(engine.decodeEnded)  //music play ends
					            	{
					            		Log.v("sound", "music is over");
					            		engine.stopped = true;  //finish the play thread
					            		break;
					            	}
				            	}
				        	}
				        	else    //buffer is used up
				        	{
				        		if(engine.decodeEnded)  //music play ends
				        		{
				        			engine.stopped = true;
				        			Log.v("sound", "music play over");
				        			break;
				        		}
				        		// Hands the used-up buffer back to the fill thread.
				        		if(engine.bufferState == 1)    //buffer is read over
				        		{
				        	       engine.bufferState = 0;   //reset the flags and the fill thread will continue tofill buffers
				        		}
				        	}
			        	}
		        	 }
				}
				else if(engine.track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED)   //the case of paused
				{
					engine.pendingStart = true;
				}
			
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) { 
					e.printStackTrace();
				}
			 }
			while(!engine.stopped);
       
			// The sync thread uses the track and the visualizer, so both are released only after
			// it ends.
			if(engine.syncThread != null)   //the sync thread uses the track and the visualizer until it sees the stop
			{
				try {
					engine.syncThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			engine.track.flush();    //empty buffer
			engine.track.stop();
			engine.track.release();
			engine.visualizer.release();
			engine.track = null;
			engine.visualizer = null;
			// After a pause the file stays open so playback can resume.
			if(engine.decodeEnded)   //END  close file
			{
				engine.clock.release();
				engine.decoder.closeAduioFile(engine.fromAssets);
			}
			// Zero makes the next start detect the delay again.
			engine.playerDelayMs = 0;  //reset
        
			Log.v("sound", "music play thread is quit");
		}
	 }
}
