package com.dornetia.beatmastersns.gameEngine;

import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Stand-in for the native libmad decoder (libmad.so can't be had): the same three calls, decoding through the
 * served pure-Java jlayer into interleaved 16-bit stereo PCM at 44100 Hz.
 */
public class NativeMP3Decoder 
{
	private static final int SAMPLE_RATE = 44100;
	private Bitstream mBitstream;
	private Decoder mDecoder;
	private short[] mPending = new short[0];
	private int mPendingPos;

	/** Fills buffer with PCM, the tail with silence; returns the shorts decoded, 0 at the end of the file. */
	public int getAudioBuf(short []buffer,int inLen,boolean fromAsset)
	{
		int written = 0;
		// Drains the current decoded frame before decoding the next one.
		while (written < inLen && (mPendingPos < mPending.length || decodeFrame()))
		{
			int n = Math.min(inLen - written, mPending.length - mPendingPos);
			System.arraycopy(mPending, mPendingPos, buffer, written, n);
			mPendingPos += n;
			written += n;
		}
		// Pads the rest of the buffer with silence; a return of 0 means nothing was decoded.
		Arrays.fill(buffer, written, inLen, (short) 0);
		return written;
	}

	/** Opens the mp3 from the assets when assetManager is given, else from the file system; -1 on failure. */
	public int initAudioPlayer(AssetManager assetManager,String strFilename,int startPoint)
	{
		// Closing first drops the previous file and any leftover samples.
		closeAduioFile(assetManager != null);
		try {
			InputStream in = assetManager != null ? assetManager.open(strFilename) : new FileInputStream(strFilename);
			mBitstream = new Bitstream(new BufferedInputStream(in));
			mDecoder = new Decoder();
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	public void  closeAduioFile(boolean fromAsset)
	{
		if (mBitstream != null) {
			try {
				mBitstream.close();
			} catch (BitstreamException e) {
				e.printStackTrace();
			}
			mBitstream = null;
		}
		mPending = new short[0];
		mPendingPos = 0;
	}

	/**
	 * Decodes one frame into mPending as 44100 Hz stereo; returns false at the end of the stream
	 * or on a decode error, so an error ends the song like the end of the file.
	 */
	private boolean decodeFrame()
	{
		try {
			Header header = mBitstream == null ? null : mBitstream.readFrame();
			if (header == null) {
				return false;
			}
			SampleBuffer output = (SampleBuffer) mDecoder.decodeFrame(header, mBitstream);
			mBitstream.closeFrame();
			int channels = output.getChannelCount();
			int rate = output.getSampleFrequency();
			short[] in = output.getBuffer();
			// Long math avoids overflow. Example: 576 mono samples at 22050 Hz gives 1152 frames,
			// with each source sample used twice.
			int frames = (int) ((long) output.getBufferLength() / channels * SAMPLE_RATE / rate);
			mPending = new short[frames * 2];
			for (int i = 0; i < frames; i++) {
				int src = (int) ((long) i * rate / SAMPLE_RATE) * channels;
				mPending[i * 2] = in[src];
				// With one channel this repeats the same sample; with two it takes the right
				// sample.
				mPending[i * 2 + 1] = in[src + channels - 1];
			}
			mPendingPos = 0;
			return true;
		} catch (JavaLayerException e) {
			e.printStackTrace();
			return false;
		}
	}
}
