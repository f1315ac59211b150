/*
 * Turns car channel JSON text into model objects with fastjson, using org.json only to pull
 * top-level fields such as version, updateTime and data. Most methods catch their exceptions and
 * return null, an empty string or a partly filled object, so callers must check the result.
 * parseSearchCarList catches only org.json's JSONException, and parseCarList catches nothing. The
 * two city-map parsers also write a non-empty result into DataCacheManager as a side effect.
 */
package com.tencent.reading.car.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.reading.car.manager.DataCacheManager;
import com.tencent.reading.car.model.Car;
import com.tencent.reading.car.model.CarCacheModel;
import com.tencent.reading.car.model.CarCity;
import com.tencent.reading.car.model.CarList;
import com.tencent.reading.car.model.HomeDataInfo;
import com.tencent.reading.car.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道页业务json数据解析类
 */
public class CarJsonParse {

    /**
     * 首页数据解析
     */
    public static HomeDataInfo parseHomeDataInfo(String json) {
        // Returns null for empty input or any parse failure.
        HomeDataInfo homeDataInfo = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                homeDataInfo = JSON.parseObject(json, HomeDataInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return homeDataInfo;
    }

    /**
     * 车型列表--车城市列表解析
     */
    public static TreeMap<String, List<CarCity>> parseCarCity(String json) {
        // The parsed HashMap is copied into a TreeMap so city groups come out in the keys' natural
        // string order. Null comes back when the map is empty or parsing fails.
        TreeMap<String, List<CarCity>> tmap = null;
        try {
            HashMap<String, List<CarCity>> hmap = JSON.parseObject(json,
                    new TypeReference<HashMap<String, List<CarCity>>>() {
            });
            if (hmap != null && hmap.size() > 0) {
                tmap = new TreeMap<String, List<CarCity>>();
                Set<Map.Entry<String, List<CarCity>>> set = hmap.entrySet();
                for (Map.Entry<String, List<CarCity>> e : set) {
                    tmap.put(e.getKey(), e.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmap;
    }

    /**
     * 车型列表--车城市列表解析
     */
    public static CarCacheModel<TreeMap<String, List<CarCity>>> parseCarCityMap(String json) {
        // Reads a wrapper of version, updateTime and data. The model is returned on every path,
        // but fields stay unset when missing or when parsing stops partway. The cache write
        // happens only when data holds at least one key.
        CarCacheModel<TreeMap<String, List<CarCity>>> cacheCarCityModel = new CarCacheModel<TreeMap<String, List<CarCity>>>();
        try {
            JSONObject jsobject = new JSONObject(json);
            TreeMap<String, List<CarCity>> tmap = null;
            // Each top-level field is optional, but a present key with an unreadable value throws
            // JSONException, which ends parsing with only the earlier fields set.
            if (jsobject != null && jsobject.has("version")) {
                cacheCarCityModel.setVersion(jsobject.getString("version"));
            }

            if (jsobject != null && jsobject.has("updateTime")) {
                cacheCarCityModel.setUpdateTime(jsobject.getLong("updateTime"));
            }

            if (jsobject != null && jsobject.has("data")) {
                HashMap<String, List<CarCity>> hmap = JSON.parseObject(jsobject.getString("data"),
                        new TypeReference<HashMap<String, List<CarCity>>>() {
                        });
                if (hmap != null && hmap.size() > 0) {
                    tmap = new TreeMap<String, List<CarCity>>();
                    Set<Map.Entry<String, List<CarCity>>> set = hmap.entrySet();
                    for (Map.Entry<String, List<CarCity>> e : set) {
                        tmap.put(e.getKey(), e.getValue());
                    }

                    cacheCarCityModel.setData(tmap);
                    DataCacheManager.writeCarCityList(cacheCarCityModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheCarCityModel;
    }

    /**
     * 车型列表--车城市列表解析
     */
    public static CarCacheModel<TreeMap<String, List<CarCity>>> parseServerCarCityMap(String json) {
        // Same as parseCarCityMap except that updateTime is stamped with the current clock instead
        // of read from the JSON, so the cached copy records when the server response was parsed.
        CarCacheModel<TreeMap<String, List<CarCity>>> cacheCarCityModel = new CarCacheModel<TreeMap<String, List<CarCity>>>();
        try {
            JSONObject jsobject = new JSONObject(json);
            TreeMap<String, List<CarCity>> tmap = null;
            if (jsobject != null && jsobject.has("version")) {
                cacheCarCityModel.setVersion(jsobject.getString("version"));
            }
            cacheCarCityModel.setUpdateTime(System.currentTimeMillis());

            if (jsobject != null && jsobject.has("data")) {
                HashMap<String, List<CarCity>> hmap = JSON.parseObject(jsobject.getString("data"),
                        new TypeReference<HashMap<String, List<CarCity>>>() {
                        });
                if (hmap != null && hmap.size() > 0) {
                    tmap = new TreeMap<String, List<CarCity>>();
                    Set<Map.Entry<String, List<CarCity>>> set = hmap.entrySet();
                    for (Map.Entry<String, List<CarCity>> e : set) {
                        tmap.put(e.getKey(), e.getValue());
                    }

                    cacheCarCityModel.setData(tmap);
                    DataCacheManager.writeCarCityList(cacheCarCityModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheCarCityModel;
    }

    /**
     * 对象转json字符串，失败时返回空串
     */
    public static String getJsonString(Object obj) {
        // Returns an empty string, not null, when serialization throws.
        String json = "";
        try {
            json = JSON.toJSONString(obj);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return json;
    }

    /**
     * 格式化数据
     */
    public static <T> T parseData(String sData, Class<T> sClass) {
        // Yields null when fastjson throws, and the error is logged.
        T sBean = null;
        try {
            sBean = JSON.parseObject(sData, sClass);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return sBean;
    }

    /**
     * 格式化数据
     */
    public static Object parseData(String sData, Type sClass) {
        // Overload taking a java.lang.reflect.Type for generic targets, with the same
        // null-on-failure rule.
        Object sBean = null;
        try {
            sBean = JSON.parseObject(sData, sClass);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return sBean;
    }

    /**
     * 搜索关键字的最新值
     */
    public static ArrayList<Car> parseSearchCarList(String json) {
        // Starts with an empty list, so a missing data array yields an empty result. Exceptions
        // thrown by fastjson are not org.json's JSONException, so they reach the caller.
        ArrayList<Car> mlist = new ArrayList<Car>();
        try {
            JSONObject dataObject = new JSONObject(json);
            JSONArray resultObj = dataObject.getJSONArray("data");
            mlist = JSON.parseObject(resultObj.toString(), new TypeReference<ArrayList<Car>>() {
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mlist;
    }

    /**
     * 车系列表搜索结果
     */
    public static CarList parseCarList(String json) {
        // No try/catch here, so fastjson parse errors propagate to the caller.
        return JSON.parseObject(json, CarList.class);
    }

}
