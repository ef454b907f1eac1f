package com.dornetia.beatmastersns.screen.game;

public class ScaleAnimation extends AnimationInfo {
    protected float startScale;
    protected float endScale;
    protected ScaleAnimation() { type = 4;}
    protected void setStartScale(float start) {
        startScale = start;
    }
    protected void setEndScale(float end) {
        endScale = end;
    }

}
