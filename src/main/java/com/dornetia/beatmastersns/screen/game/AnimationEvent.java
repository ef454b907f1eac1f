package com.dornetia.beatmastersns.screen.game;

/**
 * An animation a listener can be told about (the copy's IGLAnimationInterface): AnimationPlayer and TimedSequence.
 */
public interface AnimationEvent {
}
