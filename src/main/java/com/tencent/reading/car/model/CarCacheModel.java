package com.tencent.reading.car.model;

/**
 * Cached server data with its version and the time it was stored.
 */
public class CarCacheModel<T> {

	private String version;
	/**
	 * Time the data was stored, as given by the writer; nothing here sets or checks it.
	 */
	private long updateTime;
	/**
	 * The cached payload; its type is fixed by the caller's T and is not checked here.
	 */
	private T data;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
