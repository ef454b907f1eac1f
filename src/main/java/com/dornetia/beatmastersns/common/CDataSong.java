/*
 * Song record with accessors, a field-by-field copy, and writes to the musicresource table. It
 * builds SQL text and runs it through the shared database service, opening that read-write before
 * each statement. Text values are quote-escaped first; numbers are concatenated as they are.
 */
package com.dornetia.beatmastersns.common;

import android.database.sqlite.SQLiteDatabase;

import com.dornetia.beatmastersns.model.CDataManager;

public class CDataSong {
	private int mSongId;//ID
	private String mSongName;
	private String mUrl;
	private String mSingerName;
	private String mTime;
	private String mMiniIcon;
	private int mLevel;
	private String mInitisal;
	private int mVolume;
	private long mCreateTime;
	private int mStatus;
	private long mUpdateTime;
	private int mAddressType;
	private int mIsReady;
	
	/**
	 * Values for the ready column; clearDBReady writes the not-ready value 0 directly, without
	 * reading mIsReady.
	 */
	public static final byte RESOURCE_NOT_READY = 0;
	public static final byte RESOURCE_IS_READY = 1;
	
	
	
	/**
	 * Returns a new object with every field copied from _song; the String fields are shared
	 * references, and a null _song throws.
	 */
	public static CDataSong createSong(CDataSong _song){
		CDataSong mNewSong=new CDataSong();
		
		mNewSong.mSongId=_song.mSongId;
		mNewSong.mSongName=_song.mSongName;
		mNewSong.mUrl=_song.mUrl;
		mNewSong.mSingerName=_song.mSingerName;
		mNewSong.mTime=_song.mTime;
		mNewSong.mMiniIcon=_song.mMiniIcon;
		mNewSong.mLevel=_song.mLevel;
		mNewSong.mInitisal=_song.mInitisal;
		mNewSong.mVolume=_song.mVolume;
		mNewSong.mCreateTime=_song.mCreateTime;
		mNewSong.mStatus=_song.mStatus;
		mNewSong.mUpdateTime=_song.mUpdateTime;
		mNewSong.mAddressType=_song.mAddressType;
		mNewSong.mIsReady=_song.mIsReady;
		return mNewSong;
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
	 * Getter and setter for mLevel, under the names getmLever and setmLever.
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
	
	// doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		// Example: Rock 'n' Roll becomes Rock ''n'' Roll, which sits inside '...' as a single
		// literal. Null stays null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Inserts one row with twelve columns. mIsReady and mAddressType are not written here, so the
	 * ready column is set later by updateDBReady or clearDBReady.
	 */
	public void insertDB(){
		
		String songName=escapeSql(this.mSongName);
		String url=escapeSql(this.mUrl);
		String singerName=escapeSql(this.mSingerName);
		String time=escapeSql(this.mTime);
		String miniIcon=escapeSql(this.mMiniIcon);
		String initial=escapeSql(this.mInitisal);
		CDataManager.mDBService.openDB(SQLiteDatabase.OPEN_READWRITE);
		// Text columns are wrapped in single quotes after escaping. A null field is concatenated
		// as the text null inside those quotes.
		CDataManager.mDBService.exec("insert into musicresource(songid,songname,url,singername,timer,miniicon,level,initial,volume," +
				"createtime,status,updatetime) values (" +
				mSongId+	",'"+
				songName+	"','"+
				url+		"','"+
				singerName+"','"+
				time+		"','"+
				miniIcon+	"',"+
				mLevel+		",'"+
				initial+	"',"+
				mVolume+	","+
				mCreateTime+","+
				mStatus+	","+
				mUpdateTime+")");
	}
	
	public void updateDBReady(){

		CDataManager.mDBService.openDB(SQLiteDatabase.OPEN_READWRITE);
		// Writes mIsReady as it is to the row matching mSongId; no row changes if that id is
		// absent.
		CDataManager.mDBService.exec("update musicresource set ready = "+mIsReady+" where songid = "+mSongId);
	}
	
	public void clearDBReady(){
		CDataManager.mDBService.openDB(SQLiteDatabase.OPEN_READWRITE);
		CDataManager.mDBService.exec("update musicresource set ready = 0 where songid = "+mSongId);
	}
	
}
