/*
 * Holds string event IDs for the car pages, each value identical to its constant name.
 */
package com.tencent.reading.car.api;

public class EventId {

	public static final String QQCAR_SERIALPAGE_COUNT = "QQCAR_SERIALPAGE_COUNT";
	public static final String QQCAR_CARBTN_CLICKNUM = "QQCAR_CARBTN_CLICKNUM";
	public static final String QQCAR_STATIC_WHOLE_USERS = "QQCAR_STATIC_WHOLE_USERS";
	
	public static final String QQCAR_CAR_STORE_CLICKNUM = "QQCAR_CAR_STORE_CLICKNUM";
    public static final String QQCAR_SELECTCAR_BUTTON_CLICKNUM = "QQCAR_SELECTCAR_BUTTON_CLICKNUM";
    /**
     * SEARCHBUTTON and SEARCH_BUTTON differ only by an underscore and are separate IDs.
     */
    public static final String QQCAR_SEARCHBUTTON_CLICKNUM = "QQCAR_SEARCHBUTTON_CLICKNUM";
    public static final String QQCAR_SEARCH_BUTTON_CLICKNUM = "QQCAR_SEARCH_BUTTON_CLICKNUM";
    public static final String QQCAR_DISCNT_BUTTON_CLICKNUM = "QQCAR_DISCNT_BUTTON_CLICKNUM";
	
	// 搜索相关的IDs
	public static final String QQCAR_KEY_RECENTBROWSE_COUNT = "QQCAR_KEY_RECENTBROWSE_COUNT";
	public static final String QQCAR_KEY_BOXSEARCH_COUNT = "QQCAR_KEY_BOXSEARCH_COUNT";
	public static final String QQCAR_KEY_BOXINPUT_CLICKNUM = "QQCAR_KEY_BOXINPUT_CLICKNUM";
	public static final String QQCAR_KEY_SEARCHPAGE_TIMELENGTH = "QQCAR_KEY_SEARCHPAGE_TIMELENGTH";

}
