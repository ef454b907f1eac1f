package com.dornetia.beatmastersns.gameEngine;

import android.content.res.AssetManager;

public class NativeMP3Decoder 
{
	public native int getAudioBuf(short []buffer,int inLen,boolean fromAsset);
	public native int initAudioPlayer(AssetManager assetManager,String strFilename,int startPoint);  /**open mp3 file */
	public native void  closeAduioFile(boolean fromAsset); /**close mp3 file */
}
