package cn.com.vellera;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
