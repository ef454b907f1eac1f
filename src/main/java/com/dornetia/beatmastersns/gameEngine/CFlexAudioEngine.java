/*
 * Plays a song's MP3 as 16-bit stereo PCM at 44100 Hz through an AudioTrack, after a countdown
 * clip, and reports playback time to the game layer. prepare loads the rhythm chart and records
 * the music file. play builds the track and starts three threads: a cache thread that decodes into
 * two alternating buffers, a play thread that writes them to the track, and a detector thread that
 * finds the first audible sample. These threads share the buffer fields and mCacheStatus, and each
 * ends once mBStopped is set. pause waits on the monitors held by the cache and play threads, then
 * computes where to resume.
 */
package com.dornetia.beatmastersns.gameEngine;

import android.content.res.AssetManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.Log;

import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.service.CFileService;

import java.io.IOException;
import java.io.InputStream;

public class CFlexAudioEngine extends CBaseAudioEngine implements AudioTrack.OnPlaybackPositionUpdateListener {
	/**
	 * Milliseconds subtracted from the track position in getPassedTime; any time up to this length
	 * reports as 0.
	 */
	private static final int mPrefixLength = 3579;
	
	protected AudioTrack mAudioPlayer;
	private int mSampleRate = 44100;
	/**
	 * Shared stop flag for the cache, play and detector threads; volatile so each loop sees a
	 * change made by pause or by the play thread.
	 */
	private volatile boolean	mBStopped = false;
	protected InputStream mInputStream;
	protected boolean mIsAsset = false;
	
	protected boolean mIsCalced = false;
	 
	/**
	 * Count of shorts decoded so far; pause subtracts 2*BUFFER_LENGTH from it to find the short
	 * index where the buffer now playing begins.
	 */
	protected long mDataTransed = 0; // counter the data copied to audio track
	/**
	 * Milliseconds already played when the track was last paused; getPassedTime adds it back, and
	 * loadMusicPlayer skips decoder reinitialisation while it is non-zero.
	 */
	protected int mPausedPlayerTime = 0;
	/**
	 * Short index inside mBackupBuffer to resume from when the pause point fell in the previous
	 * buffer; playPrepareMusic writes from there and then clears it.
	 */
	protected int mPausedOffset;
	protected CFileResource mRes;
	protected int mOffset;
	protected int mLength;
	/**
	 * In this class its only use is supplying the audio session id for the AudioTrack.
	 */
	protected MediaPlayer mTestPlayer = new MediaPlayer();
	/**
	 * Milliseconds of audio that one undoubled minimum-size track buffer holds, computed in the
	 * constructor.
	 */
	protected int mLatencyTime;
	private Visualizer mVisualizer;
	/**
	 * Doubled minimum AudioTrack buffer size in bytes; half of it is the chunk length the play
	 * thread writes and the detector uses to scale latency.
	 */
	private int mAudioMinBufSize;
	
	/**
	 * it will generate the sound clip from the file
	 */
	private NativeMP3Decoder mMP3Decoder;
	
	/**
	 * Loads the native mad library if present; on failure only a warning is logged.
	 */
	static 
	{
		try {
			System.loadLibrary("mad");
		} catch (UnsatisfiedLinkError e) {
			Log.w("sound", "no native mad library, NativeMP3Decoder decodes in java");
		}
	}
	// *****************
	// synchronized with the cache mechanism for the needs of
	// midi and sound render
	// combine with cache mechanism like a ring, the average pcm rate is 44100,
	// so every cache will last 16384000 /44100 = 371ms , it's hard to reach the value at once,
	// so it will gaurentee the next value at the first or second try.
	// 
	protected short[] mPCMBuffer = null;
	
	/**
	 * Length in shorts of each PCM buffer: 32768 shorts is 16384 stereo frames, about 371 ms at
	 * 44100 Hz.
	 */
	private static final int BUFFER_LENGTH = 32768;
	
	/**
	 * mBackBuffer and mFrontBuffer take turns as the buffer being played, which mPCMBuffer points
	 * at, and the one being refilled; mPCMBuffer stays null until the first fill, which is how the
	 * cache thread tells a fresh start from a refill.
	 */
	protected short[] mBackBuffer = new short[BUFFER_LENGTH];
	
	protected short[] mFrontBuffer = new short[BUFFER_LENGTH];
	
	/**
	 * Copy of the buffer played just before the current one, so pause can resume at a point that
	 * lies behind the last swap.
	 */
	protected short[] mBackupBuffer = new short[BUFFER_LENGTH];
	
	protected int mCacheTime = 0;	
	/**
	 * Read position in shorts within mPCMBuffer, advanced by the play thread, reset on each swap
	 * and set by pause when resuming inside the current buffer.
	 */
	protected int mBufferOffset = 0;
	protected int mBufferLength = 0;
	
	protected boolean mEOF = false;
	
	/**
	 * 0 asks the cache thread to decode the next buffer and 1 means it is idle; the play thread
	 * sets 0 once mPCMBuffer is used up.
	 */
	protected  int mCacheStatus = 0;
	
	protected CFlexAudioEngine()
	{
		int out_rate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_SYSTEM);
		mMP3Decoder = new NativeMP3Decoder();
		mAudioMinBufSize = AudioTrack.getMinBufferSize(mSampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_STEREO,
				AudioFormat.ENCODING_PCM_16BIT);
		// Frames in the minimum buffer (bytes divided by 4 for two 16-bit channels) converted to
		// ms; e.g. 14112 bytes gives 3528 frames, and 3528*1000/44100 = 80 ms.
		mLatencyTime = mAudioMinBufSize / 4 * 1000 / mSampleRate;
		// Doubling comes after the latency figure, so mLatencyTime still describes the undoubled
		// size.
		mAudioMinBufSize = 2 * mAudioMinBufSize;
		Log.v("sound", "minBufferSize:"+mAudioMinBufSize+" sampleRate:"+mSampleRate+"output rate:"+out_rate+" latency:"+mLatencyTime);
		mCacheTime = 16384000 / mSampleRate;
		Log.v("sound","cache time:"+mCacheTime);
	}
	
	/**
	 * Loads the chart from config4.xml under the given folder, points mRes at music.mp3 in the
	 * same folder and restores the caller's path. It then resets pause offsets and cache state so
	 * the next play decodes from the start and plays the countdown. It always returns true and
	 * starts nothing.
	 */
	@Override
	public boolean prepare(CFileResource _file) {
		
		String basePath = new String(_file.mPath);
		
		_file.mPath += "/"+"config4.xml";
		mTrackList.loadMusicInfo(_file);
		
		_file.mPath = basePath+"/music.mp3";
		
		mRes = new CFileResource(_file);
		
		mPausedPlayerTime = 0;
		mPausedOffset = 0;
		_file.mPath = basePath;
		// reset all the cache mechanism
		mBufferLength = 0;
		mBufferOffset = 0;
		mCacheStatus = 0;
		
		mPCMBuffer = null;
		
		mBufferLength = 0 ;
		mBufferOffset = 0;
		mEOF = false;
		mPlayPrepareMusic = true;
		return true;
	}

	
	protected boolean mPlayPrepareMusic = false;
	protected int mPlayPrepareMusicTimes = 0;
	
	/**
	 * Ignored while the track is already playing; otherwise sets the countdown flag and builds a
	 * fresh track and threads. Returns true either way, including when loadMusicPlayer returns
	 * false.
	 */
	@Override
	public boolean play() {
		Log.v("muisc", "FlexAudioEngine:play");
		if(mAudioPlayer!= null && 
				mAudioPlayer.getPlayState()==AudioTrack.PLAYSTATE_PLAYING)
		{
			Log.v("sound", "do nothing for play,quit...");
		}else
		{
			mPlayPrepareMusic = true;
			loadMusicPlayer();
		}
		return true;
	}

	/**
	 * Records getPassedTime, stops the track and raises the stop flag, then waits for the play and
	 * cache threads to leave their loops before turning the pause time into a resume position.
	 */
	@Override
	public boolean pause() {
		Log.v("muisc", "FlexAudioEngine:pause");
		if(mAudioPlayer != null)
		{
			mPausedPlayerTime = getPassedTime();
			mAudioPlayer.stop();
			mBStopped = true;
			// here mDataTransed record the total data number has been copied to audio player
			// mBufferOffset record the index of the buffer current playing,but it's index of last
			// buffer(buffer length is mCacheTime), while buffer will hold on two buffers simutaneously,
			// so suppose the ring size is 1(play index),0(last played index)
			// wait for the play and cache threads to quit
			synchronized (mMP3Decoder) {
			}
			synchronized (mBackupBuffer) {
			}
			// 2 is hard value represent data flow 
			int current_index = (int)(mPausedPlayerTime * 44.1f*2);
			Log.v("sound", "pause at:"+current_index+" current buffer:"+(mDataTransed-BUFFER_LENGTH*2));
			// reuse mBufferOffset,mPausedOffset for their meaning is the same
			if(current_index >= mDataTransed-BUFFER_LENGTH*2)
			{
				mPausedOffset = 0;
				mBufferOffset = (int) (current_index - (mDataTransed-BUFFER_LENGTH*2));
				// Offsets are kept even so each resume starts on the first sample of a stereo
				// pair.
				if(mBufferOffset % 2 != 0)
					mBufferOffset += 1;
				Log.v("sound", "no need to use backup buffer,change offset to:"+mBufferOffset);
			}else
			{
				mBufferOffset = 0;
				// Counts back from the end of the backup buffer by the distance to the current
				// buffer's start; mBufferOffset 0 then continues the current buffer after the
				// backup remainder is written.
				mPausedOffset = mBufferLength - (int) (mDataTransed-BUFFER_LENGTH*2-current_index);
				Log.v("sound", "need to use backup buffer with offset:"+mPausedOffset);
			}
			if(mPausedOffset% 2 != 0)
				mPausedOffset+=1;
			
			Log.v("sound", "pause at:"+mPausedPlayerTime+" with offset:"+mPausedOffset);
		}
		return true;
	}

	/**
	 * Pauses first, then closes the decoder's file and resets the game layer; zeroing
	 * mPausedPlayerTime makes the next play reinitialise the decoder from the start.
	 */
	@Override
	public boolean stop() {
		Log.v("muisc", "FlexAudioEngine:stop");
		// stop the track and wait for the play and cache threads to quit, as pause does
		pause();
		mMP3Decoder.closeAduioFile(mIsAsset);
		if(mGameLayer != null)
		{
			mGameLayer.reset();			
		}
		mPausedPlayerTime = 0;
		return true;
	}

	@Override
	public int testDelay() {
		return 0;
	}

	// the 3 seconds prefix audio will cause the sound delay
	protected int mLastPlayerTime;

	protected long mLastUpdateTime;

	private int mCurrentTime;
	
	protected int mDelayTime;
	/**
	 * Converts the track's head position to ms, removes the detected start delay and adds time
	 * played before the last pause. E.g. 220500 frames is 5000 ms; minus a 100 ms delay that is
	 * 4900, and minus mPrefixLength 3579 it returns 1321. Returns 0 when there is no track or it
	 * is stopped.
	 */
	@Override
	public int getPassedTime() {
		if(mAudioPlayer != null && mAudioPlayer.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
		{
			long now = System.currentTimeMillis();
			int frame_number = mAudioPlayer.getPlaybackHeadPosition();
			// one frame is 4 byte : 2 channel 16bit
			int buf_remain = mAudioMinBufSize/2 - (frame_number*4) % (mAudioMinBufSize/2) ;
			int time_passed =  (int) ((long)frame_number*1000/mSampleRate) - mDelayTime + mPausedPlayerTime;
			// The head position advances in steps, so while playing with an unchanged value the
			// wall-clock time since it last changed is added to keep the result moving; otherwise
			// the reference point is refreshed.
			if(time_passed != mLastPlayerTime || time_passed <=0 ||
					mAudioPlayer.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
			{
				mLastPlayerTime = time_passed;
				mLastUpdateTime = now;
			}else
			{
				time_passed += (now -mLastUpdateTime);
			}
			return time_passed>mPrefixLength?time_passed - mPrefixLength:0;
		}else
		{
			return 0;
		}
	}

	@Override
	public boolean isPlaying() {
		if(mAudioPlayer == null)
			return false;
		else
			return mAudioPlayer.getPlayState()==AudioTrack.PLAYSTATE_PLAYING;
	}

	/**
	 * A missing track counts as stopped.
	 */
	@Override
	public boolean isStoped() {
		return mAudioPlayer == null || mAudioPlayer.getPlayState()==AudioTrack.PLAYSTATE_STOPPED?true:false;
	}

	@Override
	public int destroy() {
		return 0;
	}


	@Override
	public void onMarkerReached(AudioTrack track) {
		mGameLayer.setStartTime(0);
	}

	@Override
	public void onPeriodicNotification(AudioTrack track) {
		Log.v("sound","15ms passed");
	}
	
	/**
	 * Starts a thread that polls the visualizer waveform while the track plays. At the first
	 * positive sample it takes the head position plus the share of latency still buffered as
	 * mDelayTime, passes it to the game layer and exits; it also exits when mBStopped is set.
	 * mVisualizer and mAudioPlayer must already exist.
	 */
	private Thread startAudioDetectorThread(){
		Thread thread = new Thread()
		{					

			@Override
			public void run() {
				int capture_size = mVisualizer.getCaptureSize();
				Log.v("sound", "capture size:"+capture_size);
				byte[] sound_buf = new byte[capture_size];
				boolean sound_detected = false;
				mVisualizer.setEnabled(true);
				while(!mBStopped)
				{
					// Sleeps 5 ms between checks while the track is not playing, e.g. during a
					// pause or before play starts.
					if(mAudioPlayer.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
					{
						try {
							Thread.sleep(5, 0);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					mVisualizer.getWaveForm(sound_buf);
					int frame_passed = mAudioPlayer.getPlaybackHeadPosition();
					int max = 0;
					// Stops at the first sample above zero, so max is that sample rather than the
					// peak.
					for(int i = 0 ;i < capture_size;i++)
					{
						if(sound_buf[i] > max && sound_buf[i]>0)
						 {
							max = sound_buf[i];
							break;
						}
					}
					if(max > 0)
					{
						Log.v("sound", "get sound frame:"+max);
						sound_detected = true;
						// Bytes still waiting in the current half-buffer scale the latency. E.g.
						// with a half size of 14112, 1000 frames is 4000 bytes written and 10112
						// remaining, so an 80 ms latency contributes 57 ms; the head adds 22 ms,
						// for a delay of 79.
						int buf_remain = mAudioMinBufSize/2 - (frame_passed*4) % (mAudioMinBufSize/2) ;
						Log.v("sound", "buffer remain:"+buf_remain+"frame passed:"+frame_passed);
						int latency = (int) (mLatencyTime * ((float)buf_remain/(mAudioMinBufSize/2)));
						int time_passed = (int) ((long)frame_passed*1000/mSampleRate);
						mDelayTime = time_passed +latency ;
						Log.v("sound", "time_passed:"+time_passed+" player delay time:"+mDelayTime+" latency:"+latency+"paused:"+mPausedPlayerTime);
						// Capture is switched off once the delay is found, and sound_detected then
						// ends the loop.
						mVisualizer.setEnabled(false);
						mGameLayer.setStartTime(mDelayTime);
					}
					if(sound_detected)
						break;
				}
				
			}
			
		};
		thread.start();
		return thread;
	}
	
	/**
	 * Creates the AudioTrack and its Visualizer, reinitialises the decoder unless resuming from a
	 * pause, then starts the cache, detector and play threads before starting the track. Returns
	 * false only when the decoder cannot open the file.
	 */
	private boolean loadMusicPlayer()
	{
		AssetManager assets = null;
		if(mRes.mAddressType == CFileResource.ADDRESS_TYPE_ASSETS)
		{
			assets = CDataManager.mResource.getAssets();
			mIsAsset = true;
		}
		else
			mIsAsset = false;
		
		// initialize the audio player
		
		mAudioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC,
				mSampleRate, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, mAudioMinBufSize,
				AudioTrack.MODE_STREAM,mTestPlayer.getAudioSessionId());

		mVisualizer = new Visualizer(mAudioPlayer.getAudioSessionId());
		mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
		//**********************************************************************
		// if not from paused , should re-read from the begining
		if(mPausedPlayerTime == 0)
		{
			int init_result = mMP3Decoder.initAudioPlayer(assets, mRes.getFullPath(),0);
			// mDataTransed restarts with the decoder so pause offsets count from the start of the
			// file.
			mDataTransed = 0;
			if(init_result == -1)
			{
				Log.v("music" , "can't init mp3 file "+mRes.getFullPath());
				return false;
			}
			else
			{
				Log.v("music", "mp3 init over");
			}
		}
		
		// Cleared before the threads start; otherwise they would exit at once on the flag left by
		// the last pause.
		mBStopped = false;
		// background file cache thread process
		Thread cache_thread = new Thread(){
			@Override
			public void run()
			{
				synchronized (mBackupBuffer) {
					short[] buffer ;

					while(mBStopped == false)
					{
						switch(mCacheStatus)
						{
						case 0:
							int read_length = 0;

							// On a refill, swaps mPCMBuffer to the other buffer under the lock,
							// saves the buffer just played into mBackupBuffer and resets the read
							// position. It then decodes new data into the freed buffer outside the
							// lock.
							if(mPCMBuffer != null)
							{
									synchronized (mPCMBuffer) {
										// copy data to the backup buffer
										if(mPCMBuffer == mFrontBuffer)
										{
											mPCMBuffer = mBackBuffer;
											buffer = mFrontBuffer;
										}
										else
										{
											mPCMBuffer = mFrontBuffer;
											buffer = mBackBuffer;
										}
										System.arraycopy(buffer, 0, mBackupBuffer,0, buffer.length);
										
										mBufferOffset = 0;
										mBufferLength = mPCMBuffer.length;
									}
									read_length = mMP3Decoder.getAudioBuf(buffer, buffer.length,mIsAsset);
									mDataTransed += buffer.length;
									if(read_length <= 0 )
									{
										Log.v("sound","mp3 file read is over");
										mEOF = true;
									}
							}else
							{
								// First fill after prepare: decodes both buffers up front so one
								// is already queued when the play thread drains the first.
								read_length = mMP3Decoder.getAudioBuf(mFrontBuffer, mFrontBuffer.length,mIsAsset);
								mDataTransed += mFrontBuffer.length;
								if(read_length == 0)
								{
									Log.v("sound", "mp3 file read is over");
									mEOF = true;
									mBStopped = true;
								}
								else
								{
									// read the front seconds buffer
									// 32k buffer , read the back buffer at same time
									read_length = mMP3Decoder.getAudioBuf(mBackBuffer, mBackBuffer.length,mIsAsset);
									mDataTransed += mBackBuffer.length;
									if(read_length == 0)
									{
										Log.v("sound", "mp3 file read is over");
										mEOF = true;
										mBStopped = true;
									}
								}
								mBufferOffset = 0;
								mBufferLength = BUFFER_LENGTH;
								mPCMBuffer = mFrontBuffer;
							}
							mCacheStatus = 1;
							break;
									
						case 1:
							break;
						}
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				// Left at 1 so a resumed play keeps the buffer and offset set by pause instead of
				// swapping at once.
				mCacheStatus = 1;
			}
		};
		cache_thread.start();
		final Thread detector_thread = startAudioDetectorThread();
		// play the music
		Log.v("music", "before create play thread");
		// Holds mMP3Decoder's monitor for its whole run so pause can wait for it. Every 20 ms
		// while the track plays it runs any pending countdown, then writes the next chunk of
		// mPCMBuffer. When the buffer is used up it asks the cache thread for more or, at end of
		// file, stops.
		Thread play_thread = new Thread(){
			@Override
			public void run()
			{
				synchronized (mMP3Decoder) {
					do
					{
						if(mAudioPlayer.getPlayState()== AudioTrack.PLAYSTATE_PLAYING)
						{
							// start prepare music
							if(mPlayPrepareMusic)
								playPrepareMusic();
							if(mPCMBuffer != null)
							{
									synchronized (mPCMBuffer) {
										if(mBufferOffset<mBufferLength)
										{
											if((mBufferLength - mBufferOffset >=(mAudioMinBufSize/2) ))
												{
													// Writes at most mAudioMinBufSize/2 shorts per tick;
													// stream-mode writes block until the track has room.
													mAudioPlayer.write(mPCMBuffer,mBufferOffset,mAudioMinBufSize/2);
												mBufferOffset += (mAudioMinBufSize/2);
											}else
											{
												mAudioPlayer.write(mPCMBuffer,mBufferOffset,mBufferLength - mBufferOffset);
												mBufferOffset = mBufferLength;
												if(mEOF)
												{
													Log.v("sound", "music is over");
													mBStopped = true;
													break;
												}
											}
										}else
										{
											if(mEOF)
											{
												mBStopped = true;
												Log.v("sound", "music play over");
												break;
											}
											// Only a refill request; the swap happens in the cache
											// thread, which resets mBufferOffset and
											// mBufferLength.
											if(mCacheStatus == 1)
												mCacheStatus = 0;
										}
									}
							}
						}else if(mAudioPlayer.getPlayState() == AudioTrack.PLAYSTATE_PAUSED)
						{
							// play the prepare music again once resumed
							mPlayPrepareMusic = true;
						}
						
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}while(!mBStopped);
					
					// the detector thread uses the track and the visualizer until it sees the stop
					try {
						detector_thread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// After the loop, the track and visualizer are released and nulled. The game
					// layer is reset and the decoder closed only at end of file, since after a
					// pause the file stays open to resume.
					mAudioPlayer.flush();
					mAudioPlayer.stop();
					mAudioPlayer.release();
					mVisualizer.release();
					// release the object before closing the stream
					mAudioPlayer = null;
					mVisualizer = null;
					if(mEOF){
						mGameLayer.reset();
						mMP3Decoder.closeAduioFile(mIsAsset);
					}
					// Cleared so the next detection measures the delay afresh.
					mDelayTime =  0;
					Log.v("sound", "music play thread is quit");
				}
				}
		};
		play_thread.start();
		mAudioPlayer.play();
		
		return true;
	}
	/**
	 * Streams the countdown WAV from the assets into the track in chunks of mAudioMinBufSize bytes
	 * while data remains and the track plays, then clears the countdown flag. When pause left a
	 * position in mBackupBuffer, it writes the rest of that buffer before the play thread resumes
	 * mPCMBuffer.
	 */
	private void playPrepareMusic() {
		
		Log.v("music", "music play thread is start");
		CFileResource pre_file = new CFileResource();
		pre_file.mPath = "sound/3_2_1_go_cut.wav";
		pre_file.mAddressType = CFileResource.ADDRESS_TYPE_ASSETS;
		InputStream prepare_pcm =
				CFileService.instance().getInputStreamFromPath( pre_file);
		byte[] pcm_buffer = new byte[mAudioMinBufSize];
		try {
			do
			{
				try {
					int read_len = prepare_pcm.read(pcm_buffer);
					if(read_len == -1)
					{
						break;
					}
					mAudioPlayer.write(pcm_buffer,0,read_len);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}while(prepare_pcm.available()>0 && mAudioPlayer.getPlayState() == AudioTrack.PLAYSTATE_PLAYING);
			
			mPlayPrepareMusic = false;
			prepare_pcm.close();
			
			// the first time the play time before prepare is 0, 
			if(mPausedOffset > 0)
			{
				mAudioPlayer.write(mBackupBuffer,mPausedOffset,mBufferLength - mPausedOffset);
				mPausedOffset = 0;
			}
		} catch (IOException e) {
			e.printStackTrace();

		}
	}

}
