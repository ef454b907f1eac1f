package com.dornetia.beatmastersns.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import com.dornetia.beatmastersns.asyncmission.CFileMissionInfo;
import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.model.CDataManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files of the game: streams from the assets or from the storage by a CFileResource's address type, asynchronous
 * loads through the mission pool (the Handler gets message 1003), and snapshots of views.
 */
public class CFileService {
	private static final CFileService mFileService = new CFileService();

	private CFileService() {
	}

	public static CFileService instance() {
		return mFileService;
	}

	public String getInternalStorageDir() {
		return CDataManager.mDataDir;
	}

	public String getExternStorageDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public boolean isFileExist(CFileResource _file) {
		return _file.isFileExist() != CFileResource.LOCAL_NO_EXIST;
	}

	/** An open stream on the resource, or null when it can't be opened. */
	public InputStream getInputStreamFromPath(CFileResource _file) {
		try {
			if (_file.mAddressType == CFileResource.ADDRESS_TYPE_ASSETS) {
				return CDataManager.mResource.getAssets().open(_file.mPath);
			}
			return new FileInputStream(_file.getFullPath());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void getResourceAsync(CFileResource _file, Handler _handler) {
		CFileMissionInfo mission = new CFileMissionInfo();
		mission.setFile(_file);
		mission.addClient(_handler);
		CDataManager.mMissionPool.addMission(mission);
	}

	/** Draws the view into a PNG file, which the sharing screen reads when it sends; returns its path, or null. */
	public String snapshot(View _view) {
		Bitmap bitmap = Bitmap.createBitmap(_view.getWidth(), _view.getHeight(), Bitmap.Config.ARGB_8888);
		_view.draw(new Canvas(bitmap));
		File file = new File(getInternalStorageDir() + "/.temperary/snapshot_" + System.currentTimeMillis() + ".png");
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			bitmap.recycle();
		}
		return file.getAbsolutePath();
	}
}
