/*
 * Steps a sprite through a HitAnimation's frame order. The state decides what each onUpdate does.
 * Idle or over shows the default frame, or no texture when defaultIndex is -1. Playing advances
 * index by the whole intervals elapsed since lastUpdateTime and puts that frame's texture and quad
 * on the sprite. Stepping past the last frame calls begin() and marks the run over.
 */
package com.dornetia.beatmastersns.screen.game;

import android.util.Log;
import com.dornetia.beatmastersns.screen.glView.CGLAnimationPlayer;

/**
 * Plays a HitAnimation on a sprite (the copy's CMultiFrameAnimation): steps through the frame order in duration ms.
 */
public class HitAnimationRunner extends ActionRunner {
	protected HitAnimation animation;
	protected int interval; // time one frame is shown
	protected long lastUpdateTime;
	protected int index;
	private int lastIndex = 0;

	protected HitAnimationRunner(AnimationInfo animation) {
		this.animation = (HitAnimation) animation;
		// Integer division, for example 500 ms over 3 frames gives 166 ms per frame.
		interval = this.animation.duration / this.animation.frameOrder.size();
		index = 0;
		lastIndex = this.animation.frameOrder.size() - 1;
	}

	@Override
	public synchronized void onUpdate(long time) {
		if (lastUpdateTime == 0) {
			lastUpdateTime = time;
		}
		long elapsed = time - lastUpdateTime;
		if (animation.textures.size() == 0) {
			return;
		}
		switch (state) {
		case CGLAnimationPlayer.GL_ANIMATION_IDLE:
		case CGLAnimationPlayer.GL_ANIMATION_OVER:
			if (animation.defaultIndex != -1) {
				sprite.texture = animation.textures.get(animation.frameOrder.get(animation.defaultIndex));
			} else {
				sprite.texture = null;
			}
			break;
		case CGLAnimationPlayer.GL_ANIMATION_PLAYING:
			if (elapsed > interval) {
				// With interval 100 and 250 ms elapsed, frames is 2 and index moves by 2.
				// lastUpdateTime jumps to now, so the 50 ms remainder is dropped.
				int frames = (int) elapsed / interval;
				if (frames > animation.frameOrder.size() - 1) {
					Log.w("score", "how could this happend");
				}
				// begin() resets index to 0, and the state is then forced to over, so the next
				// update shows the default frame.
				if (index + frames > lastIndex) {
					begin();
					state = CGLAnimationPlayer.GL_ANIMATION_OVER;
					break;
				} else {
					index += frames;
				}
				lastUpdateTime = time;
			}
			sprite.texture = animation.textures.get(animation.frameOrder.get(index));
			sprite.positionBuffer = animation.vertices.get(animation.frameOrder.get(index));
			break;
		default:
			break;
		}
	}

	@Override
	public void onEnd(long time) {
	}

	@Override
	public void begin() {
		state = CGLAnimationPlayer.GL_ANIMATION_IDLE;
		lastUpdateTime = System.currentTimeMillis();
		index = 0;
	}

	@Override
	public void setState(int state) {
		if (state == CGLAnimationPlayer.GL_ANIMATION_PLAYING) {
			// The clock restarts when play starts, so time spent idle is not counted as frames
			// already shown.
			lastUpdateTime = System.currentTimeMillis();
		}
		this.state = state;
	}

	@Override
	public void applyTexture(TextureFrame frame) {
		animation.addFrame(frame, animation.rows, animation.cols);
	}

	@Override
	public AnimationInfo getAnimation() {
		return animation;
	}
}
