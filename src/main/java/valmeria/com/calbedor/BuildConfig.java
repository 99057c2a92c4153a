package valmeria.com.calbedor;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
