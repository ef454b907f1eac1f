/*
 * Background refill loop for the engine's two PCM buffers, polling every 20 ms until
 * engine.stopped is set. PlaybackThread drains currentBuffer and sets bufferState to 0. This loop
 * then switches currentBuffer to the other buffer, saves the drained one into backupBuffer,
 * decodes new samples into it and sets bufferState to 1. The first pass, when there is no current
 * buffer yet, decodes bufferB and then bufferA.
 */
package com.dornetia.beatmastersns.gameEngine;

import android.util.Log;

class BufferFillThread extends Thread
{
	FlexAudioEngine engine;
	BufferFillThread(FlexAudioEngine engine)
	{
		this.engine = engine;
	}
	
	@Override
	public void run()
	{
		short []idleBuffer;
		
		//fill buffer
		synchronized(engine.backupBuffer)
		{
			// The backupBuffer monitor is held for the whole loop, which is how
			// FlexAudioEngine.pause waits for this thread to exit.
			while(!engine.stopped)
			 {
				switch(engine.bufferState)
				{
				  case 0:  //buffer consumed, refill
					if(engine.currentBuffer  != null)
					{
						//swap buffers
					    synchronized(engine.currentBuffer)
					    {
						  if(engine.currentBuffer == engine.bufferB)
						  {
							 engine.currentBuffer = engine.bufferA;
							 idleBuffer = engine.bufferB;
						  }
						  else
						  {
						     engine.currentBuffer = engine.bufferB;
						     idleBuffer = engine.bufferA;
					      }
					     //store the remain buffer content in cache buffer
					     System.arraycopy(idleBuffer, 0, engine.backupBuffer, 0, idleBuffer.length);
					     engine.readOffset = 0;  //reset offset
					     engine.bufferLength = engine.currentBuffer.length;
					   }
					   int result = engine.decoder.getAudioBuf(idleBuffer, idleBuffer.length,engine.fromAssets);
					   // Counts the full buffer length even on a short read, which matches pause's
					   // arithmetic of 32768 shorts per buffer.
					   engine.decodedSamples += idleBuffer.length;
						
					   if(result <= 0)
					   {
						   Log.v("sound", "mp3 file read is over");
						    engine.decodeEnded = true;
					   }
					}
					else //the initial case,fill two buffers
					{
					   int result = engine.decoder.getAudioBuf(engine.bufferB, engine.bufferB.length,engine.fromAssets);
					  engine.decodedSamples += engine.bufferB.length;
					   // An empty file also sets stopped, so the loop ends after this pass.
					   if(result == 0)
					   {
						   Log.v("sound", "mp3 file read is over");
						   engine.decodeEnded = true;
						   engine.stopped = true;
					   }
					   else
					   {
						   result = engine.decoder.getAudioBuf(engine.bufferA, engine.bufferA.length,engine.fromAssets);
						   engine.decodedSamples += engine.bufferA.length;
							
						   if(result == 0)
						   {
							   Log.v("sound", "mp3 file read is over");
							   engine.decodeEnded = true;
					 	       engine.stopped = true;
							}
						}
					
				      
					engine.readOffset = 0;
					engine.bufferLength = engine.bufferB.length;
					engine.currentBuffer = engine.bufferB; 
					}
					
					engine.bufferState = 1;
					break;	
				}
			
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			 }
		 }
		engine.bufferState = 1;
	 }
}
