/*
 * Parcelable model of a car series, whose public fields callers may set directly or through
 * setters. Most string getters wrap the field in StringUtil.getNonNullString, while
 * getActivityInfo returns the raw field. writeToParcel and the private Parcel constructor must
 * keep exactly the same field order, since a Parcel carries no field names. That order is thirteen
 * strings, one float, two ints, then a length and a boolean array.
 */
package com.tencent.reading.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.car.utils.StringUtil;

/**
* @Description: 车系的model
*/
public class Car implements Parcelable{

	public String serialId;
	public String serialName;
	public String brandId;
	public String brandName;
	public String serialPrice;
	public String serialPic;
	public String favorableInfo;
	public String level;
	public String structure;
	public boolean isReduced;
	public boolean isPromote;
	public boolean isHot;
	public boolean isGold;
	public float attentionValue;
	public int view;
	public String manuid;
	public String manuName;
	public String producingArea;
	public int order;


	public int getView() {
		return view;
	}

	public void setView(int view) {
		this.view = view;
	}

	public boolean isPromote() {
		return isPromote;
	}

	public void setPromote(boolean isPromote) {
		this.isPromote = isPromote;
	}

	public String getSerialId() {
		return StringUtil.getNonNullString(serialId);
	}

	public void setSerialId(String serialId) {
		this.serialId = serialId;
	}

	public String getSerialName() {
		return  StringUtil.getNonNullString(serialName);
	}

	public void setSerialName(String serialName) {
		this.serialName = serialName;
	}

	public String getBrandId() {
		return  StringUtil.getNonNullString(brandId);
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return StringUtil.getNonNullString(brandName);
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getSerialPrice() {
		return StringUtil.getNonNullString(serialPrice);
	}

	public void setSerialPrice(String serialPrice) {
		this.serialPrice = serialPrice;
	}

	public boolean isReduced() {
		return isReduced;
	}

	public void setReduced(boolean isReduced) {
		this.isReduced = isReduced;
	}

	public boolean isHot() {
		return isHot;
	}

	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}

	public boolean isGold() {
		return isGold;
	}

	public void setGold(boolean isGold) {
		this.isGold = isGold;
	}

	public String getLevel() {
		return StringUtil.getNonNullString(level);
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getSerialPic() {
		return StringUtil.getNonNullString(serialPic);
	}

	public void setSerialPic(String serialPic) {
		this.serialPic = serialPic;
	}

	public String getStructure() {
		return StringUtil.getNonNullString(structure);
	}

	public void setStructure(String structure) {
		this.structure = structure;
	}

	public String getFavorableInfo() {
		return StringUtil.getNonNullString(favorableInfo);
	}

	public void setFavorableInfo(String favorableInfo) {
		this.favorableInfo = favorableInfo;
	}

	public float getAttentionValue() {
		return attentionValue;
	}

	public void setAttentionValue(float attentionValue) {
		this.attentionValue = attentionValue;
	}

	public Car() {
	}

	/**
	 * Leaves brand, manufacturer, area, structure, activity, attention, view, order and the
	 * promote flag at their defaults. Note that level comes before serialPrice in the parameters.
	 */
	public Car(String serialId, String serialName, String level, String serialPrice, String serialPic, boolean isReduced, boolean isHot, boolean isGold, String favorableInfo) {
		this.serialId = serialId;
		this.serialName = serialName;
		this.serialPrice = serialPrice;
		this.level = level;
		this.serialPic = serialPic;
		this.isReduced = isReduced;
		this.isHot = isHot;
		this.isGold = isGold;
		this.favorableInfo = favorableInfo;
	}

	/**
	 * The parameter order differs from the field order: serialPic comes before serialPrice, and
	 * the flags arrive as isHot, isGold, isReduced. view, order and isPromote are not set here,
	 * and manuId goes to the field manuid.
	 */
	public Car(String serialId, String serialName, String serialPic, String serialPrice, String brandId, String brandName, String manuId,
			   String manuName, String producingArea, String structure,
			   String level, boolean isHot, boolean isGold, boolean isReduced, float attentionValue, String activityInfo, String favorableInfo) {
		this.serialId = serialId;
		this.serialName = serialName;
		this.brandId = brandId;
		this.brandName = brandName;
		this.manuid = manuId;
		this.manuName = manuName;
		this.producingArea = producingArea;
		this.serialPrice = serialPrice;
		this.serialPic = serialPic;
		this.level = level;
		this.structure = structure;
		this.favorableInfo = favorableInfo;
		this.activityInfo = activityInfo;
		this.attentionValue = attentionValue;
		this.isReduced = isReduced;
		this.isHot = isHot;
		this.isGold = isGold;
	}

	/**
	 * Sets only id and name; every other string stays null.
	 */
	public Car(String carID, String carname) {
		this.serialId = carID;
		this.serialName = carname;
	}

	/**
	 * Here too serialPic precedes serialPrice in the parameters.
	 */
	public Car(String serialId, String serialName, String serialPic, String serialPrice) {
		this.serialId = serialId;
		this.serialName = serialName;
		this.serialPrice = serialPrice;
		this.serialPic = serialPic;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	public String getManuid() {
		return StringUtil.getNonNullString(manuid);
	}

	public void setManuid(String manuid) {
		this.manuid = manuid;
	}

	public String getProducingArea() {
		return StringUtil.getNonNullString(producingArea);
	}

	public void setProducingArea(String producingArea) {
		this.producingArea = producingArea;
	}

	public String getManuName() {
		return StringUtil.getNonNullString(manuName);
	}

	public void setManuName(String manuName) {
		this.manuName = manuName;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		// Each write here has a matching read in Car(Parcel) at the same position, so a new field
		// must be inserted at the same point in both.
		dest.writeString(serialId);
		dest.writeString(serialName);
		dest.writeString(brandId);
		dest.writeString(brandName);
		dest.writeString(manuid);
		dest.writeString(manuName);
		dest.writeString(producingArea);
		dest.writeString(serialPrice);
		dest.writeString(serialPic);
		dest.writeString(level);
		dest.writeString(structure);
		dest.writeString(favorableInfo);
		dest.writeString(activityInfo);
		dest.writeFloat(attentionValue);
		dest.writeInt(view);
		dest.writeInt(order);
		// The length is written first so the reader can allocate a matching array before
		// readBooleanArray, which needs an array of the same size.
		dest.writeInt(4);
		// Flags are packed in the order reduced, hot, gold, promote, and read back by index 0 to
		// 3.
		dest.writeBooleanArray(new boolean[]{isReduced, isHot, isGold, isPromote});
	}

	private Car(Parcel in) {
		serialId = in.readString();
		serialName = in.readString();
		brandId = in.readString();
		brandName = in.readString();
		manuid = in.readString();
		manuName = in.readString();
		producingArea = in.readString();
		serialPrice = in.readString();
		serialPic = in.readString();
		level = in.readString();
		structure = in.readString();
		favorableInfo = in.readString();
		activityInfo = in.readString();
		attentionValue = in.readFloat();
		view = in.readInt();
		order = in.readInt();
		// len comes from the writer, which writes 4; the reads of indexes 0 to 3 below rely on at
		// least that many entries.
		int len = in.readInt();
		boolean[] val = new boolean[len];
		in.readBooleanArray(val);
		isReduced = val[0];
		isHot = val[1];
		isGold = val[2];
		isPromote = val[3];
	}
	/**
	 * Required by the Parcelable contract; Android uses it to rebuild Car instances and arrays
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<Car> CREATOR = new Parcelable.Creator<Car>() {
		@Override
		public Car createFromParcel(Parcel in) {
			return new Car(in);
		}

		@Override
		public Car[] newArray(int size) {
			return new Car[size];
		}
	};
	/**
	 * Declared here, but parcelled as the thirteenth string, right after favorableInfo.
	 */
	public String activityInfo;

	public String getActivityInfo() {
		// Unlike the other string getters, this one can return null.
		return activityInfo;
	}

	public void setActivityInfo(String activityInfo) {
		this.activityInfo = activityInfo;
	}

	/**
	 * order travels through the Parcel, but no constructor sets it; only setOrder or direct field
	 * access does.
	 */
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

}
