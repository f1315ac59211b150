/*
 * Parcelable description of a web page to open. It holds the URL and title, the share title, text
 * and image, whether sharing is allowed, and an int source code that starts as
 * START_WEBBROWSER_FROM_UNDEFINE. writeToParcel and the Parcel constructor share one order: five
 * strings, then canShare as an int, then from. Getters wrap the strings in
 * StringUtil.getNonNullString.
 */
package com.tencent.reading.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.car.utils.CarConstants;
import com.tencent.reading.car.utils.StringUtil;

/**
* @Description: 网页信息
*/
public class WebInfo implements Parcelable {
	
	
	/**
	 * All strings start empty, but the setters and the URL constructor can still store null.
	 */
	private String shareTitle= "";//分享标题
	private String title= "";//网页标题
	private String url= "";
	private String shareContent = "";//分享的内容
	private String sharePic = "";//分享的图片链接
	private boolean canShare = false;
	/**
	 * An undefined source is the default for every new instance.
	 */
	private int from = CarConstants.START_WEBBROWSER_FROM_UNDEFINE;
	
	

	/**
	 * Only the URL is set; the other fields keep their initial empty strings and false.
	 */
	public WebInfo(String url) {
		this.url = url;
		this.from = CarConstants.START_WEBBROWSER_FROM_UNDEFINE;
	}
	


	public WebInfo(Parcel in) {
		this.shareTitle = in.readString();
		this.title = in.readString();
		this.url = in.readString();
		this.shareContent = in.readString();
		this.sharePic = in.readString();
		// Only 1 reads back as true; the writer produces 1 or 0.
		this.canShare = in.readInt() == 1;
		this.from = in.readInt();
	}

	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.shareTitle);
		dest.writeString(this.title);
		dest.writeString(this.url);
		dest.writeString(this.shareContent);
		dest.writeString(this.sharePic);
		// A boolean is written as 1 or 0 and decoded by the reader's comparison with 1.
		dest.writeInt(this.canShare ? 1 : 0);
		dest.writeInt(this.from);
	}
	
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
	
	public String getShareTitle() {
		return StringUtil.getNonNullString(this.shareTitle);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return StringUtil.getNonNullString(this.title);
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return StringUtil.getNonNullString(this.url);
	}
	
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	
	public String getShareContent() {
		return StringUtil.getNonNullString(this.shareContent);
	}
	
	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}
	
	public String getSharePic() {
		return StringUtil.getNonNullString(this.sharePic);
	}
	
	/**
	 * Stays false until setCanShare(true) is called.
	 */
	public boolean canShare(){
		return this.canShare;
	}
	
	public void setCanShare(boolean canShare) {
		this.canShare = canShare;
	}
	
	public void setFrom(int from) {
		this.from = from;
	}
	
	public int getFrom() {
		return this.from;
	}

	
	/**
	 * Android uses CREATOR to rebuild instances and arrays from a Parcel through the public Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<WebInfo> CREATOR = new Parcelable.Creator<WebInfo>() {

		@Override
		public WebInfo createFromParcel(Parcel in) {
			return new WebInfo(in);
		}

		@Override
		public WebInfo[] newArray(int size) {
			return new WebInfo[size];
		}

	};
}
