package com.dorlavo.momark.util;

/**
 * The request types that ReturnInfoParser tells apart (compared by reference, so callers pass these
 * constants), the URLs and cp that the init answer sets, and the picture cache's size limit in MB.
 */
public class Constants {
    public static final String TYPE_INIT = "init";
    public static final String TYPE_AD = "ad";
    public static final String TYPE_LOG = "log";
    public static final String TYPE_CLOSE = "close";
    public static final String TYPE_EXPOSE = "expose";
    public static final String TYPE_CLICK = "click";

    /** Where the ad is asked for. */
    public static String RURL;
    /**
     * Set by the init answer; AdView sets RURL to null before each init request.
     */
    public static String BURL;
    public static String LURL;
    public static String MURL;
    public static int CP;

    /**
     * In MB: the picture cache is held to 10 MB.
     */
    static int maxCacheSize = 10;
}
