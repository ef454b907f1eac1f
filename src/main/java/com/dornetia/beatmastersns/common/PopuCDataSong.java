/*
 * Describes one song resource: name, download URL, singer, icon, level, volume, timestamps,
 * readiness and the player's best score. Instances are copied with createSong and written to the
 * musicresource table through CDataManager.mDBService. insertDB builds a whole-row insert by
 * string concatenation. updateDBReady and clearDBReady change only the ready column for this
 * songid.
 */
package com.dornetia.beatmastersns.common;

import android.database.sqlite.SQLiteDatabase;

import com.dornetia.beatmastersns.model.CDataManager;

public class PopuCDataSong {
	/**
	 * Static, so one array is shared by all songs; it starts with zero entries.
	 */
	public static int[] unLockId=new int[0];
	//索引id
	private int mSongId;
	// 歌曲名称
	private String mSongName;
	// 歌曲下载地址
	private String mUrl;
	// 歌手姓名
	private String mSingerName;
	// 时间
	private String mTime;
	// 小图
	private String mMiniIcon;
	// 难度
	private int mLevel;
	// 首字母
	private String mInitisal;
	// 音量
	private int mVolume;
	// 创建时间
	private long mCreateTime;
	// 状态
	private int mStatus;
	// 更新时间
	private long mUpdateTime;

	private int mIsReady;
	// 资源地址类型
	private int mAddressType;

	private String mLock;
	private long mLenght;

	private int mUpload;
	// 个人最高分
	private CUserScore mMaxScore;
	
	/**
	 * Copies 14 fields. mLock, mLenght, mUpload and mMaxScore are not copied, so the copy keeps
	 * null or 0 for them. A null _song throws NullPointerException.
	 */
	public static PopuCDataSong createSong(PopuCDataSong _song) {
		PopuCDataSong data = new PopuCDataSong();
		data.mSongId=_song.mSongId;
		data.mSongName=_song.mSongName;
		data.mUrl=_song.mUrl;
		data.mSingerName=_song.mSingerName;
		data.mTime=_song.mTime;
		data.mMiniIcon=_song.mMiniIcon;
		data.mLevel=_song.mLevel;
		data.mInitisal=_song.mInitisal;
		data.mVolume=_song.mVolume;
		data.mCreateTime=_song.mCreateTime;
		data.mStatus=_song.mStatus;
		data.mUpdateTime=_song.mUpdateTime;
		data.mAddressType=_song.mAddressType;
		data.mIsReady=_song.mIsReady;
		return data;
	}

	public int getmSongId() {
		return mSongId;
	}

	public void setmSongId(int mSongId) {
		this.mSongId = mSongId;
	}

	public String getmSongName() {
		return mSongName;
	}

	public void setmSongName(String mSongName) {
		this.mSongName = mSongName;
	}

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public String getmTime() {
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	public String getmMiniIcon() {
		return mMiniIcon;
	}

	public void setmMiniIcon(String mMiniIcon) {
		this.mMiniIcon = mMiniIcon;
	}

	/**
	 * The Lever accessor pair reads and writes mLevel.
	 */
	public int getmLever() {
		return mLevel;
	}

	public void setmLever(int level) {
		this.mLevel = level;
	}

	public String getmInitisal() {
		return mInitisal;
	}

	public void setmInitisal(String mInitisal) {
		this.mInitisal = mInitisal;
	}

	public int getmVolume() {
		return mVolume;
	}

	public void setmVolume(int mVolume) {
		this.mVolume = mVolume;
	}

	public long getmCreateTime() {
		return mCreateTime;
	}

	public void setmCreateTime(long mCreateTime) {
		this.mCreateTime = mCreateTime;
	}

	public int getmStatus() {
		return mStatus;
	}

	public void setmStatus(int mStatus) {
		this.mStatus = mStatus;
	}

	public long getmUpdateTime() {
		return mUpdateTime;
	}

	public void setmUpdateTime(long mUpdateTime) {
		this.mUpdateTime = mUpdateTime;
	}

	public int getmIsReady() {
		return mIsReady;
	}

	public void setmIsReady(int mIsReady) {
		this.mIsReady = mIsReady;
	}

	
	public int getmAddressType() {
		return mAddressType;
	}

	public void setmAddressType(int mAddressType) {
		this.mAddressType = mAddressType;
	}

	public String getmSingerName() {
		return mSingerName;
	}

	public void setmSingerName(String mSingerName) {
		this.mSingerName = mSingerName;
	}

	// 转义单引号，避免拼接SQL时出错
	private static String escapeSql(String value) {
		// Doubles each single quote, so it's becomes it''s. String.valueOf turns a null field into
		// the text "null", and that text is what gets stored.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Opens the database read-write before running the insert. Values follow the column list in
	 * order: numbers go in unquoted, text goes in quoted and escaped. ready, address type, lock,
	 * length and upload are not part of this insert.
	 */
	public void insertDB() {
		CDataManager.mDBService.openDB(SQLiteDatabase.OPEN_READWRITE);
		CDataManager.mDBService
				.exec("insert into musicresource(songid,songname,url,singername,timer,miniicon,level,initial,volume,createtime,status,updatetime) values ("
						+ mSongId
						+ ",'"
						+ escapeSql(mSongName)
						+ "','"
						+ escapeSql(mUrl)
						+ "','"
						+ escapeSql(mSingerName)
						+ "','"
						+ escapeSql(mTime)
						+ "','"
						+ escapeSql(mMiniIcon)
						+ "',"
						+ mLevel
						+ ",'"
						+ escapeSql(mInitisal)
						+ "',"
						+ mVolume
						+ ","
						+ mCreateTime
						+ "," + mStatus + "," + mUpdateTime + ")");
	}

	/**
	 * Writes the in-memory mIsReady into the ready column of the row whose songid matches.
	 */
	public void updateDBReady() {
		CDataManager.mDBService.openDB(SQLiteDatabase.OPEN_READWRITE);
		CDataManager.mDBService.exec("update musicresource set" + " ready = "
				+ mIsReady + " where songid = " + mSongId);
	}

	/**
	 * Sets the stored ready column to 0 but leaves the mIsReady field unchanged, so the object and
	 * the row can then differ.
	 */
	public void clearDBReady() {
		CDataManager.mDBService.openDB(SQLiteDatabase.OPEN_READWRITE);
		CDataManager.mDBService.exec(
				"update musicresource set" + " ready = 0 where songid = "
						+ mSongId);
	}

	public String getmLock() {
		return mLock;
	}

	public void setmLock(String mLock) {
		this.mLock = mLock;
	}

	public CUserScore getmMaxScore() {
		return mMaxScore;
	}

	public void setmMaxScore(CUserScore mMaxScore) {
		this.mMaxScore = mMaxScore;
	}

	public long getmLenght() {
		return mLenght;
	}

	public void setmLenght(long mLenght) {
		this.mLenght = mLenght;
	}

	public int getmUpload() {
		return mUpload;
	}

	public void setmUpload(int mUpload) {
		this.mUpload = mUpload;
	}
}
