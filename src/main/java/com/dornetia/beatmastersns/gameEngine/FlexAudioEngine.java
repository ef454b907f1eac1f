/*
 * Plays an MP3 through an AudioTrack with helper threads and reports the song position for the
 * game clock. prepare resets state and records the beat map and music paths. play calls
 * startPlayback, which opens the decoder on a fresh start. It then starts BufferFillThread to
 * decode into two alternating buffers and PlaybackThread to feed the track after an intro clip.
 * The output delay comes from VisualizerSyncThread or from a fixed value. pause saves the
 * position, stops the threads and works out where resuming must read.
 */
package com.dornetia.beatmastersns.gameEngine;

import android.util.Log;
import android.content.res.AssetManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.AudioTrack.OnPlaybackPositionUpdateListener;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;

import com.dornetia.beatmastersns.data.AppContext;
import com.dornetia.beatmastersns.model.ResourceConfig;
import com.dornetia.beatmastersns.scheduler.FileService;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;

import java.io.IOException;
import java.io.InputStream;

public class FlexAudioEngine extends AudioEngine implements OnPlaybackPositionUpdateListener{
	static {
		try {
			System.loadLibrary("mad");
		} catch (UnsatisfiedLinkError e) {
			Log.w("sound", "no native mad library, NativeMP3Decoder decodes in java");
		}
	}
	
	protected AudioTrack track;
	Visualizer visualizer;
	int minBufferSize;
	int sampleRate = 44100;
	/**
	 * PlaybackThread holds this monitor for its whole run, so pause can wait on it for that thread
	 * to end.
	 */
	NativeMP3Decoder decoder;
	volatile boolean stopped = false;
	protected int lastPositionMs ;
	protected long lastPositionTime ;
	protected boolean fromAssets = false;    //load from application assets directory
	protected boolean loaded = false;
	/**
	 * Counts the shorts decoded so far over both channels. The current buffer starts 65536 shorts
	 * before this count, because the other buffer is decoded after it.
	 */
	protected long decodedSamples = 0;
	protected int pausePosition = 0; 
	protected MediaPlayer mediaPlayer = new MediaPlayer();  //its audio session id is used for the track and the visualizer
	protected ResourceConfig song;
	protected short []currentBuffer = null;
	/**
	 * Each buffer is 32768 shorts: 16384 stereo frames, or about 371 ms at 44100 Hz.
	 */
	protected short []bufferA = new short[1024*32];
	protected short []bufferB = new short[1024*32];
	protected short []backupBuffer = new short[1024*32];
	protected int  cacheMs = 0;
	protected int readOffset = 0 ;
	protected int bufferLength = 0;
	protected boolean decodeEnded = false;
	/**
	 * A value of 0 asks the fill thread to refill; 1 means the buffers are filled.
	 */
	protected int bufferState = 0;
	protected boolean pendingStart = false;
	protected int ready = 0;
	/**
	 * Short index into backupBuffer where resumed playback starts; 0 means the backup is not used.
	 */
	protected int backupOffset = 0;
	protected int latencyMs;
	protected int playerDelayMs;
	 
	
	
	protected FlexAudioEngine()
	{
		int outputSampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_SYSTEM);
		 decoder = new NativeMP3Decoder();
		 minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT); 
		 // Divides the bytes by 4 per 16-bit stereo frame and converts to ms, before the doubling
		 // below. For example, 14144 bytes is 3536 frames, which is 80 ms.
		 latencyMs = (minBufferSize/4)*1000/sampleRate;   //latency time
		 minBufferSize *= 2;
		 
		 Log.v("sound", "minBufferSize:"+ minBufferSize+ " sampleRate:"+sampleRate+"output rate:"+outputSampleRate+" latency:"+latencyMs);
		 
		 cacheMs = (1024*16*1000)/sampleRate;
		 Log.v("sound", "cache time:"+cacheMs);
	}
	
	VisualizerSyncThread syncThread;   //the playback thread waits for it before releasing the track and the visualizer
	
	private void startCaptureThread()
	{
    	syncThread = new VisualizerSyncThread(this);
    	syncThread.start(); // fire the delay detect thread
	}
	
	private boolean startPlayback()
	{
		AssetManager manager = null;
		// Location 0 opens the song from app assets. Any other location leaves the manager null,
		// so the decoder opens a file path.
		if( song.location == 0)
		{
			manager =  AppContext.resources.getAssets();
			fromAssets = true;
		}
		else
			fromAssets = false;
		
		 // Sharing mediaPlayer's session lets the visualizer built on that session see this
		 // track's output.
		 track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
				         AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM,mediaPlayer.getAudioSessionId());
		
		visualizer = new Visualizer(track.getAudioSessionId());
		visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
		
		int initResult = 0;
		// Only a fresh start opens the file. A resume keeps the decoder's place and the saved
		// buffers.
		if(pausePosition == 0)
		{
			initResult = decoder.initAudioPlayer(manager, song.resolvePath(),0);
			decodedSamples = 0;
			if(initResult == -1)
			{
				Log.v("music", "can't init mp3 file "+song.resolvePath());
				return false;
			}
			Log.v("music", "mp3 init over");
		}
		
		stopped = false;
		
		BufferFillThread bufferThread = new BufferFillThread(this);
		bufferThread.start();
		 
		// One device brand gets a fixed 100 ms delay; other devices measure it.
		if(BeatMasterSNSApp.deviceBrand.toLowerCase().contains("meizu"))   //meizu devices use a fixed player delay
		{
			playerDelayMs = 100;
			Log.v("sound", "meizu player delay time:"+playerDelayMs);
			clock.setDelay(playerDelayMs);
		}
		else    //detect the player delay with the visualizer
			startCaptureThread();           
		Log.v("music", "before create play thread");
		PlaybackThread playbackThread = new PlaybackThread(this);
		
		playbackThread.start();
		track.play();
		return true;
	}
	
	
	 /**
	  * Run by PlaybackThread while pendingStart is set. It writes the clip to the track in
	  * minBufferSize chunks until the clip ends or playback stops, then clears pendingStart.
	  * Finally it writes backupBuffer from backupOffset to bufferLength, so a resume starts at the
	  * paused sample.
	  */
	 final void playIntroClip()
	 {
		Log.v("music", "music play thread is start");
	
 		//play the 3-2-1-go clip
	    	
 		ResourceConfig soundConfig = new ResourceConfig();
 		soundConfig.fileName = "sound/3_2_1_go_cut.wav";
 		soundConfig.location = 0;
 		InputStream wavInputStream = FileService.getInstance().openStream(soundConfig);
 		byte []buffer = new byte[minBufferSize];
 		
 		try {
	        	
 			int readLength = 0;
 			do
 			{
 				try {
 					readLength = wavInputStream.read(buffer);
 					if(readLength != -1)
 						track.write(buffer, 0, readLength);
 					else
 						break;
				} catch (IOException e) {
					e.printStackTrace();
				}
 			 }				
 			 while(wavInputStream.available() > 0 && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING);	
 			 pendingStart = false;
	        	 
 		     wavInputStream.close();
		     	//write the backup buffer content from the pause offset
 		     if(backupOffset > 0)
 		     {
  		     		track.write(backupBuffer, backupOffset,bufferLength-backupOffset);
  		     		backupOffset = 0;
 		      }
	        } catch (IOException e1) {
	        	e1.printStackTrace();
	        }
	            	
	      }

	 /**
	  * fileName names a song directory that holds config4.xml and music.mp3, and it is restored
	  * before return. Zeroing pausePosition and the buffer state makes the next play start fresh,
	  * with the intro clip.
	  */
	 @Override
	public boolean prepare(ResourceConfig config) {
		
		 //generate .mp3 complete path
		 String basePath = new String(config.fileName); 
		
		config.fileName +=  "/config4.xml";   //load beatmap
		beatMapLoader.loadBeats(config);
		
		config.fileName = basePath+"/music.mp3";
		song = new ResourceConfig(config);
		pausePosition = 0;
		backupOffset = 0;
		
		//resume to origin filename
		config.fileName = basePath;
		bufferLength = 0;
		readOffset = 0;
		bufferState = 0;
		currentBuffer = null;
		bufferLength = 0;
		readOffset = 0;
		decodeEnded = false;
		pendingStart = true;

		return true;
	}

	@Override
	public boolean play() {
		Log.v("muisc", "FlexAudioEngine:play");
		if(track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
		{
			Log.v("sound", "do nothing for play,quit...");
			return true;
		}
		else
		{
			pendingStart = true;  //play the intro clip before the music
			startPlayback();
			return true;
		} 
	}

	@Override
	public boolean pause() {
		
		Log.v("muisc", "FlexAudioEngine:pause");
		if(track != null)
		{
			// Read before track.stop, since getPosition returns 0 for a stopped track.
			pausePosition = getPosition();
			track.stop();
			// The empty blocks below wait on decoder, which PlaybackThread holds, and on
			// backupBuffer, which BufferFillThread holds.
			stopped = true;  //the fillThread need to be stopped
			//wait for the playback and fill threads to quit
			synchronized(decoder) {
				
			}
			synchronized(backupBuffer)
			{		
			}
			//the backup buffer is used when the pause position lies before the current buffer
			//trace decode pos
			int decodePos = (int) (pausePosition*44.1f*2);
			Log.v("sound", "pause at:"+decodePos+" current buffer:"+(decodedSamples-32*1024*2));
			if(decodePos >= decodedSamples-32*1024*2)
			{
				backupOffset = 0;
				readOffset = (int) (decodePos-(decodedSamples-32*1024*2));
				if(readOffset %2 != 0)   //make sure it is even
				   readOffset++;
				Log.v("sound", "no need to use backup buffer,change offset to:"+readOffset);
			}
			else
			{
				readOffset = 0;
				backupOffset = bufferLength - (int)(decodedSamples-32*1024*2-decodePos);
				Log.v("sound", "need to use backup buffer with offset:"+backupOffset);
			}
			if(backupOffset %2 != 0)   //make sure it is even
				backupOffset++;
			
			Log.v("sound", "pause at:"+pausePosition +" with offset:"+backupOffset);
		}
		return true;
	}

	@Override
	public boolean stop() {
		Log.v("muisc", "FlexAudioEngine:stop");
		pause();   //stop the track and wait for the playback and fill threads to quit
		// With pausePosition reset to 0, the next play reopens the song.
		decoder.closeAduioFile(fromAssets);
		
		if(clock != null)
			clock.release();
	
		pausePosition = 0;
		return true;
	}

	@Override
	public int getTotalTime() {
		return 0;
	}

	@Override
	public int getPosition() {
		if(track == null || track.getPlayState() == AudioTrack.PLAYSTATE_STOPPED)
			return 0;
		
		long now = System.currentTimeMillis();
		int frame = track.getPlaybackHeadPosition();
		
		int remain =  (minBufferSize/2-(frame*4)%(minBufferSize/2));   //the remained buffer content in audiotrack(bytes)
		// Converts head frames to ms, subtracts the output delay and adds the pause position. For
		// example, 441000 frames is 10000 ms, which becomes 9880 with a 120 ms delay.
		int mspassed = (int)((frame*1000L)/sampleRate)-playerDelayMs+pausePosition;
		
		if(mspassed == lastPositionMs && mspassed > 0 && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)  //head position has not moved yet, so advance by wall-clock time
		{
			mspassed += (int)(now - lastPositionTime);
		}
		else
		{
			// lastPositionMs stores the value before wall-clock time is added, so the extra time
			// drops out once the head moves.
			lastPositionMs = mspassed;
			lastPositionTime = now;
		}
			
	
		// A fixed 3579 ms is subtracted and the result floored at 0, so 9880 becomes 6301.
		if(mspassed - 3579 < 0)
			mspassed = 0;
		else
			mspassed -= 3579;
		
		return mspassed;
	};	

	 @Override
	 public boolean isPlaying()
	 {
		 if(track == null)
			 return false;
		return (track.getPlayState()==AudioTrack.PLAYSTATE_PLAYING?true:false);
	 }

	@Override
	public void onMarkerReached(AudioTrack audioTrack) {
		clock.setDelay(0);
	}

	@Override
	public void onPeriodicNotification(AudioTrack audioTrack) {
			Log.v("sound", "15ms passed");
	 }

}
