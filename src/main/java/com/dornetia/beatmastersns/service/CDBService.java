/*
 * Manages the game's SQLite database file in internal storage through a single shared handle. On
 * first run, init copies the bundled database out of the assets. On later runs it reads the
 * key/value table refrence for the stored version and the intact flag, and upgrades when the
 * version is below DB_VISION. The upgrade backs up score rows, copies the asset database over the
 * file again, and writes the scores back. Callers must open the handle with openDB before query or
 * exec, and must pass every cursor from query to releaseCursor so that the open-cursor count stays
 * balanced.
 */
package com.dornetia.beatmastersns.service;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.common.CUserScore;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

public class CDBService extends CDataService {

	public static final String log = "CDBService";

	/**
	 * Target version, compared with the "vision" value stored in the refrence table.
	 */
	public static final int DB_VISION = 1;

	private static CDBService mDBService = new CDBService();

	SQLiteDatabase mDBHandle;

	/**
	 * Counts cursors handed out by query and not yet given to releaseCursor; a nonzero count is
	 * logged on the next query.
	 */
	private static int mCursorCount = 0;

	public static CDBService instance() {
		return mDBService;
	}

	private CDBService() {
	}

	private String mDBPath;
	private SQLiteDatabase mDataBase;

	public void init() {
		CFileService fileService = CFileService.instance();
		String internalPath = fileService.getInternalStorageDir();
		// mDBPath must be set here before copyDatabase or openDB run, since both read it.
		mDBPath = internalPath + "/database/beatmastersns.db";

		File dbFile = new File(mDBPath);
		if (dbFile.exists() == false) {
			// 首次复制数据库
			copyDatabase(dbFile);

		} else {
			
			updateDatabase(dbFile);

		}
	}

	private void updateDatabase(File _dbFile) {
		CDataManager.mDBService.openDB(SQLiteDatabase.OPEN_READWRITE);
		Hashtable<String, String> intact_config = new Hashtable<String, String>();
		String sql = "select * from refrence";
		Cursor cursor = query(sql);
		if (cursor != null) {
			// An empty table leaves intact_config empty, so the version falls back to 0 and the
			// intact flag to false.
			if (cursor.getCount() == 0) {
				releaseCursor(cursor);
			} else

			{
				while (cursor.moveToNext()) {
					String key = null;
					String value = null;
					key = cursor.getString(0);
					value = cursor.getString(1);
					intact_config.put(key, value);
				}
				releaseCursor(cursor);
			}
		}

		String curVisionText = intact_config.get("vision");
		String intactString = intact_config.get("intact");
		
		// A missing "vision" key counts as version 0, which is below DB_VISION (1), so the upgrade
		// runs.
		int curVision = curVisionText == null ? 0 :Integer.valueOf(curVisionText) ;

		if (intactString == null) {
			BeatMasterSNSApp.isIntact = false;
		} else {
			// Only the text "1" gives true; any other number gives false.
			BeatMasterSNSApp.isIntact = Integer.valueOf(intactString) == 1 ? true
					: false;
		}
		
		onUpgrade(_dbFile, curVision, DB_VISION);

	}

	/**
	 * 当前数据库版本低于目标版本时升级
	 * 
	 * @param _curDBVision  当前数据库版本
	 * @param _targetDBVision 目标数据库版本
	 */
	private void onUpgrade( File _dbFile, int _curDBVision, int _targetDBVision) {
		
		// Example: a stored version of 0 with target 1 runs the upgrade; a stored version of 1
		// leaves the file untouched.
		if (_curDBVision < _targetDBVision) {
			if (_targetDBVision == DB_VISION) {
				// 升级游戏成绩数据模式
				// 备份数据
				ArrayList<CUserScore> scores = new ArrayList<CUserScore>();
				// Columns are read by position: 0 record id, 1 uid, 2 song id, then level, combo,
				// miss, correct, score and records.
				String sql = "select * from musicscore where songid in (130001,130005)";
				Cursor cursor = query(sql);
				if (cursor != null) {
					int rowCount = cursor.getCount();
					Log.v(this.getClass().getName(), "Cursor数量："+ rowCount);
					while (cursor.moveToNext()) {
						CUserScore score = new CUserScore();
						score.setmScoreId(cursor.getInt(0));
						score.setmUid(cursor.getString(1));
						int songid = cursor.getInt(2);

						// Scores stored under song 130005 are written back under 130004.
						if (songid == 130005) {
							songid = 130004;
						}

						score.setmSongId(songid);
						score.setmPlayLevel(cursor.getInt(3));
						score.setmCombo(cursor.getInt(4));
						score.setmMiss(cursor.getInt(5));
						score.setmCorrect(cursor.getFloat(6));
						score.setmScore(cursor.getInt(7));
						score.setmRecords(cursor.getString(8));
						scores.add(score);
					}
					
					releaseCursor(cursor);
				}
				
				// 从安装包中拷贝新版本 (the open handle is closed first: saveScore reopens it on the copy)
				closeDB();
				// The copy overwrites the whole file, so the scores must be read into memory
				// before this line.
				copyDatabase(_dbFile);
				// 写入备份数据
				for(CUserScore score : scores){
					 saveScore(score);
				}

			}

		}
	}

	// 保存用户成绩
	public void saveScore(CUserScore _score) {
		int scoreId = _score.getmScoreId();
		int songId = _score.getmSongId();
		int playLevel = _score.getmPlayLevel();
		int combo = _score.getmCombo();
		int miss = _score.getmMiss();
		float correct = _score.getmCorrect();
		int score = _score.getmScore();
		String records = _score.getmRecords();

		// Numbers are concatenated into the SQL, while records is bound as the one parameter; uid
		// is always written as 0. REPLACE deletes any row that clashes on a unique key before
		// inserting.
		String sql = "replace into musicscore(recordid,uid,songid,playlevel,combo,miss,correct,score,records) values ("
				+ scoreId
				+ ",0,"
				+ songId
				+ ","
				+ playLevel
				+ ","
				+ combo
				+ ","
				+ miss
				+ ","
				+ correct
				+ ","
				+ score
				+ ",?)";

		CDataManager.mDBService.openDB(SQLiteDatabase.OPEN_READWRITE);
		// records 以绑定参数写入
		ArrayList<Object[]> paras = new ArrayList<Object[]>();
		paras.add(new Object[] { records });
		CDataManager.mDBService.exec(sql, paras);

	}

	public void copyDatabase( File _dbFile) {

		AssetManager am = CDataManager.mResource.getAssets();

		// The flag is set before the copy starts, so it is true even if the copy then throws.
		BeatMasterSNSApp.mFirstCopy = true;

		try {
			File dir = new File(_dbFile.getParent());
			dir.mkdirs(); // 能创建多级目录
			InputStream is = am.open("database/beatmastersns.db");
			// Writes to mDBPath; _dbFile is used only to create the parent directories.
			OutputStream fos = new FileOutputStream(mDBPath);
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = is.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
			}
			is.close();
			fos.flush();
			fos.close();
			Log.v(log, "copy db from assert to internal storage!");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStatusChange(CMissionInfo mission) {

	}

	@Override
	public boolean update() {
		return false;
	}

	@Override
	public boolean sync() {
		return false;
	}

	public boolean openDB(int attribute) {
		// An already open handle is kept as it is, so the attribute passed in has no effect until
		// the handle is closed.
		if (mDBHandle == null || mDBHandle.isOpen() == false) {
			try {
				mDBHandle = SQLiteDatabase.openDatabase(mDBPath, null,
						attribute);
			} catch (SQLiteException e) {
				Log.e("error", "open db" + mDBPath + " fail");
				e.printStackTrace();
				return false;
			}

		}
		return true;
	}

	public boolean closeDB() {
		if (mDBHandle != null && (mDBHandle.isOpen() == true)) {
			mDBHandle.close();
		}
		return true;
	}

	/**
	 * Returns null when the handle is not open or the SQL fails; a non-null cursor adds one to
	 * mCursorCount.
	 */
	public synchronized Cursor query(String sql) {
		Cursor ret = null;

		try {
			if (mDBHandle == null || mDBHandle.isOpen() == false) {
				Log.e("error", "db is not opened");
				return ret;
			}
			Log.v("sql", sql);

			ret = mDBHandle.rawQuery(sql, null);

		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		if (mCursorCount > 0) {
			Log.v("sql", "previous cursor not closed:" + mCursorCount);
		}

		if (ret != null) {
			++mCursorCount;
		}

		return ret;
	}

	public synchronized boolean exec(ArrayList<String> sqlList) {
		boolean ret = false;
		if (mDBHandle != null && mDBHandle.isOpen()) {
			// All statements run in one transaction; if one throws, setTransactionSuccessful is
			// skipped and endTransaction rolls the whole batch back.
			mDBHandle.beginTransaction();
			try {
				for (String sql : sqlList) {
					mDBHandle.execSQL(sql);
				}
				mDBHandle.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				mDBHandle.endTransaction();
			}
			// The result shows only that the handle was open, not that the statements succeeded.
			ret = true;
		} else {
			Log.e("error", "db is not oepned");
		}
		return ret;
	}

	public synchronized boolean exec(String insertSql,
			ArrayList<Object[]> insertData) {
		boolean ret = false;
		if (mDBHandle != null && mDBHandle.isOpen()) {
			mDBHandle.beginTransaction();
			try {
				for (Object[] data : insertData) {
					mDBHandle.execSQL(insertSql, data);
				}
				mDBHandle.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				mDBHandle.endTransaction();
			}
			ret = true;
		} else {
			Log.e("error", "db is not oepned");
		}
		return ret;
	}

	/**
	 * Returns true only when the handle is open and the statement runs without a SQLite exception.
	 */
	public synchronized boolean exec(String sql) {
		boolean ret = false;
		try {
			if (mDBHandle != null && mDBHandle.isOpen()) {
				mDBHandle.execSQL(sql);
				ret = true;
			} else {
				Log.e("error", "db is not oepned");
			}
		} catch (SQLiteConstraintException e) {
			e.printStackTrace();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static void releaseCursor(Cursor c) {
		if (c != null) {
			c.close();
			--mCursorCount;
		}
	}
}
