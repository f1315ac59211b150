package com.tencent.reading.dynamicload.bridge.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host app's HTTP request (the host can't be had): url, query parameters, tag and
 * the caller's extra info. The gzip, auth, retry and sort settings don't change a plain GET.
 */
public class DLHttpDataRequest {

    private String url;
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private String tag;
    private Object extraInfo;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void addUrlParams(String key, String value) {
        urlParams.put(key, value);
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public void setGzip(boolean gzip) {
    }

    public void setNeedAuth(boolean needAuth) {
    }

    public void setRetry(boolean retry) {
    }

    public void setSort(String sort) {
    }
}
