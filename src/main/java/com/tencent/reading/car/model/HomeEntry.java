/*
 * Parcelable entry with a display name, an ename, an icon URL, an int resource id, a target URL
 * and title, and sharing text and image. writeToParcel writes seven strings followed by resId. The
 * protected Parcel constructor, called through CREATOR, reads them back in the same order, so the
 * two lists must change together. String getters wrap the fields in StringUtil.getNonNullString.
 */
package com.tencent.reading.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.car.utils.StringUtil;

public class HomeEntry implements Parcelable {

	public String name;
	public String ename;
	public String iconUrl;
	public String url;
	public String title;
	public String sharePic;
	public String shareContent;

	public void setName(String name) {
		this.name = name;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Sets the int field declared further down, which is the last value parcelled.
	 */
	public void setResId(int resId) {
		this.resId = resId;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return StringUtil.getNonNullString(name);
	}

	public String getEname() {
		return StringUtil.getNonNullString(ename);
	}

	public String getIconUrl() {
		return StringUtil.getNonNullString(iconUrl);
	}

	public String getShareContent() {
		return StringUtil.getNonNullString(shareContent);
	}

	public String getSharePic() {
		return StringUtil.getNonNullString(sharePic);
	}

	public String getTitle() {
		return StringUtil.getNonNullString(title);
	}

	public String getUrl() {
		return StringUtil.getNonNullString(url);
	}

	/**
	 * Returns 0 when never set, the default for an int field.
	 */
	public int getResId() {
		return resId;
	}

	/**
	 * Declared after the methods, but written after shareContent in writeToParcel.
	 */
	public int resId;



	public HomeEntry() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is name, ename, iconUrl, url, title, sharePic, shareContent, then resId. Null
		// strings survive the round trip as null.
		dest.writeString(this.name);
		dest.writeString(this.ename);
		dest.writeString(this.iconUrl);
		dest.writeString(this.url);
		dest.writeString(this.title);
		dest.writeString(this.sharePic);
		dest.writeString(this.shareContent);
		dest.writeInt(this.resId);
	}

	/**
	 * Protected rather than private, so subclasses can reuse the same read order.
	 */
	protected HomeEntry(Parcel in) {
		this.name = in.readString();
		this.ename = in.readString();
		this.iconUrl = in.readString();
		this.url = in.readString();
		this.title = in.readString();
		this.sharePic = in.readString();
		this.shareContent = in.readString();
		this.resId = in.readInt();
	}

	/**
	 * Android uses CREATOR to rebuild entries and arrays from a Parcel.
	 */
	public static final Creator<HomeEntry> CREATOR = new Creator<HomeEntry>() {
		@Override
		public HomeEntry createFromParcel(Parcel source) {
			return new HomeEntry(source);
		}

		@Override
		public HomeEntry[] newArray(int size) {
			return new HomeEntry[size];
		}
	};
}
