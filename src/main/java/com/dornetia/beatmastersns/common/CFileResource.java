/*
 * Describes a file resource: its server URL, where it is stored (assets, internal storage or SD
 * card), whether it is temporary, and its path. Other code uses these to build a full path on
 * disk, derive names and directories, check existence and delete. Temporary files live under a
 * .temperary directory and others under .resources, both below the chosen storage root. mPath is
 * appended to that root without a separator, so it is expected to start with a slash.
 */
package com.dornetia.beatmastersns.common;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.model.ServerUrl;
import com.dornetia.beatmastersns.util.Tools;

import java.io.File;

public class CFileResource {

	public static final byte ADDRESS_TYPE_ASSETS = 0;
	public static final byte ADDRESS_TYPE_INTERNAL = 1;
	public static final byte ADDRESS_TYPE_SDCARD = 2;

	public ServerUrl mURL;
	public int mAddressType;
	public long mResourceId;
	public int mResourceType;
	public String mPath;// asset path, or path relative to the storage
						// resource directory
	public String mNote;
	public int mWidth;
	public int mHeight;
	public long mLength;
	public boolean mIsTemperary;
	public boolean mIsDownLoad;
	// resource types
	public final static int FILE_BITMAP = 1;
	public final static int FILE_STREAM = 2;
	public final static int FILE_APNG_ANIMATION = 3;
	public final static int FILE_ACHIEVE_PERSENT = 4;
	public final static int FILE_DOWNLOAD = 5;
	public final static int FILE_ZIP = 6;
	public final static int FILE_MP3 = 7;

	public final static byte LOCAL_NO_EXIST = 0;
	public final static byte LOCAL_FILE_EXIST = 1;
	public final static byte LOCAL_DIRECTORY_EXIST = 3;

	public CFileResource() {

	}

	/**
	 * Copies identity and location only; note, size, length and download flag keep their defaults.
	 * _file.mPath must not be null.
	 */
	public CFileResource(CFileResource _file) {
		mURL = _file.mURL;
		mResourceType = _file.mResourceType;
		mAddressType = _file.mAddressType;
		mPath = new String(_file.mPath);
		mIsTemperary = _file.mIsTemperary;
		mResourceId = _file.mResourceId;
	}

	/**
	 * Temporary URLs are forced to internal storage; otherwise mAddressType stays 0, which is
	 * ADDRESS_TYPE_ASSETS.
	 */
	public CFileResource(ServerUrl _url) {
		mURL = _url;
		mIsTemperary = mURL.isTemperary();
		if (mIsTemperary) {
			mAddressType = ADDRESS_TYPE_INTERNAL;
		}
	}

	public String getFullPath() {
		String full_path = null;

		// Asset paths are returned as they are. Any address type other than assets or internal
		// falls to the external branch.
		if (mAddressType == ADDRESS_TYPE_ASSETS) {
			full_path = mPath;
		} else if (mAddressType == ADDRESS_TYPE_INTERNAL) {
			String root = CDataManager.mFileService.getInternalStorageDir();
			if (mIsTemperary) {
				root += "/.temperary";
			} else {
				root += "/.resources";
			}
			// Example: internal, not temporary, mPath /img/a.png gives the internal dir followed
			// by /.resources/img/a.png.
			full_path = root + mPath;
		} else {
			String root = CDataManager.mFileService.getExternStorageDir();
			if (mIsTemperary) {
				root += "/.temperary";
			} else {
				root += "/.resources";
			}
			full_path = root + mPath;
		}
		return full_path;
	}

	public String getDirectoryUserTheFile() {
		String full_path = getFullPath();
		// Falls back to mPath when no full path was produced.
		if (full_path == null) {
			return Tools.getFileNameWithoutSuffix(mPath);
		} else {
			return Tools.getFileNameWithoutSuffix(full_path);
		}
	}

	public String getFileName() {
		// Example: /img/cover.png has its slash at 4 and its dot at 10, giving cover. A dot must
		// follow the last slash.
		int last_dot_pos = mPath.lastIndexOf(".");
		int slash_pos = mPath.lastIndexOf("/");
		return mPath.substring(slash_pos + 1, last_dot_pos);
	}

	public int isFileExist() {
		String full_path = getFullPath();
		File file = new File(full_path);
		// File.exists is also true for directories; LOCAL_DIRECTORY_EXIST is never returned here.
		if (file.exists()) {
			return LOCAL_FILE_EXIST;
		}
		return LOCAL_NO_EXIST;
	}

	public ServerUrl getURL() {
		return mURL;
	}

	/**
	 * Copies location fields but not the resource type or dimensions.
	 */
	public void setResource(CFileResource _source) {
		this.mResourceId = _source.mResourceId;
		this.mURL = _source.mURL;
		this.mAddressType = _source.mAddressType;
		this.mPath = _source.mPath;
		this.mNote = _source.mNote;
		this.mIsTemperary = _source.mIsTemperary;
	}

	public int getResourceType() {
		return mResourceType;
	}

	public void setResourceType(int _type) {
		mResourceType = _type;
	}

	public String getBaseDirectory() {
		// Example: /img/cover.png gives /img/ with its trailing slash; a path without a slash
		// gives an empty string.
		int pos = mPath.lastIndexOf("/");
		if (pos >= 0) {
			return mPath.substring(0, pos + 1);
		}
		return "";
	}

	public boolean deleteFile() {
		boolean ret = false;
		// Asset files and unknown address types are never deleted, and report false.
		switch (mAddressType) {
		case ADDRESS_TYPE_ASSETS:
			break;
		case ADDRESS_TYPE_INTERNAL:
		case ADDRESS_TYPE_SDCARD: {
			File file = new File(getFullPath());
			ret = file.delete();
		}
			break;
		default:
			break;
		}

		return ret;
	}

	public String getBaseFileName() {
		// With no slash, pos is -1 and the whole mPath is returned.
		int pos = mPath.lastIndexOf("/");
		return mPath.substring(pos + 1);
	}
}
