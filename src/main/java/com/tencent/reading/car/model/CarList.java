package com.tencent.reading.car.model;

import java.util.List;

/**
 * One page of car series search results; total is the whole count, sent as a string.
 */
public class CarList {

	/**
	 * This is the whole count, not the size of data; parse it before doing arithmetic.
	 */
	private String total;
	private List<Car> data;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<Car> getData() {
		return data;
	}

	public void setData(List<Car> data) {
		this.data = data;
	}
}
