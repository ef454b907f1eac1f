/*
 * Describes a file-load mission: the resource to load and a server URL; the constructor tags it
 * MISSION_FILE so the pool puts it in the file list.
 */
package com.dornetia.beatmastersns.asyncmission;

import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.model.ServerUrl;

public class CFileMissionInfo extends CMissionInfo{
	private CFileResource mFile;
	private ServerUrl mURL;
	
	public CFileMissionInfo(){
		mType = EMissionType.MISSION_FILE;
	}

	public CFileResource getFile() {
		return mFile;
	}

	public void setFile(CFileResource _file) {
		this.mFile = _file;
	}

	public ServerUrl getmURL() {
		return mURL;
	}

	public void setmURL(ServerUrl mURL) {
		this.mURL = mURL;
	}
	
}
