/*
 * Describes an HTTP request mission; both constructors set MISSION_HTTP so the pool routes it by
 * URL, and it carries request parameters and a local file name.
 */
package com.dornetia.beatmastersns.asyncmission;

import java.util.Properties;

public class CHttpMissionInfo extends CMissionInfo{
	private Properties mParam;
	/**
	 * CFileProcesser sets this to the resource's full local path for downloads.
	 */
	private String mFileName;

	public CHttpMissionInfo(){
		mType = EMissionType.MISSION_HTTP;
	}
	
	public CHttpMissionInfo(long _mission_id){
		super(_mission_id);
		mType = EMissionType.MISSION_HTTP;
	}


	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	public Properties getParam() {
		return mParam;
	}

	public void setParam(Properties mParam) {
		this.mParam = mParam;
	}
	
}
