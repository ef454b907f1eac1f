package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the Play expansion downloader library's file helpers (the library can't be had): the expansion
 * file's name and the place where the store puts it, <external storage>/Android/obb/<package>/.
 */
public class Helpers {
	/** "main.<version>.<package>.obb" (or "patch..."). */
	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	public static String generateSaveFileName(Context c, String fileName) {
		return Environment.getExternalStorageDirectory() + "/Android/obb/" + c.getPackageName() + "/" + fileName;
	}

	/** The file is there with the given size; a size of 0 (not known) asks only that it is there. */
	public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
		File file = new File(generateSaveFileName(c, fileName));
		if (!file.exists())
			return false;
		if (fileSize == 0 || file.length() == fileSize)
			return true;
		if (deleteFileOnMismatch)
			file.delete();
		return false;
	}
}
