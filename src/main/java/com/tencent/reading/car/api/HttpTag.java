/*
 * String constants that label the car channel's HTTP requests, one per request kind.
 */
package com.tencent.reading.car.api;

public class HttpTag {
    public final static String CAR_LIST = "car_list"; // 汽车城市筛选和搜索接口
    public final static String CAR_LIST_MORE = "car_list_more"; // 汽车加载更多

    // 首页
    public final static String CAR_HOME = "car_home";

    public final static String CAR_SEARCH = "car_search"; // 车系搜索关键字更新

    public final static String CAR_CITY_LIST = "car_city_list"; // 车城市列表
}
