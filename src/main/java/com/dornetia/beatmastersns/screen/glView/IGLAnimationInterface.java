/*
 * Lets a GL animation register its finished-callback receiver.
 */
package com.dornetia.beatmastersns.screen.glView;

public interface IGLAnimationInterface {
	public void setAnimationFinishedCallback( IGLAnimationCallback _callback );
}
