package com.ixvavio.game.jellydestiny;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
