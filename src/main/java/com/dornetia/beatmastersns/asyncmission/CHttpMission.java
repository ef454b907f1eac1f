/*
 * Holds HTTP mission data: two separate Properties fields and a file name, each with a plain
 * getter and setter; unlike CHttpMissionInfo it sets no mission type itself.
 */
package com.dornetia.beatmastersns.asyncmission;

import java.util.Properties;

public class CHttpMission extends CMissionInfo{
	private Properties mParam;
	private Properties mParams;
	private String mFileName;


	public Properties getmParam() {
		return mParam;
	}

	public void setmParam(Properties _param) {
		this.mParam = _param;
	}

	public String getmFileName() {
		return mFileName;
	}

	public void setmFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	public Properties getParams() {
		return mParams;
	}

	public void setParams(Properties mParams) {
		this.mParams = mParams;
	}
	
}
