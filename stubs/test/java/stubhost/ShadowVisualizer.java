package stubhost;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the audio capture (no sound device under Robolectric): a Visualizer's waveform is the output, the
 * first channel of the 16-bit PCM last written to an audio track (see ShadowAudioTrack), as 8-bit unsigned samples.
 */
@Implements(Visualizer.class)
public class ShadowVisualizer extends org.robolectric.shadows.ShadowVisualizer {
	@Implementation
	protected static int[] getCaptureSizeRange() {
		return new int[] {128, 1024};
	}

	@Implementation
	@Override
	protected int native_getWaveForm(byte[] waveform) {
		byte[] pcm = ShadowAudioTrack.lastPcm;
		int step = 2 * ShadowAudioTrack.lastChannels;
		for (int i = 0; i < waveform.length; i++) {
			int at = i * step;
			int sample = at + 1 < pcm.length ? (short) ((pcm[at] & 0xff) | (pcm[at + 1] << 8)) : 0;
			waveform[i] = (byte) ((sample >> 8) ^ 0x80);
		}
		return Visualizer.SUCCESS;
	}
}
