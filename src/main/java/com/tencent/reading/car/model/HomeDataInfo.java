/*
 * Holds the list of entries shown at the top of the channel, set and read as one list.
 */
package com.tencent.reading.car.model;

import java.util.ArrayList;

/**
 * 首页数据：频道头部的入口
 */
public class HomeDataInfo {

	private ArrayList<HomeEntry> entryModel;

	public ArrayList<HomeEntry> getEntryModel() {
		return entryModel;
	}

	public void setEntryModel(ArrayList<HomeEntry> entryModel) {
		this.entryModel = entryModel;
	}
}
