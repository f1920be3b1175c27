package com.melleza.devilsdiary.uc;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
