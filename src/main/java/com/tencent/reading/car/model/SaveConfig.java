/*
 * Plain holder of int filter codes, integer and float price bounds, a total count and a configs
 * string, with no behaviour of its own.
 */
package com.tencent.reading.car.model;

public class SaveConfig {

	public int displace;
	public int inletway;
	public int fuel;
	public int seatnum;
	public int driver;
	public int transmission;
	public int country;
	public int level;
	public int lowPrice;
	public int highPrice;
	public float lowPriceX;
	public float highPriceX;
	public int total;

	public String configs;
}
