/*
 * Process-wide singleton that refreshes the cached car city list from the server. DataCacheManager
 * hands it the model it loaded, and updateCityData decides whether that model is stale. If it is
 * stale, an asynchronous request starts with this object as the callback. onHttpRecvOK then parses
 * a successful reply and writes it back through DataCacheManager.
 */
package com.tencent.reading.car.manager;

import android.text.TextUtils;

import com.tencent.reading.car.api.CarJsonParse;
import com.tencent.reading.car.api.HttpTag;
import com.tencent.reading.car.helper.RequestHelper;
import com.tencent.reading.car.model.CarCacheModel;
import com.tencent.reading.car.model.CarCity;
import com.tencent.reading.car.utils.CarConstants;
import com.tencent.reading.dynamicload.bridge.DLPluginHelper;
import com.tencent.reading.dynamicload.bridge.http.DLHttpCode;
import com.tencent.reading.dynamicload.bridge.http.DLHttpDataRequest;
import com.tencent.reading.dynamicload.bridge.http.DLHttpDataResponse;

import java.util.List;
import java.util.TreeMap;

public class BaseDataManager implements DLHttpDataResponse{

	private static BaseDataManager mInstance = null;

	private BaseDataManager(){

	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized BaseDataManager getInstance() {
		if (mInstance == null) {
			mInstance = new BaseDataManager();
		}
		return mInstance;
	}




	//更新cityData
	public void updateCityData(CarCacheModel<TreeMap<String, List<CarCity>>> oldCarCityMap) {
		// A refresh is sent when there is no model, no data, an empty version, or an update time
		// more than CACHE_MIN_TIME milliseconds old. Otherwise nothing is sent.
		if(oldCarCityMap == null || oldCarCityMap.getData() == null || TextUtils.isEmpty(oldCarCityMap.getVersion())
				|| System.currentTimeMillis() - oldCarCityMap.getUpdateTime() > CarConstants.CACHE_MIN_TIME){
			// The stored version goes to the server; "0" is used only when there is no model at
			// all.
			final String version = oldCarCityMap != null ? oldCarCityMap.getVersion(): "0";
			DLHttpDataRequest request = RequestHelper.getCarCityList(version);
			DLPluginHelper.startHttpDataRequset(request, this);
		}			

	}


	@Override
	public void onHttpRecvOK(DLHttpDataRequest r, String serAllStr) {
		// A null tag becomes empty and so matches no tag.
		String tag = r.getTag() == null? "":r.getTag();
		if(HttpTag.CAR_CITY_LIST.equals(tag)){
			if(!TextUtils.isEmpty(serAllStr)){
				CarCacheModel<TreeMap<String, List<CarCity>>> temp = CarJsonParse.parseServerCarCityMap(serAllStr);
				if(temp != null){
					// An empty body or a reply that parses to null leaves the cache file
					// unchanged.
					DataCacheManager.writeCarCityList(temp);
				}
			}
		}
	}


	/**
	 * Cancellations and errors are ignored, so the existing cached list stays in place until the
	 * next updateCityData call.
	 */
	@Override
	public void onHttpRecvCancelled(DLHttpDataRequest request) {

	}

	@Override
	public void onHttpRecvError(DLHttpDataRequest request, DLHttpCode code,
			String msg) {

	}

}
