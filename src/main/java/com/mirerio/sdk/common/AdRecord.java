/*
 * A serializable value object holding one ad's type, timestamp, validity flag,
 * shown/click/load/fail counters and an extras map. RecordCache writes and reads whole instances
 * with Java object streams, so every field is stored and restored together as one file.
 */
package com.mirerio.sdk.common;

import java.io.Serializable;
import java.util.HashMap;

public class AdRecord implements Serializable {

	/**
	 * Declared as a raw HashMap, so any keys and values fit, but serializing a record fails unless
	 * every entry is itself serializable; a null map serializes as null.
	 */
	private HashMap extras;

	private int adType;

	private long timestamp;
	private boolean valid;

	private int shownCount;

	private int clickCount;

	private int loadCount;

	private int failCount;

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setExtras(HashMap extras) {
		this.extras = extras;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setShownCount(int shownCount) {
		this.shownCount = shownCount;
	}

	public int getShownCount() {
		return shownCount;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	public int getClickCount() {
		return clickCount;
	}

	public void setLoadCount(int loadCount) {
		this.loadCount = loadCount;
	}

	public int getLoadCount() {
		return loadCount;
	}

	public void setFailCount(int failCount) {
		this.failCount = failCount;
	}

	public int getFailCount() {
		return failCount;
	}

	public boolean isValid() {
		return valid;
	}

	public HashMap getExtras() {
		return extras;
	}

}
