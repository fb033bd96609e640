package com.galvivik.scratch.fourpics.oneword.quiz.us;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
