package com.dornetia.beatmastersns.screen.game;

import com.dornetia.beatmastersns.common.CFileResource;

public class AnimationHolder {
    public boolean visible;
    public CFileResource animation;
}
