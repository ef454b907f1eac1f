/*
 * Base of the sprite animation runners. create picks the subclass from the animation's type,
 * bindSprite attaches the sprite to act on, and each subclass implements begin, onUpdate, onEnd
 * and applyTexture.
 */
package com.dornetia.beatmastersns.screen.game;

import com.dornetia.beatmastersns.screen.glView.CGLAnimationInfo;

/**
 * Plays one AnimationInfo on a sprite (the copy's CGLAnimationPlayer): begin, then onUpdate before and onEnd after
 * the sprite is drawn. State 0 idle, 1 running, 2 over.
 */
public abstract class ActionRunner {
	protected int state;
	protected long startTime;
	protected Sprite sprite;
	protected boolean debug = false;

	public static ActionRunner create(AnimationInfo animation) {
		ActionRunner result = null;
		// An unknown type returns null, so callers must check the result before using it.
		switch (animation.type) {
		case CGLAnimationInfo.SPRITE_ANIMATION_FRAME:
			result = new HitAnimationRunner(animation);
			break;
		case CGLAnimationInfo.SPRITE_ANIMATION_MOVE:
			result = new MoveActionRunner(animation);
			break;
		case CGLAnimationInfo.SPRITE_ANIMATION_FADE:
			result = new FadeOutActionRunner(animation);
			break;
		case CGLAnimationInfo.SPRITE_ANIMATION_ZOOM:
			result = new AtlasSpriteZoom(animation);
			break;
		default:
			break;
		}
		return result;
	}

	public abstract void begin();

	public abstract void onUpdate(long time);

	public abstract void onEnd(long time);

	public abstract void applyTexture(TextureFrame frame);

	public abstract AnimationInfo getAnimation();

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void bindSprite(Sprite s) {
		sprite = s;
	}
}
