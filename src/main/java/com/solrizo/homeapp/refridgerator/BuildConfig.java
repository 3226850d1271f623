package com.solrizo.homeapp.refridgerator;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
