package com.dornetia.beatmastersns.screen.game;

import com.dornetia.beatmastersns.model.ResourceConfig;

public class AnimationHolder {
    public boolean visible;
    public ResourceConfig animation;
}
