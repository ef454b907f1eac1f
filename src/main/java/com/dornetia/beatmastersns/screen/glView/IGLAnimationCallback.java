/*
 * Notified when a GL animation finishes, receiving the finished animation.
 */
package com.dornetia.beatmastersns.screen.glView;

public interface IGLAnimationCallback
{
	public void anmiationIsOver( IGLAnimationInterface _animation);
}
