package jp.telteza;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
