/*
 * Persists AdRecord objects as serialized files in a per-path directory under the app's files dir
 * and reads one back at random. The constructor sets the shared root, and prepareDir resolves and
 * caches the directory on its first call. writeRecord then consults countFiles and, once ten files
 * exist, isDayChanged before writing to one of ten rotating file names. writeIndex and writeLimit
 * are shared by writeRecord and isDayChanged, and whichever runs first initialises them.
 */
package com.mirerio.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class RecordCache {

	public static final Integer EVENT_CODE_1 = 1;
	public static final Integer EVENT_CODE_6 = 6;
	public static final Integer EVENT_CODE_19 = 19;

	public static final Integer EVENT_CODE_92 = 92;
	public static final Integer EVENT_CODE_93 = 93;
	public static final Integer EVENT_CODE_94 = 94;
	public static final Integer EVENT_CODE_95 = 95;
	public static final Integer EVENT_CODE_96 = 96;
	public static final Integer EVENT_CODE_97 = 97;
	public static final Integer EVENT_CODE_98 = 98;

	public static final Integer EVENT_CODE_90 = 90;

	public static final Integer EVENT_CODE_100 = 100;
	public static final Integer EVENT_CODE_101 = 101;
	public static final Integer EVENT_CODE_106 = 106;

	public static final Integer EVENT_CODE_103 = 103;

	public static final Integer EVENT_CODE_109 = 109;

	/**
	 * Static, so every instance shares the root set by the latest constructor call; it is null
	 * when the files dir could not be resolved, which makes prepareDir fail.
	 */
	private static String cacheRoot;

	public SharedPreferences prefs;

	private SharedPreferences preloadPrefs;

	private File cacheDir;

	/**
	 * Starts true so the first isDayChanged call checks a file date; once it becomes false,
	 * nothing in this class sets it back to true.
	 */
	private boolean dayChanged = true;

	/**
	 * Cached file count; the value 10 is treated as final, so once it is reached the directory is
	 * no longer listed.
	 */
	private int fileCount = 0;

	private int writeIndex = -1;

	private int writeLimit = -1;

	public RecordCache(Context application) {

		if (prefs == null) {
			prefs = application.getSharedPreferences("", Context.MODE_PRIVATE);
		}

		try {
			if (cacheDir == null) {
				cacheRoot = application.getFilesDir().getPath() + "";
			}
		} catch (Exception e1) {
			cacheRoot = null;
		}

	}

	/**
	 * Only when external storage is mounted does this build the path, create the two parent
	 * candidates and the target directory if they are missing, and log each mkdir result;
	 * otherwise it returns null. The path is returned even if creation failed.
	 */
	public static String ensureExternalCacheDir() {

		String externalCacheDir = null;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			externalCacheDir = Environment.getExternalStorageDirectory()
					.getPath()
					+ "";

			File targetDir = new File(externalCacheDir);

			if (!targetDir.exists()) {

				File parentDir1 = new File(Environment
						.getExternalStorageDirectory().getPath()
						+ "");

				if (!parentDir1.exists()) {

					boolean result = parentDir1.mkdir();

					Logger
							.error(new StringBuilder("Create cache dir : ")
									.append(parentDir1.getPath()).append(
											result ? "" : " failed")
									.toString());
				}

				File parentDir2 = new File(Environment
						.getExternalStorageDirectory().getPath()
						+ "");

				if (!parentDir2.exists()) {

					boolean result = parentDir2.mkdir();

					Logger
							.error(new StringBuilder("Create cache dir : ")
									.append(parentDir2.getPath()).append(
											result ? "" : " failed")
									.toString());

				}

				boolean result = targetDir.mkdir();

				Logger.error(new StringBuilder("Create cache dir ").append(
						targetDir.getPath()).append(result ? "" : " failed")
						.toString());

			}

		}

		return externalCacheDir;
	}

	/**
	 * A new formatter is built per call because SimpleDateFormat is not thread-safe; day-level
	 * text makes two times on the same calendar day compare equal.
	 */
	public static String formatDate(Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		return dateFormat.format(date);
	}

	/**
	 * Created lazily once; both branches of the mode expression pass MODE_PRIVATE.
	 */
	public SharedPreferences getPreloadPrefs(Context context) {
		if (preloadPrefs == null) {
			preloadPrefs = context.getSharedPreferences(
					"Preload_SP",
					(context.MODE_PRIVATE == 0) ? context.MODE_PRIVATE
							: context.MODE_PRIVATE);
		}
		return preloadPrefs;
	}

	/**
	 * Picks a random number below the file count and opens the file with that name, so with k
	 * files only the names 0 to k-1 are candidates. A missing or unreadable file is logged and
	 * yields null, as does an empty directory.
	 */
	public AdRecord readRecord(String path) {

		AdRecord record = null;

		FileInputStream fis = null;

		ObjectInputStream ois = null;

		if (prepareDir(path, true)) {

			try {

				int count = cacheDir.listFiles().length;

				if (count == 0) {
					return null;
				}

				Random ran = new Random();

				int i = ran.nextInt(count);

				String fileName = i + "";

				File file = new File(cacheDir.getPath(), fileName);

				fis = new FileInputStream(file);

				ois = new ObjectInputStream(fis);

				record = (AdRecord) ois.readObject();

			} catch (Exception e) {

				Logger.warn("An error occured while backup AD record...");

			} finally {

				try {

					fis.close();

					ois.close();

				} catch (Exception e) {

					Logger.warn("An error occured while backup AD record...");
				}

			}

		}

		return record;
	}

	public void writeRecord(AdRecord record, String path) {

		FileOutputStream fos = null;

		ObjectOutputStream oos = null;

		if (prepareDir(path, true)) {

			int count = countFiles();

			if (count != -1) {

				// Below ten files a write always proceeds; at ten or more it proceeds only when
				// isDayChanged reports that the sampled file was last modified on an earlier day.
				if (count < 10 || isDayChanged()) {

					try {
						if (writeIndex == -1) {

							writeIndex = cacheDir.listFiles().length;
						}

						if (writeLimit == -1) {

							writeLimit = writeIndex + 10;
						}

						// Example: with 3 files present, writeIndex starts at 3 and writeLimit at
						// 13. Names 3 to 9 and then 0, 1, 2 are written, and later calls on this
						// instance write nothing.
						if (writeIndex < writeLimit) {

							// file names rotate through 0..9
							String fileName = writeIndex % 10 + "";

							writeIndex++;

							File file = new File(cacheDir.getPath(), fileName);

							fos = new FileOutputStream(file);

							oos = new ObjectOutputStream(fos);

							oos.writeObject(record);
						}

					} catch (Exception e) {

						Logger.warn("An error occured while backup AD record...");

					} finally {

						try {

							oos.close();

							fos.close();

						} catch (Exception e) {

							Logger.warn("An error occured while backup AD record...");

						}
					}
				}

			}

		}

	}

	/**
	 * Only the first successful call builds the directory from cacheRoot plus path. After that it
	 * returns true whatever path or create flag is passed.
	 */
	public boolean prepareDir(String path, boolean create) {

		if (cacheDir == null) {
			try {

				if (cacheRoot == null) {

					return false;
				}

				cacheDir = new File(cacheRoot + path + "/");

				if (!cacheDir.exists()) {
					if (create) {

						cacheDir.mkdirs();

					} else {

						return false;
					}
				}

			} catch (Exception e) {

				return false;
			}
		}

		return true;

	}

	/**
	 * Returns -1 when listing fails, for example while cacheDir is null. That failure also sets
	 * fileCount to 10, so the next call returns 10 without listing.
	 */
	public int countFiles() {

		int count = -1;

		try {
			if (fileCount == 10) {

				count = fileCount;

			} else {

				fileCount = cacheDir.listFiles().length;

				count = fileCount;

			}

		} catch (Exception e) {

			fileCount = 10;

		}

		return count;
	}

	/**
	 * Samples the directory entry at index writeLimit - 11 and compares its last-modified day with
	 * today. Example: with both indices unset, writeIndex becomes 10 and writeLimit 20, so entry 9
	 * is checked. Any failure, such as having fewer entries, sets the flag to false. listFiles
	 * guarantees no order.
	 */
	public boolean isDayChanged() {

		try {
			if (dayChanged) {

				if (writeIndex == -1) {

					writeIndex = 10;
				}

				if (writeLimit == -1) {

					writeLimit = writeIndex + 10;
				}

				File preFile = cacheDir.listFiles()[writeLimit - 10 - 1];

				Date preFileCreateDate = new Date(preFile.lastModified());

				String fileLastModifiedTime = formatDate(preFileCreateDate);

				String curDate = formatDate(new Date());

				dayChanged = !fileLastModifiedTime.equals(curDate);
			}
		} catch (Exception e) {

			dayChanged = false;

		}

		return dayChanged;

	}

}
