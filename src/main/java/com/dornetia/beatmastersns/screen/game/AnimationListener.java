package com.dornetia.beatmastersns.screen.game;

/**
 * Told when an animation is over (the copy's IGLAnimationCallback; AnimationPlayer and TimedSequence call it).
 */
public interface AnimationListener {
	public void onAnimationEnd(AnimationEvent ae);
}
