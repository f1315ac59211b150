/*
 * Stores the located city and the user-picked city in shared preferences, each as a string from
 * FileUtil.getSeriString, or an empty string when cleared. initCurrentCity sets the first-location
 * flag, clears both cities, then looks up a fixed location code in the cached city list and stores
 * the matching city as current. readShowCity later picks the city that requests should use: the
 * located city while the flag is set, otherwise the picked one, otherwise a country-wide entry.
 */
package com.tencent.reading.car.helper;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.car.R;
import com.tencent.reading.car.manager.DataCacheManager;
import com.tencent.reading.car.model.CarCacheModel;
import com.tencent.reading.car.model.CarCity;
import com.tencent.reading.car.utils.CarConstants;
import com.tencent.reading.car.utils.FileUtil;
import com.tencent.reading.car.utils.LogUtil;
import com.tencent.reading.car.utils.SpCarConfig;

import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 文件名：LocationHelper
 */

public class LocationHelper {

    //app初始化省市信息
    public static void initCurrentCity(Context context){
        //初始化首次定位标志
        writeFirstLocation(context,true);
        //清理当前定位城市
        writeCurrentCity(context,null);
        //清理选择城市
        writeSelectedCity(context,null);
        //检查是否定位成功
        String locationCode = "54";

        if(!TextUtils.isEmpty(locationCode)){
            try {
                // The list comes from DataCacheManager's cache. If it is missing or empty, nothing
                // is written and the current city stays cleared.
                CarCacheModel<TreeMap<String, List<CarCity>>> cityModel = DataCacheManager.readCarCityList(context);
                if(cityModel!=null&&cityModel.getData()!=null&&cityModel.getData().size()>0){
                    CarCity currentCity = null;
                    TreeMap<String, List<CarCity>> cityMap = cityModel.getData();
                    Iterator<String> it =cityMap.keySet().iterator();
                    // Every key group is scanned. The break only leaves the inner list, so if
                    // several cities share the code, the last one in key order wins.
                    while (it.hasNext()){
                        String key=it.next();
                        List<CarCity> values = cityMap.get(key);
                        for(CarCity c : values){
                            // Calling equals on the code, not on the city's value, means a city
                            // with a null location just fails to match.
                            if(locationCode.equals(c.getLocation())){
                                currentCity=c;
                                break;
                            }
                        }
                    }
                    if(currentCity!=null)writeCurrentCity(context,currentCity);
                }
            } catch (Exception e) {
                // Any failure while reading or walking the cache is logged, and the current city
                // stays cleared.
                LogUtil.e(e);
            }
        }
    }

    //保存首次定位标志到缓存
    private static void writeFirstLocation(Context context,boolean isFirst){
        SpCarConfig.setConfig(context,CarConstants.SP_CAR_CONFIG,CarConstants.SP_CAR_IS_FIRST_LOCATION,isFirst);
    }

    //判断是否第一次定位
    private static boolean isFristLocation(Context context){
        return SpCarConfig.getBooleanConfig(context,CarConstants.SP_CAR_CONFIG,CarConstants.SP_CAR_IS_FIRST_LOCATION);
    }

    //保存用户选择城市到缓存
    public static void writeSelectedCity(Context context,CarCity city){
        // An empty string is what clears the entry; a null city never reaches getSeriString.
        String base64="";
        if(city!=null){
            base64=FileUtil.getSeriString(city);
        }
        SpCarConfig.setConfig(context,CarConstants.SP_CAR_CONFIG,CarConstants.SP_CAR_SELECT_CITY,base64);
    }

    //读取用户选择城市
    private static CarCity readSelectedCity(Context context){
        try {
            String base64 = SpCarConfig.getConfig(context, CarConstants.SP_CAR_CONFIG, CarConstants.SP_CAR_SELECT_CITY);
            // Any exception while reading or deserializing is logged and turns into null, which
            // readShowCity treats as no selection.
            return (CarCity) FileUtil.getObjectFromBytes(base64);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return null;
    }

    //保存定位成功当前城市到缓存
    public static void writeCurrentCity(Context context,CarCity city){
        String base64="";
        if(city!=null){
            base64=FileUtil.getSeriString(city);
        }
        SpCarConfig.setConfig(context,CarConstants.SP_CAR_CONFIG,CarConstants.SP_CAR_CURRENT_CITY,base64);
    }

    //读取定位成功城市
    private static CarCity readCurrentCity(Context context){
        try {
            String base64 = SpCarConfig.getConfig(context, CarConstants.SP_CAR_CONFIG, CarConstants.SP_CAR_CURRENT_CITY);
            // As with the selected city, a failed read gives null here.
            return (CarCity) FileUtil.getObjectFromBytes(base64);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return null;
    }

    //逻辑判断调用接口参数城市
    public static CarCity readShowCity(Context context){
        CarCity city = readCurrentCity(context);
        CarCity selectCity = readSelectedCity(context);
        // Example: flag set and a city located gives that city. Flag unset with a stored pick
        // gives the pick. Nothing stored gives the fallback below.
        if(isFristLocation(context)&&city!=null){
            return city;
        }else if(selectCity!=null){
            return selectCity;
        }else {
            // The fallback has id "0", the country-wide name from resources and an empty location.
            return new CarCity("0",context.getString(R.string.car_city_country),"");
        }
    }
}
