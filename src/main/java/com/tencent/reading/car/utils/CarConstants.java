/*
 * Collects the fixed values the car feature shares across classes: the package name checked for
 * installation, cache lifetimes and directory, request and intent parameter names, source tags,
 * list display states and preference names. Most are final compile-time constants, but
 * CACHE_MIN_TIME, HOME_CACHE_MIN_TIME and CACHE_CAR_PATH are plain static fields that any code can
 * reassign at run time, so readers get whatever was last written.
 */
package com.tencent.reading.car.utils;

import com.tencent.reading.dynamicload.bridge.ConstantsCopy;

public class CarConstants {

	/**
	 * Passed by CarUtils.isQQCarInstalled to the package manager, so it must match the installed
	 * application's package name exactly.
	 */
	public final static String QQCAR_PKG_NAME = "com.tencent.qqcar";
    public static final String UTF_8 = "utf-8";
	
    /**
     * Milliseconds: 6*60*60*1000 = 21,600,000. The product is computed in int before widening to
     * long, so it stays correct only while it fits in int, below about 24.8 days.
     */
    public static long CACHE_MIN_TIME = 6 * 60 * 60 * 1000;//6小时
    /**
     * 30*60*1000 = 1,800,000 ms, a much shorter lifetime than CACHE_MIN_TIME.
     */
    public static long HOME_CACHE_MIN_TIME = 30 * 60 * 1000;//主页列表缓存30分钟

	public static final int READ_BUFFER = 1024;

	public static final String WEB_USERAGENT = ConstantsCopy.WEB_USERAGENT;
	/**
	 * Evaluated once when CarConstants is initialised, so it holds the cache path as it was at
	 * that moment plus the car/ subdirectory.
	 */
	public static String CACHE_CAR_PATH = ConstantsCopy.CACHE_PATH + "car/";

    /**
     * The three START_WEBBROWSER_FROM values are distinct int codes 0 to 2; they must stay
     * distinct for the entry point to be told apart.
     */
    public static final int START_WEBBROWSER_FROM_UNDEFINE = 0;// 从未定义的地方启动浏览器
    public static final int START_WEBBROWSER_FROM_ALLCAR = 1;// 从车型库进入
    public static final int START_WEBBROWSER_FROM_MALL = 2;// 从商城进入
    public static final String PARAM_CAR_TYPE_ID = "car_type_id";
    
    public static final String ORIGIN_FROM_RECENT_BROWSE = "resource_RecentBrowse";// 最近产品浏览
    public static final String ORIGIN_FROM_BRAND_SELECTCAR = "resource_BrandSelectCar";// 品牌选车
    public static final String ORIGIN_FROM_CONDITION_SELECTCAR = "resource_ConditionSelectCar";// 条件选车
    public static final String ORIGIN_FROM_HOTCAR = "resource_HotCar";// 热门车型
    public static final String ORIGIN_FROM_SELECT_CAR = "resource_SelectCar";// 选车
    public static final String ORIGIN_FROM_NEWS_INNER_KEYWORD = "resource_InnerKeyword";// 关键字
    public static final String ORIGIN_FROM_SEARCH_SUGGEST = "resource_SearchSuggest";// 搜索下拉提示
    public static final String ORIGIN_FROM_KEYWORD_SEARCH = "resource_KeywordSearch";// 关键字搜索
    
    public static final String ORIGIN_FROM_NEWS_BASEKEY = "resource_NewsBaseKey";
    public static final int PAGE_SIZE = 10;
    /**
     * LIST through LIST_MORE_ERROR are five distinct state codes, 0 to 4, in one int space; a new
     * state needs an unused number.
     */
    public static final int LIST = 0;
    public static final int EMPTY = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int LOADING = 3;
    public static final int LIST_MORE_ERROR = 4;
    public static final String SP_CAR_IS_FIRST_LOCATION = "sp_car_is_first_location";
    public static final String SP_CAR_SELECT_CITY = "sp_car_select_city";
    public static final String SP_CAR_CURRENT_CITY = "sp_car_current_city";
    public static final String SP_CAR_DISCOUNT_TIPS = "sp_car_discount_tips";

    public static final String PARAM_CITY_ID = "city_id";
    public static final String PARAM_CITY_NAME = "city_name";

    public static final String CONDITION_CONFIG = "condition_config";

    /**
     * The CONDITION_ strings are short keys for filter values; the _X pair differs from low_price
     * and high_price only by its suffix, so all twelve stay distinct.
     */
    public static final String CONDITION_LOW_PRICE = "low_price";
    public static final String CONDITION_HIGH_PRICE = "high_price";
    public static final String CONDITION_CONFIG_IDS = "config";
    public static final String CONDITION_COUNTRY_ID = "country";
    public static final String CONDITION_DISPLACE_ID = "displace";
    public static final String CONDITION_FUEL_ID = "fuel";
    public static final String CONDITION_LEVEL_ID = "level";
    public static final String CONDITION_TRANSMISSION_ID = "transmission";
    public static final String CONDITION_INLETWAY_ID = "inletway";
    public static final String CONDITION_DRIVER_ID = "driver";
    public static final String CONDITION_SEATNUM_ID = "seatnum";
    public static final String CONDITION_LOW_PRICE_X = "low_price_x";
    public static final String CONDITION_HIGH_PRICE_X = "high_price_x";

    public static final String PARAM_RESOURCE = "resource";
    public static final String PARAM_BRAND_ID = "brand_id";
    public static final String PARAM_BRAND_NAME = "brand_name";
    public static final String PARAM_SERIAL_ID = "serial_id";
    public static final String PARAM_SERIAL_NAME = "serial_name";
    public static final String PARAM_MODEL_ID = "model_id";
    public static final String PARAM_MODEL_NAME = "model_name";
    public static final String PARAM_MANU_ID = "manu_id";
    public static final String PARAM_PROVINCE_ID = "province_id";
    public static final String PARAM_IS_DISCOUNT = "param_is_discount";

    public static final String PARAM_CELL_POSITION = "position";
    public static final String PARAM_CELL_NAME = "cellName";

    public static final String PARAM_SERIAL = "serial";

    public static final String SP_CAR_CONFIG = "sp_car_config";
    public static final String SP_CAR_HISTORY = "sp_car_history";
    
    public static final String SP_CAR_MALL_KEY = "sp_car_mall_key";
    public static final String SP_CAR_MALL_TIPS = "sp_car_mall_tips";

    public static final String SP_CAR_LOAN_TIPS = "sp_car_loan_tips";
    public static final String LAST_SAVE_TAB = "last_save_tab";
    public static final String SP_CAR_LOAN_KEY = "sp_car_loan_key";

    public static final String ENTER_FROM_LOAN = "enter_from_loan_webview";
    /**
     * Kept as a string rather than an int because CarUtils.startShare passes it to
     * Item.setArticletype.
     */
    public static final String ARTICLETYPE_CUSTOMWEBBROWSER = "17"; 
    
    public static final String EXTRA_PARAM_AD = "com_tencent_news_qqcar_param_ad";
    public static final String EXTRA_PARAM_WEB_INFO = "com_tencent_news_qqcar_web_info";

    /**
     * ORIGIN_FROM_HOTCAR is resource_HotCar while this is resource_hotcar, so any case-sensitive
     * comparison treats the two as different tags.
     */
    public static final String AD_ORIGIN_FROM_HOT_CAR = "resource_hotcar";// 热点车型
    public static final String AD_ORIGIN_FROM_PRICEDOWN = "resource_pricedown";// 降价动态
    public static final String AD_ORIGIN_FROM_ALL_CARS = "resource_allcars";// 所有车型
}
