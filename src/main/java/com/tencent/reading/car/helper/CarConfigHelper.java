/*
 * Keeps a most-recent-first history of picked car series in shared preferences, stored as a JSON
 * list under one key. writeCarHistory reads the current list through getCarHistory, drops any
 * entry with the same series id, trims the list, puts the new car at the front and writes the
 * whole list back. clearCarHistory overwrites the same key with an empty list serialized by
 * FileUtil.
 */
package com.tencent.reading.car.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.tencent.reading.car.api.CarJsonParse;
import com.tencent.reading.car.model.Car;
import com.tencent.reading.car.utils.CarConstants;
import com.tencent.reading.car.utils.FileUtil;
import com.tencent.reading.car.utils.SpCarConfig;

import java.util.ArrayList;

/**
 * 文件名：CarConfigHelper
 * 描述：车讯通配置文件
 */

public class CarConfigHelper {
    /**
     * 保存选择车型历史记录
     */
    public static boolean writeCarHistory(Context context, String carID, String CarName) {
        // A null context or an empty id or name stores nothing and reports false.
        if (context == null || TextUtils.isEmpty(carID) || TextUtils.isEmpty(CarName)) {
            return false;
        }
        try {
            ArrayList<Car> historys = getCarHistory(context);
            if (historys.size() > 0) {
                for (Car car : historys) {
                    if (car != null) {
                        // Entries match on series id only, so picking a car again moves it to the
                        // front and replaces its stored name.
                        if (carID.equals(car.getSerialId())) {
                            historys.remove(car);
                            // The break right after the remove stops the for-each before it
                            // touches the changed list again.
                            break;
                        }
                    }
                }
                Log.i("ccc", "size:" + historys.size());
                // With ten entries and no match, dropping the last one leaves room for the insert
                // below, e.g. ten stored plus a new id gives ten again. If a match was removed,
                // nine remain and nothing is dropped.
                if (historys.size()==10) {
                    historys.remove(9);
                }
            }
            historys.add(0,new Car(carID, CarName));
            String json = CarJsonParse.getJsonString(historys);
            SpCarConfig.setConfig(context, CarConstants.SP_CAR_CONFIG, CarConstants.SP_CAR_HISTORY, json);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Never returns null: a missing value, a failed parse or any exception all give an empty list,
     * so callers can use size() directly.
     */
    public static ArrayList<Car> getCarHistory(Context context) {
        ArrayList<Car> historys = null;
        try {
            String json = SpCarConfig.getConfig(context, CarConstants.SP_CAR_CONFIG, CarConstants.SP_CAR_HISTORY);
            historys = (ArrayList<Car>) CarJsonParse.parseData(json,new TypeReference<ArrayList<Car>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(historys==null)historys=new ArrayList<>();
        return historys;
    }

    public static boolean clearCarHistory(Context context) {
        try {
            String base64 = FileUtil.getSeriString(new ArrayList<Car>());
            SpCarConfig.setConfig(context, CarConstants.SP_CAR_CONFIG, CarConstants.SP_CAR_HISTORY, base64);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
