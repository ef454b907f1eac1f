/*
 * Holds the start and end scale factors that AtlasSpriteZoom interpolates over the inherited
 * duration, tagged with the zoom animation type.
 */
package com.dornetia.beatmastersns.screen.game;

import com.dornetia.beatmastersns.screen.glView.CGLAnimationInfo;

public class ScaleAnimation extends AnimationInfo {
    protected float startScale;
    protected float endScale;
    protected ScaleAnimation() { type = CGLAnimationInfo.SPRITE_ANIMATION_ZOOM;}
    protected void setStartScale(float start) {
        startScale = start;
    }
    protected void setEndScale(float end) {
        endScale = end;
    }

}
