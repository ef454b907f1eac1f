package com.dornetia.beatmastersns.asyncmission;

import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.common.EURL;

public class CFileMissionInfo extends CMissionInfo{
	private CFileResource mFile;
	private EURL mURL;
	
	public CFileMissionInfo(){
		mType = EMissionType.MISSION_FILE;
	}

	public CFileResource getFile() {
		return mFile;
	}

	public void setFile(CFileResource mFilePath) {
		this.mFile = mFilePath;
	}

	public EURL getmURL() {
		return mURL;
	}

	public void setmURL(EURL mURL) {
		this.mURL = mURL;
	}
	
}
