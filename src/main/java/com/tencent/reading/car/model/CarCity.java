/*
 * Serializable city record holding ids, a name, a discount flag and a location. Getters wrap the
 * strings in StringUtil.getNonNullString, while isValid checks the raw fields.
 */
package com.tencent.reading.car.model;

import android.text.TextUtils;

import com.tencent.reading.car.utils.StringUtil;

import java.io.Serializable;

/**
* @Description: 地区
*/
public class CarCity implements Serializable {
	/**
	 * An explicit serialVersionUID keeps Java serialisation from deriving one from the class
	 * shape, so stored forms stay readable while compatible changes are made.
	 */
	private static final long serialVersionUID = 2185935751883640277L;

	public String cityid;//城市id
	public String cityname;//城市名字
	public String provinceid;//省份id
	public boolean isDiscount;//优惠
	public String location;
	
	public CarCity() {
		
	}
	
	/**
	 * provinceid stays null, so an instance built this way fails isValid until setProvinceid is
	 * called.
	 */
	public CarCity(String cityid, String cityname) {
		this.cityid = cityid;
		this.cityname = cityname;
	}
	
	public CarCity(String cityid, String cityname, String provinceid) {
		this.cityid = cityid;
		this.cityname = cityname;
		this.provinceid = provinceid;
	}
	
	public String getCityid() {
		return StringUtil.getNonNullString(cityid);
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return StringUtil.getNonNullString(cityname);
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getProvinceid() {
		return StringUtil.getNonNullString(provinceid);
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public boolean isDiscount() {
		return isDiscount;
	}

	public void setDiscount(boolean isDiscount) {
		this.isDiscount = isDiscount;
	}

	public String getLocation() {
		return StringUtil.getNonNullString(location);
	}

	public void setLocation(String location) {
		this.location = location;
	}
	public boolean isValid(){
		// True only when cityid, cityname and provinceid are all non-null and non-empty; location
		// and isDiscount are not checked. For example, new CarCity("1", "A") is invalid, while new
		// CarCity("1", "A", "2") is valid.
		return !TextUtils.isEmpty(this.cityid) && !TextUtils.isEmpty(this.cityname) && !TextUtils.isEmpty(this.provinceid);
	}
	
}
