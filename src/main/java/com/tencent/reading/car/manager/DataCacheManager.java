/*
 * Reads and writes the car city list as JSON in a single file under CACHE_CAR_PATH. When that file
 * is missing or unparsable, reading falls back to a bundled asset and copies it into the file.
 * Reading then always passes its result to BaseDataManager.updateCityData, whose server reply
 * later overwrites the file through writeCarCityList.
 */
package com.tencent.reading.car.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.car.api.CarJsonParse;
import com.tencent.reading.car.model.CarCacheModel;
import com.tencent.reading.car.model.CarCity;
import com.tencent.reading.car.utils.CarConstants;
import com.tencent.reading.car.utils.FileUtil;
import com.tencent.reading.car.utils.LogUtil;

import java.io.File;
import java.util.List;
import java.util.TreeMap;

public class DataCacheManager {

	private static String cityListFileName = CarConstants.CACHE_CAR_PATH + "city_list";

	public static boolean writeCarCityList(CarCacheModel<TreeMap<String, List<CarCity>>> carCityList){
		// Returns false for a null model, or when serialisation or the write throws.
		boolean ret = false;
		if(carCityList != null){
			try {
				String temp = JSON.toJSONString(carCityList);
				ret = FileUtil.writeString(cityListFileName, temp, false);
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
		return ret;
	}

	public static CarCacheModel<TreeMap<String, List<CarCity>>> readCarCityList(Context context){
		CarCacheModel<TreeMap<String, List<CarCity>>> temp = null; 
		String content = FileUtil.readString(cityListFileName);
		try {
			if(!TextUtils.isEmpty(content)){
				temp = CarJsonParse.parseCarCityMap(content);
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		// The asset is used whenever the file gave no model, including an empty file or a parse
		// failure.
		if(temp == null){
			try {
				content = FileUtil.readJsonFromAssets(context, "config"+File.separator+"car_city_list.dat");
				if(content != null){
					FileUtil.writeString(cityListFileName, content, false);
					temp = CarJsonParse.parseCarCityMap(content);
				}
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
		// 更新cityData
		BaseDataManager.getInstance().updateCityData(temp);
		return temp;
	}


}
