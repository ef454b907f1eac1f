package com.dornetia.beatmastersns.common;

/**
 * Holds whether an update is available and its link, with plain getters and setters and no logic.
 */
public class CUpdateData {
	
	private boolean mIsUpdate;
	private String mUpdateLink; 

	public boolean ismIsUpdate() {
		return mIsUpdate;
	}

	public void setmIsUpdate(boolean mIsUpdate) {
		this.mIsUpdate = mIsUpdate;
	}

	public String getmUpdateLink() {
		return mUpdateLink;
	}

	public void setmUpdateLink(String mUpdateLink) {
		this.mUpdateLink = mUpdateLink;
	}

	
	
}
