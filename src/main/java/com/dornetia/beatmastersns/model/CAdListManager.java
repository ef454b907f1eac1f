/*
 * Keeps a single shared manager for the song catalogue, per-song lock keys, the ad list and the
 * local user, all stored in SQLite through CDataManager.mDBService. Lock keys come from
 * lock(String,String), which interleaves two strings and hashes them with MD5. A song's locked key
 * puts the length of its config4.xml first, and its unlocked key puts BeatMasterSNSApp.Unique_Id
 * first. uploadUnlockSongs fills mSongList, and unLockSong and sysncSong look songs up in that
 * list, so it must run before them. Server requests are registered with saveMissionToMGR and
 * answered in onStatusChange, which branches on the function ID and then calls onMissionFinished.
 */
package com.dornetia.beatmastersns.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dornetia.beatmastersns.asyncmission.CFileMissionInfo;
import com.dornetia.beatmastersns.asyncmission.CHttpMissionInfo;
import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.asyncmission.EMissionStatus;
import com.dornetia.beatmastersns.asyncmission.EMissionType;
import com.dornetia.beatmastersns.common.AdInfo;
import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.common.CManagedMission;
import com.dornetia.beatmastersns.common.CUpdateData;
import com.dornetia.beatmastersns.common.CUserInfo;
import com.dornetia.beatmastersns.common.CUserScore;
import com.dornetia.beatmastersns.common.PopuCDataSong;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.IMessageHandler;
import com.dornetia.beatmastersns.screen.StandAloneActivity;
import com.dornetia.beatmastersns.service.CDBService;
import com.dornetia.beatmastersns.service.CDataService;
import com.dornetia.beatmastersns.service.CFileService;
import com.dornetia.beatmastersns.service.CNetworkCache;
import com.dornetia.beatmastersns.util.Logger;
import com.dornetia.beatmastersns.util.MD5Security;
import com.dornetia.beatmastersns.util.Tools;
import com.dornetia.games.beatmasterpad.R;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CAdListManager extends CDataService {
	public final static byte FUNC_ADS_ID = 1;
	public final static byte FUNC_LOGIN_UPDATE_ID = 2;
	public final static byte FUNC_UNLOCK_SONG = 3;
	public static final int[] dufaultMusicId = {130001,130002,130003,130004,130005};
	
	/**
	 * Values of the musicresource.upload column. unLockAll selects rows in state 2, and
	 * updateSongToUped moves a row to state 1.
	 */
	public final static byte UPLOAD_LOCK = 0;
	public final static byte UPLOAD_HAVE_UP = 1;
	public final static byte UPLOAD_NOT_UP = 2;
	
	/**
	 * Results of isLock: the stored key equals the locked key, equals the unlocked key, or matches
	 * neither.
	 */
	public final static byte LOCK_IS = 0;
	public final static byte LOCK_NOT = 1;
	public final static byte LOCK_OTHER = 2;
	
	public static final String DATA_STR = "data";
	public static final String ERROR_STR = "error";
	public static final String TYPE_STR = "type";
	public static final String IMAGE_STR = "image";
	public static final String URL_STR = "url";
	public static final String PID = "mid";
	public static final String PHONE = "PHONE";
	public static final String MODEL = "MODEL";
	public static final String STATUS = "status";
	public static final String ID = "id";
	public static final String VERSION_STR = "version";
	public static final String MSG_STR = "message";
	
	/**
	 * Set from a string resource in the constructor. It is the second key input in
	 * lockAllPermission and checkPermission.
	 */
	public static String PERMISSIONKEY;
	
	public static  final byte AD_SKIP_INTERNER = 1;
	public static  final byte AD_SKIP_WEB = 2;
	public static  final byte AD_SKIP_DOWNLOAD = 3;
	
	/**
	 * Created when the class loads, so CDataManager.mResource must already be set before this
	 * class is first used, because the constructor reads from it.
	 */
	private static CAdListManager instance =  new CAdListManager();
	/**
	 * Base for ad resource IDs: dealAdsResult gives the ad at index i the ID 201 + i, so the third
	 * ad gets 203.
	 */
	private int maxID = 200+1;
	public ArrayList<PopuCDataSong> mSongList;
	/**
	 * Maps a song ID, as text, to that song's position in the list built by getPopuSongList. It is
	 * cleared and rebuilt on each call.
	 */
	public Map<String,String> indexMap = new HashMap<String,String>();
	private CUserInfo mUser;
	private String mCompact;
	
	private boolean mLogin_error = false;
	
	/**
	 * One entry per line of word_filter.txt. isSensitive uses each entry as a regular expression.
	 */
	private ArrayList<String> mSensitive = new ArrayList<String>();

	public ArrayList<AdInfo> adInfos = new ArrayList<AdInfo>();
	public static CAdListManager instance()
	{
		if (instance == null)
			instance = new CAdListManager();
		
		return instance;
	}
	private CAdListManager(){
		PERMISSIONKEY = CDataManager.mResource.getString(R.string.ermission_id);
		readCompact();
		readSensitive();
	}
	
	/**
	 * Reads all of compact.txt into mCompact using the platform default charset. If opening or
	 * reading fails, mCompact stays null.
	 */
	private void readCompact(){
		InputStream in;
		try {
			in = CDataManager.mResource.getAssets().open("compact.txt");
			DataInputStream input = new DataInputStream(in);
	        // available() is taken as the whole file size, and a single read() call is expected to
	        // fill the buffer.
	        byte[] bytes = new byte[input.available()];
	        input.read(bytes);
	        input.close();
	        String content = new String(bytes);
	        mCompact= content;
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	private void readSensitive(){
		InputStream in;
		try {
			in = CDataManager.mResource.getAssets().open("word_filter.txt");
			DataInputStream input = new DataInputStream(in);
	        byte[] bytes = new byte[input.available()];
	        input.read(bytes);
	        input.close();
	        String content = new String(bytes);
	        BufferedReader buff = new BufferedReader(new StringReader(content));
	        String line = null;
	        while ((line = buff.readLine()) != null)
	        {
	        	mSensitive.add(line);
	        }
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	public String getCompact(){
		return mCompact;
	}
	
	/**
	 * Compiles each filter line on every call and uses find(), so a match anywhere in the text
	 * counts. A filter line that is not a valid regular expression makes Pattern.compile throw.
	 */
	public boolean isSensitive(String _str){
		boolean found = false;
		for (String word : mSensitive)
		{
			Pattern p=Pattern.compile(word);
		    Matcher m=p.matcher(_str);
		    if (m.find()){
		    	found =  true;
		    	break ;
		    }
		}
		return found;
	}
	
	/**
	 * Each ID goes through unLockSong(int,int), which takes its key from the matching entry in
	 * mSongList.
	 */
	public void sysncSong(int[] _unlockList,int upload){
		for (int i=0;i<_unlockList.length;i++){
			unLockSong(_unlockList[i],upload);
		}
	}
	
	/**
	 * Column 0 of musicresource is songid. Each row's lock column is rewritten with Tools.lock of
	 * its own ID, one UPDATE per row.
	 */
	public void lockAllSong(){
		String sql = "select * from musicresource";
		String sql1 = "update musicresource set lock = ";
		StringBuilder s1;
		CDataManager.mDBService.openDB(0);
		Cursor c = CDataManager.mDBService.query(sql);
		if (c !=null){
			int l = c.getCount();
			c.moveToFirst();
			for (int i=0;i<l;i++){
				int id = c.getInt(0);
				s1 = new StringBuilder(sql1);
				s1.append("\'").append(Tools.lock(id)).append("\'").append(" where songid =").append(id);
				CDataManager.mDBService.exec(s1.toString());	
				c.moveToNext();
			}
			CDBService.releaseCursor(c);
		}
	}
	
	public ArrayList<PopuCDataSong> getSongList(){
		return mSongList;
	}
	
	/**
	 * The LEFT JOIN keeps songs that have no score rows. Grouping with max(score) makes SQLite
	 * take the bare musicscore columns from the row that holds the highest score. Columns 0-15 are
	 * read as musicresource fields and columns 16-24 as that score row. Song 130000 is excluded.
	 * Returns null when the query gives no cursor.
	 */
	private ArrayList<PopuCDataSong> getPopuSongList(){
		long cur = System.currentTimeMillis();		
		
		String sql = "select a.* ,b.*,max(b.score) AS maxscore from musicresource  a LEFT JOIN musicscore b ON  a.songid = b.songid where a.songid<>130000 GROUP BY a.songid";
		CDataManager.mDBService.openDB(0);
		Cursor c = CDataManager.mDBService.query(sql);
		if (c !=null){
			int l = c.getCount();
			PopuCDataSong song;
			ArrayList<PopuCDataSong> songList = new ArrayList<PopuCDataSong>();
			indexMap.clear();
			c.moveToFirst();
			for (int i=0;i<l;i++){
				song = new PopuCDataSong();
				song.setmSongId(c.getInt(0));
				song.setmSongName(c.getString(1));
				song.setmSingerName(c.getString(2));
				song.setmUrl(c.getString(3));
				song.setmAddressType(c.getInt(4));
				song.setmIsReady(c.getInt(5));
				song.setmTime(c.getString(6));
				song.setmMiniIcon(c.getString(7));
				song.setmLever(c.getInt(8));
				song.setmInitisal(c.getString(9));
				song.setmVolume(c.getInt(10));
				song.setmCreateTime(c.getLong(11));
				song.setmStatus(c.getInt(12));
				song.setmUpdateTime(c.getLong(13));
				song.setmLock(c.getString(14));
				song.setmUpload(c.getInt(15));
				CUserScore score = new CUserScore();
				score.setmScoreId(c.getInt(16));
				score.setmUid(c.getString(17));
				score.setmSongId(c.getInt(18));
				score.setmPlayLevel(c.getInt(19));
				score.setmCombo(c.getInt(20));
				score.setmMiss(c.getInt(21));
				score.setmCorrect(c.getFloat(22));
				score.setmScore(c.getInt(23));
				score.setmRecords(c.getString(24));
				
				song.setmMaxScore(score);
				c.moveToNext();
				// The stored index is the song's position in songList. For example, the third row
				// maps its song ID to "2".
				indexMap.put(song.getmSongId()+"", i+"");
				songList.add(song);
			}
			
			CDBService.releaseCursor(c);
			long pre = System.currentTimeMillis() - cur;
			Log.v("check database time:",pre+"");
			return  songList;
		}else
		{
			return  null;
		}
	}
	
	/**
	 * Reads only the first matching row and fills only the musicresource fields up to the lock
	 * column. Returns null when there is no such row.
	 */
	public PopuCDataSong getPopuSongById(int id){
		PopuCDataSong song = null;
		String sql = "select * from musicresource where songid ="+id;
		CDataManager.mDBService.openDB(0);
		Cursor c = CDataManager.mDBService.query(sql);
		if (c !=null){
			int l = c.getCount();
			c.moveToFirst();
			int l2 = c.getCount();
			if (l2>0){
				song = new PopuCDataSong();
				song.setmSongId(c.getInt(0));
				song.setmSongName(c.getString(1));
				song.setmSingerName(c.getString(2));
				song.setmUrl(c.getString(3));
				song.setmAddressType(c.getInt(4));
				song.setmIsReady(c.getInt(5));
				song.setmTime(c.getString(6));
				song.setmMiniIcon(c.getString(7));
				song.setmLever(c.getInt(8));
				song.setmInitisal(c.getString(9));
				song.setmVolume(c.getInt(10));
				song.setmCreateTime(c.getLong(11));
				song.setmStatus(c.getInt(12));
				song.setmUpdateTime(c.getLong(13));
				song.setmLock(c.getString(14));
			}
			CDBService.releaseCursor(c);
		}
		return  song;
	}
	/**
	 * REPLACE overwrites an existing row when its unique key collides, so passing a scoreId from
	 * getScore either updates that record or adds a new one. uid is always written as 0.
	 */
	public void saveScore(CUserScore _score){
		int scoreId = _score.getmScoreId();
		int songId = _score.getmSongId();
		int playLevel = _score.getmPlayLevel();
		int combo = _score.getmCombo();
		int miss = _score.getmMiss();
		float correct = _score.getmCorrect();
		int score = _score.getmScore();
		String records = _score.getmRecords();
		
		CDataManager.mDBService.openDB(SQLiteDatabase.OPEN_READWRITE);
		CDataManager.mDBService.exec("replace into musicscore(recordid,uid,songid,playlevel,combo,miss,correct,score,records)"
				+" values ("+scoreId
				+",0,"+songId 
				+","+playLevel
				+","+combo
				+","+miss
				+","+correct
				+","+score
				+",'"+records
				+"')"
				);
	}

	/**
	 * First works out a new record ID from max(recordid). On an empty table the max is NULL, which
	 * is read as 0 and turned into 1000, so the new ID is 1001. If the max is 1042, the new ID is
	 * 1043.
	 */
	public CUserScore getScore(int _songid){
		CUserScore maxscore = null;
		Cursor maxIdCursor;
		StringBuilder maxIdSql = new StringBuilder();
		maxIdSql.append("select ").append("max(recordid)").append(" from musicscore");
		CDataManager.mDBService.openDB(SQLiteDatabase.OPEN_READWRITE);
		maxIdCursor = CDataManager.mDBService.query(maxIdSql.toString());
		maxIdCursor.moveToFirst();
		int max = maxIdCursor.getInt(0);
		if (max == 0){
			max = 1000;
		}
		CDBService.releaseCursor(maxIdCursor);
		
		String sql = "select * from musicscore "+" where songid = "+_songid;
		
		Cursor c = CDataManager.mDBService.query(sql);
		if (c ==null){
			return  null;
		}
		else
		{
			maxscore = new CUserScore();
			int count = c.getCount();
			// With no stored score, returns a placeholder with the new ID, score 0, play level 999
			// and miss 9999.
			if (count ==0){
				maxscore.setmScoreId(max+1);
				maxscore.setmUid("0");
				maxscore.setmSongId(_songid);
				maxscore.setmPlayLevel(999);
				maxscore.setmCombo(0);
				maxscore.setmMiss(9999);
				maxscore.setmCorrect(0f);
				maxscore.setmScore(0);
				maxscore.setmRecords("");
				CDBService.releaseCursor(c);
			}else
			{
				// When rows exist, returns the first row the cursor gives for this song.
				c.moveToFirst();
				maxscore.setmScoreId(c.getInt(0));
				maxscore.setmUid(c.getString(1));
				maxscore.setmSongId(c.getInt(2));
				maxscore.setmPlayLevel(c.getInt(3));
				maxscore.setmCombo(c.getInt(4));
				maxscore.setmMiss(c.getInt(5));
				maxscore.setmCorrect(c.getFloat(6));
				maxscore.setmScore(c.getInt(7));
				maxscore.setmRecords(c.getString(8));
				CDBService.releaseCursor(c);
			}
		}
		return  maxscore;
	}
	
	//1 ：解锁 
	public void unLockSong(PopuCDataSong song,int upload){
		// The key is computed from the song's stored length, so setmLenght must already have been
		// called, as uploadUnlockSongs does.
		String key = unLock(song);
		String sql = "update musicresource set lock = '"
		+key
		+"',"
		+"upload = "
		+upload
		+" where songid = "
		+song.getmSongId()
		+" and upload=0";
		
		CDataManager.mDBService.openDB(0);
		CDataManager.mDBService.exec(sql);
		for (PopuCDataSong s : mSongList)
		{
			if (s.getmSongId() == song.getmSongId()){
				song.setmLock(key);
				break ;
			}
		}
	}
	
	/**
	 * Finds the song in mSongList to compute its unlocked key and updates the in-memory lock at
	 * the same time. The UPDATE changes only rows whose upload is 0.
	 */
	public void unLockSong(int songid,int upload){
		String key = null;
		for (PopuCDataSong s : mSongList)
		{
			if (s.getmSongId() == songid){
				key =  unLock(s);
				s.setmLock(key);
				break ;
			}
		}
		String sql = "update musicresource set lock = '"
			+key
			+"',"
			+"upload = "
			+upload
			+" where songid = "
			+songid
			+" and upload=0";
			
		CDataManager.mDBService.openDB(0);
		CDataManager.mDBService.exec(sql);
	}
	
	/**
	 * First pass checks whether record 130000 is among the rows in state 2. Only if it is, the
	 * second pass rewinds the cursor and calls unLockSong with state 1 for every row in that
	 * result.
	 */
	public void unLockAll(){
		String sql = "select * from musicresource where upload = 2";
		Cursor c ;
		CDataManager.mDBService.openDB(0);
		c = CDataManager.mDBService.query(sql);
		if (c !=null){
			int songid;
			boolean isAllUnlock = false;
			while (c.moveToNext()){
				songid = c.getInt(0);
				if (songid ==(int)130000 ){
					unLockSong(songid,1);
					isAllUnlock = true;
				}
			}
			if (isAllUnlock){
				c.moveToFirst();
				do {
					songid = c.getInt(0);
					unLockSong(songid,1);
				}while (c.moveToNext());
			}
			CDBService.releaseCursor(c);
		}
	}
	
	
	/**
	 * For each song, checkPermission first deletes the row if its stored key is not the permission
	 * key for the song's length. Then the device key lock(length, Unique_Id) is written for that
	 * song ID.
	 */
	public void lockAll(){
		String sql = "select * from musicresource";
		Cursor c ;
		CDataManager.mDBService.openDB(0);
		c = CDataManager.mDBService.query(sql);
		if (c !=null){
			int songid;
			String lock;
			long lenght;
			while (c.moveToNext()){
				songid = c.getInt(0);
				lock = c.getString(14);
				lenght = (long)getLenght(songid);
				checkPermission(songid, lenght, lock);
				
				
				String key = lock(lenght+"",BeatMasterSNSApp.Unique_Id);
				String sql1 = "update musicresource set lock = '"
				+key
				+"' where songid = "
				+songid;
				CDataManager.mDBService.openDB(0);
				CDataManager.mDBService.exec(sql1);
			}
			CDBService.releaseCursor(c);
		}
	}
	
	/**
	 * Writes lock(length, PERMISSIONKEY) for every song, which is the value checkPermission
	 * compares against.
	 */
	public void lockAllPermission(){
		String sql = "select * from musicresource";
		Cursor c ;
		CDataManager.mDBService.openDB(0);
		c = CDataManager.mDBService.query(sql);
		if (c !=null){
			int songid;
			String lock;
			long lenght;
			while (c.moveToNext()){
				songid = c.getInt(0);
				lock = c.getString(14);
				lenght = (long)getLenght(songid);
				
				
				String key = lock(lenght+"",PERMISSIONKEY);
				String sql1 = "update musicresource set lock = '"
				+key
				+"' where songid = "
				+songid;
				CDataManager.mDBService.openDB(0);
				CDataManager.mDBService.exec(sql1);
			}
			CDBService.releaseCursor(c);
		}
	}
	
	/**
	 * Compares the stored lock with the permission key built from the song length and deletes the
	 * song's row when they differ.
	 */
	private void checkPermission(int _songId,long lenght,String lock){
		String k = lock(lenght+"",PERMISSIONKEY);
		String sql = "delete from musicresource where songid=";
		sql+=_songId;
		if (!k.equals(lock)){
			CDataManager.mDBService.openDB(0);
			CDataManager.mDBService.exec(sql);
		}
	}
	
	/**
	 * Reloads mSongList and stores each song's config length, which lock and unLock read. Unlocked
	 * songs still in UPLOAD_NOT_UP are reported to the server. Songs whose key matches neither
	 * form are collected and removed after the loop, so the list is not changed while it is being
	 * indexed.
	 */
	public void uploadUnlockSongs(){
		//加载可传送列表头
		this.mSongList = getPopuSongList();
		int l = mSongList.size();
		ArrayList<PopuCDataSong> recordOther 	= new ArrayList<PopuCDataSong>();
		ArrayList<PopuCDataSong> recordMusics 	= new ArrayList<PopuCDataSong>();
		
		for (int i=0;i<l;i++){
			PopuCDataSong song  = mSongList.get(i);
			long lenght = getLenght(song.getmSongId());
			song.setmLenght(lenght);
			
			int lock = isLock(song);
			switch (lock) {
			case LOCK_IS:
				break;
			case LOCK_NOT:
				if (song.getmUpload() == UPLOAD_NOT_UP){
					uploadUnlockSongId(song.getmSongId());
				}
				break;
			case LOCK_OTHER:	
				recordOther.add(song);
				break;
			default:				
				break;
			}
		}
		
		for (PopuCDataSong song : recordOther)
		{
			mSongList.remove(song);
		}
	}
	
	
	/**
	 * -1 stands for record 130000: it is first unlocked with UPLOAD_NOT_UP and then reported.
	 */
	public void uploadSong(int _songid){
		if ( _songid == -1){
			CDataManager.mAdListManager.unLockSong(130000,CAdListManager.UPLOAD_NOT_UP);
			uploadUnlockSongId(130000);
		}else
		{
			uploadUnlockSongId(_songid) ;
		}
	}
	
	/**
	 * Puts the length digits first. With length "4096" and device ID "abcdef", the hashed text is
	 * "4a0b9c6d".
	 */
	public String lock(PopuCDataSong song){
		long lenght = song.getmLenght();
		String len = lenght+"";
		String key ;
		StringBuilder sb= new StringBuilder();
		key = lock(len,BeatMasterSNSApp.Unique_Id);
		return key;
	}
	
	/**
	 * Same inputs as lock(PopuCDataSong) in the opposite order. For the same example, the hashed
	 * text is "a4b0c9d6".
	 */
	public String unLock(PopuCDataSong _song){
		long lenght = _song.getmLenght();
		String len = lenght+"";
		String key ;
		StringBuilder sb= new StringBuilder();
		key = lock(BeatMasterSNSApp.Unique_Id,len);
		return key;
	}
	
	/**
	 * Alternates characters from the two keys up to the length of the shorter one, so "ab" and
	 * "xyz" give "axby". Returns null if MD5Security.md5 throws.
	 */
	public String lock(String key1,String key2){
		StringBuilder result=new StringBuilder();
		int l;
		if (key1.length()>key2.length()){
			l = key2.length();
		}else{
			l = key1.length();
		}
		for(int i=0;i<l;i++){
			result.append(key1.charAt(i));
			result.append(key2.charAt(i));
		}
		
		String s = null;
		try {
			s = MD5Security.md5(result.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 * Expects the song's lock string and length to be set. Returns the same numbers as LOCK_IS,
	 * LOCK_NOT and LOCK_OTHER.
	 */
	public int isLock(PopuCDataSong song){
		String keysong=song.getmLock();
		String keylock = lock(song);
		String keyunlock = unLock(song);
		if( keysong.equals(keylock)){
			return 0;
		}else if (keysong.equals(keyunlock)){
			return 1;
		}
		else{
			return 2;
		}
	}
	
	
	/**
	 * isFunctionRunning, keyed by function and song ID, stops a second request for a song that is
	 * already being sent. The song ID goes into the mission ID, and onStatusChange reads it back
	 * with getExtraID.
	 */
	public void uploadUnlockSongId(int _songId){
		
		 if (isFunctionRunning(FUNC_UNLOCK_SONG, _songId, null)) {
		      return;
		    }else{
		    	CNetworkCache network = CNetworkCache.instance();
		    	Properties params = new Properties();
		    	params.put(PID,_songId+"");
		    	params.put(PHONE,BeatMasterSNSApp.mPhoneNumber+"");
		    	params.put(MODEL,BeatMasterSNSApp.mDeviceData);
		    	params.put(STATUS,"true");
		    	params.put(ID,BeatMasterSNSApp.Unique_Id);
		    	params.put("remark",""+BeatMasterSNSApp.mRemark);
		    	params.put("chanal_id",BeatMasterSNSApp.mChanelId+"");
		    	CHttpMissionInfo info = new CHttpMissionInfo();
			    info.setMissionID(FUNC_UNLOCK_SONG, _songId);
			    info.setCallback(this);
			    info.setmUrl(ServerUrl.URL_BUY_SONG);
			    info.setParam(params);
			    saveMissionToMGR(info);
			    network.httpRequest(info);
		    }
	}
	
	
	
	/**
	 * Only one login update runs at a time. The reply is handled under FUNC_LOGIN_UPDATE_ID in
	 * onStatusChange.
	 */
	public void loginUpdate(IMessageHandler mLogicProfile){
		
		 if (isFunctionRunning(FUNC_LOGIN_UPDATE_ID, 0, mLogicProfile)) {
		      return;
		    }else{
		    	CNetworkCache network = CNetworkCache.instance();
		    	Properties params = new Properties();
		    	params.put(VERSION_STR,BeatMasterSNSApp.mCurVersionCode+"");
		    	params.put(ID,BeatMasterSNSApp.Unique_Id);
		    	params.put("phone",BeatMasterSNSApp.mPhoneNumber);
		    	params.put("macid",BeatMasterSNSApp.mMacAddress);
		    	CHttpMissionInfo info = new CHttpMissionInfo();
			    info.setMissionID(FUNC_LOGIN_UPDATE_ID, 0l);
			    info.setCallback(this);
			    info.setmUrl(ServerUrl.URL_LOGIN_UPDATE);
			    info.setParam(params);
			    saveMissionToMGR(info);
			    network.httpRequest(info);
		    }
	}
	
	/**
	 * Uses the byte count available() reports for the song's config4.xml as the song length.
	 * Record 130000, or a failed read, gives 123456. Address type 0 uses a relative path; any
	 * other type adds a leading slash.
	 */
	public  long getLenght(int _songid)
	{
		CFileService service = CFileService.instance();
		InputStream in ;
		long lenght = 123456;
		if (_songid != 130000){
			CFileResource file = new CFileResource();
			file.mAddressType = BeatMasterSNSApp.mAddressType;
		    file.mIsDownLoad = false;
		    file.mIsTemperary = false;
		    file.mResourceId = _songid;
		    if (BeatMasterSNSApp.mAddressType == 0 )
		    {
		    	file.mPath = ("musicres/" + _songid + "/config4.xml");
		    }
		    else
		    {
		    	file.mPath = ("/musicres/" + _songid + "/config4.xml");
		    }
		    
			try {
				in = service.getInputStreamFromPath(file);
				lenght = in.available();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return lenght;
	}
	
	/**
	 * The reply array is handed to dealAdsResult, which starts one image download per ad.
	 */
	public void doRequestAds(IMessageHandler _handler) {

		if (isFunctionRunning(FUNC_ADS_ID, 0, _handler)) {
			return;
		} else {
			CNetworkCache network = CNetworkCache.instance();
	    	Properties params = new Properties();
	    	params.put(VERSION_STR,BeatMasterSNSApp.VISION_CODE+"");
			CHttpMissionInfo info = new CHttpMissionInfo();
			info.setMissionID(FUNC_ADS_ID, 0l);
			info.setCallback(this);
			info.setmUrl(ServerUrl.URL_AD_LIST);
			info.setParam(params);
			saveMissionToMGR(info);
			network.httpRequest(info);
		}
	}
	
	/**
	 * A reply counts as successful only when its JSON "error" field is 0; otherwise its "message"
	 * text becomes the data and the mission is marked failed. When the mission itself did not
	 * succeed, the data is set to a network error text and the status is left as it is. Every
	 * branch then calls onMissionFinished.
	 */
	@Override
	public void onStatusChange(CMissionInfo info)
	{
		Logger.i("msg1", info.getStatus() + "," + info.getType()+",");
    	if (info.getStatus() == EMissionStatus.MISSION_OK ) {
      if (info.getType() == EMissionType.MISSION_HTTP) {
		try {
			String jsonText = (String)info.getData();
			Logger.i("bitmap", "hx return msg ... "+jsonText+","); 
			JSONObject json = new JSONObject(jsonText);
			int err_code = json.getInt(ERROR_STR);
			if (err_code == 0){
				  switch (info.getFuncID())
		        {
		        case FUNC_ADS_ID:
		        {
		        	JSONArray jsonarray = (JSONArray) json.get(DATA_STR);
		        	Logger.i("bitmap", "hx banner bitmap ... "+jsonarray.toString()+","); 
		        	Logger.i("bitmap", "re hx return msg ... "+jsonText+","); 
		        	this.dealAdsResult(jsonarray, info);
		        	break;
		        }
		        case FUNC_LOGIN_UPDATE_ID:
		        {
		        	JSONObject data = json.getJSONObject(DATA_STR);
		        	CUpdateData up  = doLoginResult(data);
		        	// The flag is set by doLoginResult when the signature check fails. It is
		        	// cleared here before the mission is marked failed.
		        	if (mLogin_error){
		        		mLogin_error = false;
		        		String err_msg = "解析出错！";
		  			  	info.setData(err_msg);
		  			  	info.setStatus(EMissionStatus.MISSION_FAIL);
		        	}else
		        	{
		        		info.setData(up);
		        	}
		        	break;
		        }
		        case FUNC_UNLOCK_SONG:{
		        	int songid = (int) info.getExtraID();
		        	updateSongToUped(songid);
		        	
		        	break;
		        }
		        }
			}
			else
			{
				String err_msg = json.getString(MSG_STR);
				info.setData(err_msg);
				info.setStatus(EMissionStatus.MISSION_FAIL);
			}
		} catch (JSONException e) {
			String err_msg = "解析出错！";
			info.setData(err_msg);
			info.setStatus(EMissionStatus.MISSION_FAIL);
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
      }
      else if (info.getType() == EMissionType.MISSION_FILE) {
    	  String adPath1 = "/data/data/com.dornetia.beatmastersns/resources/mm-android/image/adpic001.png";
		    String adPath2 = "/data/data/com.dornetia.beatmastersns/resources/mm-android/image/adpic002.png";
		    String adPath3 = "/data/data/com.dornetia.beatmastersns/resources/mm-android/image/adpic003.png";
		    File adFile1 = new File(adPath1);
		    File adFile2 = new File(adPath2);
		    File adFile3 = new File(adPath3);
		      Logger.i("bitmap", info.getFuncID() + ",下载成功？f1=" + adFile1.exists()+",f2="+adFile2.exists()+",f3="+adFile3.exists());
      }
    	} else {
    		String err = "访问网络失败";
    		info.setData(err);
    	}
		onMissionFinished(info);
	}
	
	private void updateSongToUped(int songid){
		String sql = "update musicresource set upload = 1 where songid = "+songid;
		CDataManager.mDBService.openDB(0);
		CDataManager.mDBService.exec(sql);
	}
	
	/**
	 * "music" is a comma list of song IDs, accepted only if its signature passes isIdentifyPass.
	 * Empty entries leave 0 in the array, so "130001,,130003" becomes [130001, 0, 130003]. The
	 * listed songs are unlocked as UPLOAD_HAVE_UP. On a failed check, returns null and sets
	 * mLogin_error.
	 */
	private CUpdateData doLoginResult(JSONObject data) throws Exception{
		
		String value = data.getString("music");
		String key = data.getString("signature");
		boolean isupdate = false;
		String[] str;
		int[] musicid;
		CUpdateData up;
		if (isIdentifyPass(value,key)){
			
			str = value.split(",");
			int l = str.length;
			musicid = new int[l];
			for (int i=0;i<l;i++){
				if (!str[i].equals("")){
					musicid[i] = Integer.valueOf(str[i]);
				}
			}
			sysncSong(musicid,CAdListManager.UPLOAD_HAVE_UP);
			isupdate = data.getBoolean("needupdate");
			String updateLink = data.getString("updatelink");
			up = new CUpdateData();
			up.setmIsUpdate(isupdate);
			up.setmUpdateLink(updateLink);
			return up;
		}else{
			mLogin_error = true;
		}
		return null;
	}
	
	/**
	 * Compares the server signature with MD5Security.privacyStringTo applied to the music list and
	 * the MD5 of the device ID.
	 */
	private boolean isIdentifyPass(String salted_key,String key) throws Exception{
		String str = MD5Security.privacyStringTo(salted_key, MD5Security.md5(BeatMasterSNSApp.Unique_Id));
		return str.equals(key);
	}
	
	/**
	 * An empty array keeps the previous adInfos. Otherwise the list is replaced, and each ad gets
	 * ID 201 + index and starts a download with the parent managed mission as its callback.
	 */
	public void dealAdsResult(JSONArray data,CMissionInfo info){
		try {
			CManagedMission managedMission = getParentMissionByMissionID(info.getMissionID());
	      if (adInfos == null)
	        adInfos = new ArrayList<AdInfo>();
	      if (data.length() > 0) {
	        adInfos.clear();
	        for (int i = 0;i < data.length();i++){
	        	AdInfo ad = new AdInfo();
	        	JSONObject adJson = (JSONObject)data.get(i);
	        	 
	        	 ad.mResourceId = maxID + i;
	        	
	        	 ad.mPath = adJson.getString("image").trim();
	        	
	        	 ad.mIsTemperary = true;
	             ad.mIsDownLoad = true;
	            
	             ad.click_type = adJson.getInt("type");
	         	 ad.click_url = (String)adJson.get("url");
	        	 
	             adInfos.add(ad);
	             startDownload(managedMission, ad);
	        }
	      }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Reads adlist by column position: type, address type, image path, click URL. Any exception is
	 * swallowed, and the ads read so far are returned.
	 */
	public ArrayList<AdInfo> getDBdata(){
		String sql = null;
		ArrayList<AdInfo> ads = new ArrayList<AdInfo>();
		Cursor c =  null;
		try {
			CDataManager.mDBService.openDB(SQLiteDatabase.OPEN_READWRITE);
			sql = "select * from adlist ";
			c = CDataManager.mDBService.query(sql);
			while (c.moveToNext()) {
				AdInfo ad = new AdInfo();
				ad.click_type = c.getInt(0);
				ad.mAddressType = c.getInt(1);
				ad.mPath = c.getString(2);
				ad.click_url = c.getString(3);
				ad.mIsTemperary = true;
				ad.mIsDownLoad = true;
				ads.add(ad);
			}
		} catch (Exception e) {
		}finally{
			if (c !=null)
				c.close();
			}
		return ads;
	}
	
	/**
	 * Does nothing while adInfos is empty. Otherwise, stored ads whose path is not in the new list
	 * have their full paths added to StandAloneActivity.deletePaths. The table is then cleared and
	 * refilled in one exec call, with address type always written as 1.
	 */
	public void updateDB(){
		Log.v("bitmap","cpopularizag update db "+adInfos.size() );
		if (adInfos.size() > 0) {

				CDataManager.mDBService.openDB(SQLiteDatabase.OPEN_READWRITE);
				String query = null;
				Cursor c =  null;
				try {
					query = "select * from adlist ";
					c =  CDataManager.mDBService.query(query);
					if (c == null || c.getCount() ==0){
						  
					}else
					{
						c.moveToFirst();
						CFileResource file;
						do {
							file = new CFileResource();
							file.mAddressType = c.getInt(1);
							file.mPath = c.getString(2);
							if (!isInFile(file.mPath,adInfos)){
								StandAloneActivity.deletePaths.add(file.getFullPath());
							}
						} while (c.moveToNext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					CDBService.releaseCursor(c);
				}
				
				ArrayList<String> sqls = new ArrayList<String>();
				String sql = "delete from adlist ;";
				sqls.add(sql);
				for (AdInfo info : adInfos)
				{
					sql = "insert into adlist values (" 
				+ info.click_type+","
				+ 1+","
				+ "\'"+escapeSql(info.mPath)+"\',"
				+ "\'"+escapeSql(info.click_url)+"\'"
				+ ");";
					sqls.add(sql);
				}
				CDataManager.mDBService.exec(sqls);
			}
	}
	
	/**
	 * An ad matches only when its path string is exactly equal.
	 */
	private  boolean isInFile(String _path,ArrayList<AdInfo> _adInfos){
		boolean found = false;
		for (AdInfo info : adInfos){
			if (_path.equals(info.mPath)){
				found= true;
				break ;
			}
		}
		return found;
	}
	/**
	 * Skips the download if one for this resource ID is already running. Otherwise the file
	 * mission is registered and queued on the shared mission pool.
	 */
	public void startDownload(IMessageHandler _callback, AdInfo info) {
		Logger.i("bitmap", "startDownload" + info.mResourceId);
		if (isFunctionRunning(FUNC_ADS_ID, (int)info.mResourceId, _callback)){
			return ;
		}
		CFileMissionInfo fileMissionInfo = new CFileMissionInfo();
		fileMissionInfo.setMissionID(FUNC_ADS_ID, (int)info.mResourceId);
		fileMissionInfo.setFile(info);
		fileMissionInfo.setCallback(this);
		fileMissionInfo.setmURL(ServerUrl.URL_AD_IMAGE);
		fileMissionInfo.setType(EMissionType.MISSION_FILE);
		saveMissionToMGR(fileMissionInfo);
		CDataManager.mMissionPool.addMission(fileMissionInfo);
		Logger.i("bitmap", "startDownload" + "addMission");
	}

	@Override
	public boolean update() {
		return false;
	}

	@Override
	public boolean sync() {
		return false;
	}
	
	// Doubles single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeSql(String value){
		if (value == null)
			return null;
		return value.replace("'", "''");
	}
	
	/**
	 * Clears islogin on every user before inserting the new one with islogin 1, so at most one row
	 * is marked as logged in. mUser is replaced but gets no email.
	 */
	public void inserUser(String _email, String _alias, String _password, String _name){
		ArrayList<String> sqls= new ArrayList<String>();
		String sql1 = "update userinfo set islogin=0";
		sqls.add(sql1);
		mUser = new CUserInfo();
		mUser.mUID = _alias;
		mUser.mNickName = _name;
		mUser.mPassword = _password;
		String sql ="insert into userinfo(emailaddress,userid,usernickname,pwd,islogin) values ('"
			+ escapeSql(_email)
			+"','"+escapeSql(_alias) 
			+ "','"+escapeSql(_name)+"'" 
			+ ",\'"+escapeSql(_password)+"\'" 
			+ ",1" 
			+ ")";
		sqls.add(sql);
		CDataManager.mDBService.openDB(SQLiteDatabase.OPEN_READWRITE);
		CDataManager.mDBService.exec(sqls);
	}
	
	/**
	 * Opens no database itself, so the database must already be open.
	 */
	public void setAutoLogin(String _email){
		ArrayList<String> sqls= new ArrayList<String>();
		String sql1 = "update userinfo set islogin=0 ";
		String sql2 = "update userinfo set islogin=1 where emailaddress ='"+escapeSql(_email)+"'";
		sqls.add(sql1);
		sqls.add(sql2);
		CDataManager.mDBService.exec(sqls);
	}
	
	/**
	 * Reads columns by position: 0 ID, 1 password, 2 nickname, 18 email. Returns null when no row
	 * matches.
	 */
	public CUserInfo getUser(String _email){
		
		Cursor c;
		String sql = "select * from userinfo where emailaddress='"+escapeSql(_email)+"'";
		CDataManager.mDBService.openDB(SQLiteDatabase.OPEN_READWRITE);
		c = CDataManager.mDBService.query(sql) ;
		if (c == null)
		{
			return null;
		}
		if (c.getCount() == 0) {
			return null;
		}
		c.moveToFirst();
		mUser = new CUserInfo();
		mUser.mUID = c.getString(0);
		mUser.mPassword = c.getString(1);
		mUser.mNickName = c.getString(2);
		mUser.mEmail = c.getString(18);
		CDBService.releaseCursor(c);
		return mUser;
	}
	
	/**
	 * Leaves mUser unchanged when no row has islogin 1.
	 */
	public void readUser(){
		Cursor c;
		String sql = "select * from userinfo where islogin=1";
		CDataManager.mDBService.openDB(SQLiteDatabase.OPEN_READWRITE);
		c = CDataManager.mDBService.query(sql) ;
		if (c != null && c.getCount() != 0)
		{
		c.moveToFirst();
			mUser = new CUserInfo();
			mUser.mUID = c.getString(0);
			mUser.mPassword = c.getString(1);
			mUser.mNickName = c.getString(2);
			mUser.mEmail = c.getString(18);
			CDBService.releaseCursor(c);
		}
	}
	

	
	public CUserInfo getUser(){
		return mUser ;
	}
	
	public void ClearUser(){
		mUser = null;
	}
	
	
	

}
