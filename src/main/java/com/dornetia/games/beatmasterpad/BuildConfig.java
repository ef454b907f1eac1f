package com.dornetia.games.beatmasterpad;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
