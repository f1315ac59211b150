/*
 * Builds DLHttpDataRequest objects for the car module's home, city-list and series-search
 * endpoints, and holds the addresses of the H5 pages. Each builder sets the same transport
 * options: gzip, GET, no auth and no retry. It then adds an HttpTag that identifies the response,
 * a URL made of a base address plus a module/action query fragment, and the endpoint's parameters.
 * IS_TEST picks the base address each time a builder runs.
 */
package com.tencent.reading.car.helper;

import com.tencent.reading.car.api.HttpTag;
import com.tencent.reading.dynamicload.bridge.http.DLHttpDataRequest;

/**
 * 文件名：RequestHelper
 */

public class RequestHelper {

    /**
     * A mutable public static that is read on every builder call, so changing it at runtime
     * affects only requests built afterwards.
     */
    public static boolean IS_TEST=false;//是否使用测试环境，true->测试 false->线上

    //测试地址
    public static final String TEST_BASE_URL = "http://api.autonews.example/index.php?";
    //正式地址
    public static final String BASE_URL = "http://api.autonews.example/index.php?";

    //新闻app模块
    public static final String NEWSAPP = "mod=newsapp&act=";
    //接口
    public static final String INTERFACE = "mod=interface&act=";
    //搜索
    public static final String SEARCH = "mod=search&act=";
    //首页接口
    public static final String URL_HOME = "mod=kuaibao&act=home";
    //请求参数版本
    private static final String REQ_PARAM_VERSION = "version";
    //车城市列表
    private static final String URL_CAR_CITY_LIST = INTERFACE + "citylist";
    //搜索
    public static final String URL_SEARCH_CAR = SEARCH + "serial";
    //搜索类型
    public static final String REQ_PARAM_SEARCH_TYPE = "type";
    //搜索关键词
    public static final String REQ_PARAM_SEARCH_KEYWORD = "keyword";
    //分页页码
    public static final String REQ_PARAM_PAGE = "page";
    //分页大小
    public static final String REQ_PARAM_PAGE_SIZE = "pagesize";
    //全车型H5配置
    public static final String H5_ALLCAR_URL= "http://brand.autonews.example/car_brand/index.shtml?comefrom=kb";
    //降价车H5配置
    public static final String H5_DISCOUNT_URL= "http://deals.autonews.example/pricelow/list?comefrom=kb";
    //商城H5配置
    public static final String H5_MALL_URL= "http://mall.autonews.example/h5";
    //贷款H5配置
    public static final String H5_LOAN_URL= "http://loan.partner.example/secretarytf/index?from=722";
    //二手车H5配置
    public static final String H5_ESC_URL= "https://usedcar.partner.example/partner/?WT.mc_id=app_txxw_qc_esc";
    //应用类型
    public static final String REQ_PARAM_APP_TYPE = "apptype";



    /**
     * Both branches return H5_ALLCAR_URL, so the result does not depend on IS_TEST. The other H5
     * getters below have the same shape with their own constant.
     */
    public static String getAllCarH5Url() {
        if(IS_TEST){
            return H5_ALLCAR_URL;
        }else {
            return H5_ALLCAR_URL;
        }
    }

    public static String getDiscountH5Url() {
        if(IS_TEST){
            return H5_DISCOUNT_URL;
        }else {
            return H5_DISCOUNT_URL;
        }
    }

    public static String getMallH5Url() {
        if(IS_TEST){
            return H5_MALL_URL;
        }else {
            return H5_MALL_URL;
        }
    }

    public static String getLoanH5Url() {
        if(IS_TEST){
            return H5_LOAN_URL;
        }else {
            return H5_LOAN_URL;
        }
    }

    public static String getEscH5Url() {
        if(IS_TEST){
            return H5_ESC_URL;
        }else {
            return H5_ESC_URL;
        }
    }

    //车讯号首页接口
    public static DLHttpDataRequest getHomeRequest(){
        // Home request: the only query parameter added is apptype=android.
        DLHttpDataRequest request = new DLHttpDataRequest();
        request.setGzip(true);
        request.setNeedAuth(false);
        request.setRetry(false);
        request.setTag(HttpTag.CAR_HOME);
        request.setSort("GET");
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL+URL_HOME);
        }else {
            request.setUrl(BASE_URL+URL_HOME);
        }
        request.addUrlParams(REQ_PARAM_APP_TYPE, "android");
        return request;
    }

    //车讯号城市列表接口
    public static DLHttpDataRequest getCarCityList(String version){
        // The base ends in "?", so the fragment joins directly: base + "mod=interface&act=" +
        // "citylist" gives "...index.php?mod=interface&act=citylist".
        DLHttpDataRequest request = new DLHttpDataRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTag.CAR_CITY_LIST);
        request.setSort("GET");
        request.setNeedAuth(false);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL+URL_CAR_CITY_LIST);
        }else {
            request.setUrl(BASE_URL+URL_CAR_CITY_LIST);
        }
        // The caller's version string is sent unchanged as the version parameter.
        request.addUrlParams(REQ_PARAM_VERSION, version);
        return request;
    }

    //车讯号车系搜索
    public static DLHttpDataRequest getSearchCarRequest(String keyword) {
        // Unpaged series search: it sends type "2" and the keyword under tag CAR_SEARCH, with no
        // page parameter.
        DLHttpDataRequest request = new DLHttpDataRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTag.CAR_SEARCH);
        request.setSort("GET");
        request.setNeedAuth(false);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL+URL_SEARCH_CAR);
        }else {
            request.setUrl(BASE_URL+URL_SEARCH_CAR);
        }
        // The two search overloads hit the same URL and differ by type value ("2" here, "1" in the
        // paged one) and by tag.
        request.addUrlParams(REQ_PARAM_SEARCH_TYPE,"2");
        request.addUrlParams(REQ_PARAM_SEARCH_KEYWORD, keyword);
        return request;
    }

    //车讯号搜索
    public static DLHttpDataRequest getSearchCarRequest(String keyword,int page) {
        DLHttpDataRequest request = new DLHttpDataRequest();
        request.setGzip(true);
        request.setRetry(false);
        // Page 1 gets tag CAR_LIST. Any other value, including 0 or a negative, gets
        // CAR_LIST_MORE.
        request.setTag(page==1?HttpTag.CAR_LIST:HttpTag.CAR_LIST_MORE);
        request.setSort("GET");
        request.setNeedAuth(false);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL+URL_SEARCH_CAR);
        }else {
            request.setUrl(BASE_URL+URL_SEARCH_CAR);
        }
        request.addUrlParams(REQ_PARAM_SEARCH_TYPE,"1");
        request.addUrlParams(REQ_PARAM_SEARCH_KEYWORD, keyword);
        // page+"" turns the int into decimal text, e.g. 3 becomes "3". No pagesize parameter is
        // added.
        request.addUrlParams(REQ_PARAM_PAGE,page+"");
        return request;
    }

}
