package com.yw7.android.shuangkou;

public final class BuildConfig
{
    public final static boolean DEBUG = false;
}
