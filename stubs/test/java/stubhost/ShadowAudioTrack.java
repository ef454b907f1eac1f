package stubhost;

import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the audio output (no sound device under Robolectric): an AudioTrack plays what is written to it at
 * its sample rate in real time. The playback head moves with the clock while the track plays, up to the frames
 * written; a write waits while the track's buffer is full; the minimum buffer holds 40 ms. The 16-bit PCM last
 * written to a track is the output that ShadowVisualizer captures.
 */
@Implements(AudioTrack.class)
public class ShadowAudioTrack extends org.robolectric.shadows.ShadowAudioTrack {
	static volatile byte[] lastPcm = new byte[0];
	static volatile int lastChannels = 2;

	@RealObject private AudioTrack track;
	private long framesWritten;
	private double framesPlayed;
	private long lastTick;

	@Resetter
	public static void reset() {
		lastPcm = new byte[0];
		resetTest();
	}

	@Implementation
	protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
		return sampleRate / 25 * channelCount * 2;
	}

	@Implementation
	@Override
	protected void play() {
		head();
		super.play();
	}

	@Implementation
	@Override
	protected int getPlaybackHeadPosition() {
		return (int) head();
	}

	@Implementation
	@Override
	protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
		played(Arrays.copyOfRange(data, offset, offset + size));
		return super.native_write_byte(data, offset, size, format, blocking);
	}

	@Implementation
	protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
		ByteBuffer bytes = ByteBuffer.allocate(size * 2).order(ByteOrder.LITTLE_ENDIAN);
		bytes.asShortBuffer().put(data, offset, size);
		played(bytes.array());
		return size;
	}

	private void played(byte[] pcm) {
		int channels = track.getChannelCount();
		long frames = pcm.length / (2 * channels);
		long room = Math.max(0, track.getBufferSizeInFrames() - frames);
		while (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && framesWritten - head() > room) {
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				return;
			}
		}
		synchronized (this) {
			framesWritten += frames;
		}
		lastChannels = channels;
		lastPcm = pcm;
	}

	private synchronized long head() {
		long now = System.nanoTime();
		if (lastTick != 0 && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			framesPlayed = Math.min(framesWritten, framesPlayed + (now - lastTick) * track.getSampleRate() / 1e9);
		}
		lastTick = now;
		return (long) framesPlayed;
	}
}
