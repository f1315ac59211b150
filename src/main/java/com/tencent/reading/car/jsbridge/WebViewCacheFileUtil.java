/*
 * Maps script and stylesheet URLs to local cache paths and fetches those resources over HTTP into
 * that cache. The two name builders hash the URL with StringUtil.toMd5 and place the file in a
 * subdirectory named after the hash's first two characters. doJsRequest then uses such a path as
 * the file it writes to. A static table maps the "js" and "css" type keys to MIME strings for
 * callers that serve cached files.
 */
package com.tencent.reading.car.jsbridge;

import com.tencent.reading.car.utils.CarConstants;
import com.tencent.reading.car.utils.FileUtil;
import com.tencent.reading.car.utils.LogUtil;
import com.tencent.reading.car.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WebViewCacheFileUtil {

	protected static final String HEADER_USER_AGENT	= "User-Agent";
	/**
	 * Timeouts are in milliseconds, as HttpURLConnection expects: 15 seconds to connect and 30
	 * seconds to read.
	 */
	protected static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 15000;
	protected static final int DEFAULT_HTTP_READ_TIMEOUT    = 30000;
	
	private static final String CACHE_JS_SUFFIX = ".js";
	private static final String CACHE_CSS_SUFFIX = ".css";
	//结尾都是分隔符，可以直接拼接
	private static final String CHARACTER_DIVIDER = File.separator;
	private static final String CACHE_DIR = "data" + CHARACTER_DIVIDER;
	private static final String CACHE_JS_DIR = "js_cache" + CHARACTER_DIVIDER;
	private static final String CACHE_CSS_DIR = "css_cache" + CHARACTER_DIVIDER;
	public static final String CSS_FILE = "css";
	public static final String JS_FILE = "js";
	public static final String CSS_MIME_TYPE ="text/css";
	public static final String JS_MIME_TYPE ="application/x-javascript";

	/**
	 * Filled once in the static block below and only read afterwards.
	 */
	private static Map<String, String> cacheFileMime = new HashMap<String, String>();

	static {
		cacheFileMime.put(JS_FILE, JS_MIME_TYPE);
		cacheFileMime.put(CSS_FILE, CSS_MIME_TYPE);
	}

	
	
	//CACHE_CAR_PATH/data/js_cache/<md5前两位>/<md5(js url)>.js
	public static String getCacheJsFileName(String jsUrl){
		// For example, a hash starting "ab" gives CACHE_CAR_PATH + "data/js_cache/ab/" + hash +
		// ".js" on a system whose separator is "/". The substring call needs a hash of at least
		// two characters.
		String jsFileName = StringUtil.toMd5(jsUrl);
		String jsCacheFile = CarConstants.CACHE_CAR_PATH + CACHE_DIR + CACHE_JS_DIR + jsFileName.substring(0, 2) + CHARACTER_DIVIDER + jsFileName + CACHE_JS_SUFFIX;
	    return jsCacheFile;
	}
	
	public static String getCacheCssFileName(String cssUrl){
		String cssFileName = StringUtil.toMd5(cssUrl);
		// Same layout as the JS path but under css_cache with a .css suffix, so one URL cached as
		// both types yields two distinct files.
		String cssCacheFile = CarConstants.CACHE_CAR_PATH + CACHE_DIR + CACHE_CSS_DIR + cssFileName.substring(0, 2) + CHARACTER_DIVIDER + cssFileName + CACHE_CSS_SUFFIX;
	    return cssCacheFile;
	}
	
	public static String getCacheFileMime(String fileType){
		// Returns null for any key other than JS_FILE or CSS_FILE.
		return cacheFileMime.get(fileType);
	}
	
    //请求资源文件
    public static InputStream doJsRequest(final String url, String cacheFileName, final boolean needReturn) {
        // Returns null when url is null, on any non-200 status, when the copy fails, when
        // needReturn is false, or after an exception. On success the returned stream reads the
        // cache file, not the network. The connection can therefore be disconnected in finally
        // without affecting the caller, who must close that stream.
        if (url != null) {
            HttpURLConnection connection = null;
            try {
                URL jsurl = new URL(url);
                connection = (HttpURLConnection) jsurl.openConnection();
                connection.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT);
                connection.setReadTimeout(DEFAULT_HTTP_READ_TIMEOUT);
                // The connection's own caching is turned off; the file written below serves as the
                // cache.
                connection.setUseCaches(false);
                connection.addRequestProperty(HEADER_USER_AGENT, CarConstants.WEB_USERAGENT);
                connection.setRequestMethod("GET");
                
                int rsp_code = connection.getResponseCode();
                if (rsp_code == 200) {
                    //把结果写到文件中
                    File file = FileUtil.makeDIRAndCreateFile(cacheFileName);
                    if (FileUtil.copy(connection.getInputStream(), file) && needReturn) {
                    	//返回cache file
                    	return new FileInputStream(cacheFileName);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e);
                //删除失败的缓存文件
                if (FileUtil.fileExists(cacheFileName)) {
                	FileUtil.deleteFile(cacheFileName);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return null;
    }
	
	
}
