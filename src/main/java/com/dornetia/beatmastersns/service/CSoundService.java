/*
 * Plays one sound at a time through a single shared MediaPlayer, from APK assets or from a file
 * path. instance stores the context before the lazy construction, because the constructor reads
 * its asset manager. Each play method stops any playing sound, resets the player, sets the source
 * and looping, prepares synchronously and starts. Setup exceptions are printed.
 */
package com.dornetia.beatmastersns.service;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.dornetia.beatmastersns.common.CFileResource;

public class CSoundService {
	
	/**
	 * Overwritten by every instance call. The constructor reads it, so it must be set before the
	 * first construction.
	 */
	private static Context context;
	public MediaPlayer mMediaPlayer;
	public static CSoundService mCSoundService;
	private AssetManager assetManager;

	private CSoundService() {
		mMediaPlayer = new MediaPlayer();
		assetManager = context.getAssets();
	}

	public static CSoundService instance(Context _context) {
		context = _context;
		if (mCSoundService == null) {
			mCSoundService = new CSoundService();
		}
		return mCSoundService;
	}

	/**
	 * Example: songID 12 opens musicres/12/premusic.mp3 from assets.
	 */
	public void playPreMusic(int songID, boolean isLoop) {
		Log.i("soundservice:","musicID:"+songID);
		if (this.mMediaPlayer.isPlaying()) {
			this.mMediaPlayer.stop();
		}
		// reset returns the player to the idle state that setDataSource requires, whatever state
		// it was in.
		mMediaPlayer.reset();
		try {
			AssetFileDescriptor descriptor = assetManager
					.openFd("musicres/"+songID+"/premusic.mp3");
			this.mMediaPlayer.setDataSource(
					descriptor.getFileDescriptor(),
					descriptor.getStartOffset(),
					descriptor.getLength());
			mMediaPlayer.setLooping(isLoop);
			this.mMediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.mMediaPlayer.start();

	}
	
	public void playPreMusic(CFileResource _file,boolean _isloop){
		Log.i("soundservice:","_file:"+_file.mPath);
		if (this.mMediaPlayer.isPlaying()) {
			this.mMediaPlayer.stop();
		}
		mMediaPlayer.reset();
		try {

			// Asset files sit inside the APK, so they need the descriptor's offset and length.
			// Internal and SD-card files open by full path.
			if(_file.mAddressType == CFileResource.ADDRESS_TYPE_ASSETS){
				AssetFileDescriptor descriptor = assetManager
						.openFd(_file.mPath);
				this.mMediaPlayer.setDataSource(
						descriptor.getFileDescriptor(),
						descriptor.getStartOffset(),
						descriptor.getLength());
			}else if(_file.mAddressType == CFileResource.ADDRESS_TYPE_INTERNAL){
				Log.v(this.getClass().getName(), "file_path:"+_file.getFullPath());
				mMediaPlayer.setDataSource(_file.getFullPath());
			}else if(_file.mAddressType == CFileResource.ADDRESS_TYPE_SDCARD){
				Log.v(this.getClass().getName(), "file_path:"+_file.getFullPath());
				mMediaPlayer.setDataSource(_file.getFullPath());
			}
			

			mMediaPlayer.setLooping(_isloop);
			this.mMediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.mMediaPlayer.start();
	}

	/**
	 * Opens sound/<name> from assets, then follows the same steps as playPreMusic.
	 */
	public void play(String name, boolean isLoop) {

		Log.i("soundservice:","name:"+name);

		if (this.mMediaPlayer.isPlaying()) {

			this.mMediaPlayer.stop();
		}
		mMediaPlayer.reset();
		try {

			AssetFileDescriptor descriptor = this.assetManager
					.openFd("sound/" + name);
			this.mMediaPlayer.setDataSource(
					descriptor.getFileDescriptor(),
					descriptor.getStartOffset(),
					descriptor.getLength());
			mMediaPlayer.setLooping(isLoop);
			this.mMediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.mMediaPlayer.start();

	}

	/**
	 * Leaves the player stopped but not reset; the next play call resets it.
	 */
	public void stop() {

		if (this.mMediaPlayer.isPlaying()) {

			this.mMediaPlayer.stop();

		}

	}

}
