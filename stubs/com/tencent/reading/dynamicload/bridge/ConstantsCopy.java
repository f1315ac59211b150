package com.tencent.reading.dynamicload.bridge;

import java.io.File;

/**
 * Stand-in for the host app's shared constants (the host can't be had): a browser user agent and a
 * writable cache folder.
 */
public class ConstantsCopy {

    public static final String WEB_USERAGENT = "Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.36";

    public static final String CACHE_PATH = System.getProperty("java.io.tmpdir") + File.separator + "reading" + File.separator;
}
