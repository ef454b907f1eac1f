/*
 * Keeps the game's song list, score records, login rows and banner list in a local SQL database,
 * and sends the server requests for banners, update checks and song purchases. Each request method
 * first asks prepareRecord whether to stop, then builds a mission, registers it with storeResult
 * and hands it to the mission manager or the download queue. Replies come back through onResult,
 * whose cases 1, 2 and 3 handle banner lists, update info and purchases before deliverResult
 * passes the mission on. Each song's stored check string is compared against two MD5 codes derived
 * from the byte count of its config file. refreshSongs uses that comparison to drop songs or
 * resend purchases. The singleton's songs, songIndexMap and adList are shared state read by
 * several methods.
 */
package com.dornetia.beatmastersns.data;

import android.util.Log;
import android.database.Cursor;

import com.dornetia.beatmastersns.mission.FileMission;
import com.dornetia.beatmastersns.mission.HttpMission;
import com.dornetia.beatmastersns.mission.Mission;
import com.dornetia.beatmastersns.mission.MissionState;
import com.dornetia.beatmastersns.mission.MissionType;
import com.dornetia.beatmastersns.model.BannerConfig;
import com.dornetia.beatmastersns.model.ItemEntry;
import com.dornetia.beatmastersns.model.ListenerEntry;
import com.dornetia.beatmastersns.model.MissionStatus;
import com.dornetia.beatmastersns.model.MusicTrack;
import com.dornetia.beatmastersns.model.ProgressInfo;
import com.dornetia.beatmastersns.model.ResourceConfig;
import com.dornetia.beatmastersns.model.ServerUrl;
import com.dornetia.beatmastersns.scheduler.BaseRepository;
import com.dornetia.beatmastersns.scheduler.FileService;
import com.dornetia.beatmastersns.scheduler.LocalDatabase;
import com.dornetia.beatmastersns.scheduler.MissionManager;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.MessageCallback;
import com.dornetia.beatmastersns.screen.StandAloneActivity;
import com.dornetia.beatmastersns.util.LogHelper;
import com.dornetia.beatmastersns.util.Md5Util;
import com.dornetia.games.beatmasterpad.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicDataManager extends BaseRepository {
	
	/**
	 * Created eagerly, so the constructor runs when the class initializes, and
	 * AppContext.resources must already be set by then.
	 */
	private static MusicDataManager instance = new MusicDataManager();
	private ItemEntry userInfo;
	private String sessionId;
	
	/**
	 * Static and rewritten by every constructor call. removeChangedResource uses it as the second
	 * input to mixAndEncrypt.
	 */
	public static String permissionId;
	
	/**
	 * Banner i of a reply gets missionId i + 201, so the third banner (i = 2) gets 203.
	 * startAdDownload then uses that id as the key for prepareRecord and encode.
	 */
	private int adIdBase = 201;
	/**
	 * Null until refreshSongs fills it. updateSongStatus and lockSong iterate it, so they need
	 * refreshSongs to have run first.
	 */
	public ArrayList songs;
	/**
	 * Maps a song id string to its position string in the list as loaded. It is not rebuilt when
	 * refreshSongs later removes songs.
	 */
	public Map songIndexMap = new HashMap();
	public static final int[] builtInSongIds = {130001, 130002,130003,130004,130005};
	
	/**
	 * Set by parseUpdateInfo when the signature check fails, then read and reset by onResult case
	 * 2. It lives on the shared instance, so it must be cleared after each use.
	 */
	private boolean parseFailed = false;
	
	private MusicDataManager(){
		permissionId = AppContext.resources.getString(R.string.ermission_id);
	}
	
	public static MusicDataManager getInstance(){
		if(instance == null){
			instance = new MusicDataManager();
		}
		
		return instance;
	}
	
	// escapes single quotes for use inside SQL string literals
	private static String escapeSql(String value){
		// A null value stays null, and the concatenating callers then write it as the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Stores the unlock code, the given upload status and the global remark as status on the
	 * song's row. Rows already marked upload=1 are left untouched. On a match in songs, the passed
	 * song object gets the new code in its lyrics field, which holds the lock column.
	 */
	public void updateSongStatus(MusicTrack song, int lockStatus){
		final String checkCode1 = computeUnlockCode(song);
		final String sql1 = "update musicresource set lock = '" + checkCode1 + "'" + ",upload = "+lockStatus+ "," + "status="+BeatMasterSNSApp.remark+" where songid = " + song.getId() + " and upload=0";
		AppContext.database.open(0);
		AppContext.database.execute(sql1);
		for(MusicTrack msc:(ArrayList<MusicTrack>)songs){
			if(msc.getId()==song.getId()){
				song.setLyrics(checkCode1);
				break;
			}
		}
	}
		
	public void requestAdList(MessageCallback listener){
		// A true result from prepareRecord ends the call before any mission is built. The pair (1,
		// 0) is the same pair given to encode below.
		if(prepareRecord(1, 0, listener))
			return;
		MissionManager missionManager = MissionManager.getInstance();
		
		Properties props = new Properties();
		props.put("version",""+BeatMasterSNSApp.adVersion);
		
		HttpMission mission = new HttpMission();
		mission.encode(1, 0L);
		mission.setListener(this);
		mission.setApiUrl(ServerUrl.URL_AD_LIST);
		mission.setParams(props);
		
		// Registers the mission before dispatch. onResult later hands the finished mission to
		// deliverResult.
		storeResult(mission);
		
		missionManager.dispatch(mission);
	}
	
	public void requestUpdate(MessageCallback listener){
		if(prepareRecord(2, 0, listener))
			return;
		MissionManager missionManager = MissionManager.getInstance();
		
		Properties props = new Properties();
		props.put("version",""+BeatMasterSNSApp.versionCode);
		props.put("id",BeatMasterSNSApp.appKey);
		props.put("phone", BeatMasterSNSApp.phone);
		props.put("macid", BeatMasterSNSApp.macId);
		
		HttpMission mission = new HttpMission();
		mission.encode(2, 0L);
		mission.setListener(this);
		mission.setApiUrl(ServerUrl.URL_LOGIN_UPDATE);
		mission.setParams(props);
		
		storeResult(mission);
		
		missionManager.dispatch(mission);
	}
	
	/**
	 * Purchase request keyed by songId. A successful reply reaches onResult case 3, which marks
	 * the song's row uploaded. Unlike requestPurchase, the remark sent here is the global remark.
	 */
	public void requestBuySong(int songId){		
		if(prepareRecord(3, songId, (MessageCallback)null))
			return;
		MissionManager missionManager = MissionManager.getInstance();
		
		Properties props = new Properties();
		props.put("mid",""+songId);
		props.put("PHONE",""+BeatMasterSNSApp.phone);
		props.put("MODEL", BeatMasterSNSApp.model);
		props.put("status","true");
		props.put("id",BeatMasterSNSApp.appKey);
		props.put("remark", "" + BeatMasterSNSApp.remark);
		props.put("chanal_id", ""+BeatMasterSNSApp.channelId);
		
		HttpMission mission = new HttpMission();
		mission.encode(3, songId);
		mission.setListener(this);
		mission.setApiUrl(ServerUrl.URL_BUY_SONG);
		mission.setParams(props);
		
		storeResult(mission);
		
		missionManager.dispatch(mission);
	}
	 
	/**
	 * Queues a file download for one banner on the download queue rather than the mission manager.
	 * The banner config is attached as the mission result, and the id is the banner's missionId
	 * cast to int.
	 */
	public void startAdDownload(MessageCallback listener, BannerConfig config){
		LogHelper.log("bitmap", "startDownload"+config.missionId);
		int id = (int)config.missionId;
		if(prepareRecord(1, id, listener))
			return;
		FileMission mission = new FileMission();
		mission.encode(1, id);
		mission.setResult(config);
		mission.setListener(this);
		mission.setApiUrl2(ServerUrl.URL_AD_IMAGE);
		mission.setType(MissionType.MISSION_FILE);
		storeResult(mission);
		
		AppContext.downloadQueue.addPendingMission(mission);
		
		LogHelper.log("bitmap", "startDownload addMission");
	}
	
	private boolean containsAdImage(String image, ArrayList adList){
		// Scans the adList field for an exact imageName match. image must not be null.
		for(BannerConfig banner:(ArrayList<BannerConfig>)this.adList){
			if(image.equals(banner.imageName))
				return true;
		}
		
		return false;
	}
	
	private boolean verifySignature(String info, String signature){
		// The key is the MD5 of appKey. The check passes only when md5Encrypted of the info string
		// is exactly equal to the given signature.
		String key = Md5Util.md5(BeatMasterSNSApp.appKey);
		String check = Md5Util.md5Encrypted(info, key);
		return check.equals(signature);
	}
	
	/**
	 * Missing music, signature, needupdate or updatelink keys throw JSONException, which onResult
	 * turns into a failed mission. A bad signature sets parseFailed and returns null.
	 */
	private MissionStatus parseUpdateInfo(JSONObject data) throws JSONException {
		String info = data.getString("music");
		String check = data.getString("signature");
		if(verifySignature(info, check)){
			// Empty entries are skipped and leave 0 in their slot, so "130001,,130003" gives
			// [130001, 0, 130003]. A non-numeric entry throws NumberFormatException, which
			// onResult only prints, leaving the mission's status unchanged.
			String[] arr = info.split(",");
			int[] songIds =new int[arr.length] ;
			for(int i=0;i<arr.length;i++){
				if(arr[i].equals(""))
					continue;
				songIds[i] = Integer.valueOf(arr[i]);
			}
			
			lockSongs(songIds, 1);
			
			boolean needupdate = data.getBoolean("needupdate");
			String updatelink = data.getString("updatelink");
			MissionStatus missionStatus = new MissionStatus();
			// The success flag carries needupdate and the message carries the update link.
			missionStatus.setSuccess(needupdate);
			missionStatus.setMessage(updatelink);
			return missionStatus;
		}
		else
			this.parseFailed = true;
		return null;
	} 

	public void handleAdList(JSONArray ads, Mission mission){
		try{
			// All banner downloads are reported to the listener registered for the list mission
			// itself.
			ListenerEntry listener = findListener(mission.getKey());
			if(adList == null){
				adList = new ArrayList();
			}
			int count = ads.length();
			// An empty reply keeps the previous banners, because the list is cleared only when new
			// entries arrived.
			if(count > 0){
				adList.clear();
			}
	
			BannerConfig adconfig;
			for(int i=0;i<count;i++){
				adconfig = new BannerConfig();
				JSONObject adJson = (JSONObject)ads.get(i);
				adconfig.missionId = i+adIdBase;
				adconfig.imageName = adJson.getString("image").trim();
				adconfig.valid = true;
				adconfig.active = true;
				adconfig.bannerId = adJson.getInt("type");
				adconfig.bannerPath = (String)adJson.get("url");
				adList.add(adconfig);
				// Each banner is queued right after it is added. A JSONException partway through
				// stops the loop but keeps the banners already added.
				startAdDownload(listener, adconfig);
			}
			
			
		}catch(JSONException err){
			err.printStackTrace();
		}
	}
	
	private void markUploaded(int songId){
		//update the db, sync with the server
		final String sql = "update musicresource set upload = 1 where songid = "+songId;
		AppContext.database.open(0);
		AppContext.database.execute(sql);
	}
	
	private void removeChangedResource(int songId, long newSize, String oldCode){
		// Rebuilds a code from the size and permissionId. The row is deleted when that code
		// differs from the stored one.
		final String looper = mixAndEncrypt(newSize+"", permissionId);
		final String sql = "delete from musicresource where songid="+songId;
		if(!looper.equals(oldCode)){
			AppContext.database.open(0);
			AppContext.database.execute(sql);
		}
	}
	
	private ArrayList loadSongsFromDb(){
		long start = System.currentTimeMillis();
		
		AppContext.database.open(0);
		// Each resource row is joined with its score rows and grouped by song, so one row is read
		// per song. Song 130000 is excluded. Positions 0 to 15 are read as the resource columns
		// and 16 to 24 as the score columns, so the loop depends on both table layouts.
		Cursor cursor = AppContext.database.query("select a.* ,b.*,max(b.score) AS maxscore from musicresource  a LEFT JOIN musicscore b ON  a.songid = b.songid where a.songid<>130000 GROUP BY a.songid");
		if(null == cursor)
			return null;
			
		int total = cursor.getCount();
		ArrayList songs = new ArrayList();
		int index=0;
		songIndexMap.clear();
		
		// The loop is driven by the row count, and moveToNext runs after each row's fields are
		// read.
		for (cursor.moveToFirst(); index <total; index++) {
			MusicTrack song = new MusicTrack();
			song.setId(cursor.getInt(0));
			song.setName(cursor.getString(1));
			song.setTitle(cursor.getString(2));
			song.setAuthor(cursor.getString(3));
			song.setRank(cursor.getInt(4));
			song.setOrder(cursor.getInt(5));
			song.setArtist(cursor.getString(6));
			song.setAlbum(cursor.getString(7));
			song.setDuration(cursor.getInt(8));
			song.setCoverUrl(cursor.getString(9));
			song.setTrackNumber(cursor.getInt(10));
			song.setCreatedAt(cursor.getLong(11));
			song.setPlayCount(cursor.getInt(12));
			song.setSize(cursor.getLong(13));
			song.setLyrics(cursor.getString(14));
			song.setProgress(cursor.getInt(15));
			ProgressInfo progress = new ProgressInfo();
			progress.setId(cursor.getInt(16));
			progress.setName(cursor.getString(17));
			progress.setTotal(cursor.getInt(18));
			progress.setDone(cursor.getInt(19));
			progress.setScore(cursor.getInt(20));
			progress.setRank(cursor.getInt(21));
			progress.setPercent(cursor.getFloat(22));
			progress.setLevel(cursor.getInt(23));
			progress.setTag(cursor.getString(24));
			song.setMission(progress);
			cursor.moveToNext();
			// Stored before the add, so the index is the song's position in the list. For example,
			// the third row with id 130003 gets "130003" mapped to "2".
			songIndexMap.put(""+song.getId(), ""+index);
			songs.add(song);
		}
		LocalDatabase.closeCursor(cursor);
		long end = System.currentTimeMillis();
		Log.v("check database time:", ""+(end - start));
		
		return songs;
	} 
	
	/**
	 * Any exception is swallowed and the rows read so far are returned. Column order matches the
	 * inserts in saveAdList, so slot comes back as 1.
	 */
	public ArrayList loadAdList(){
		Cursor cursor = null;
		ArrayList list = new ArrayList();
		try{
			AppContext.database.open(0);
			String sql = "select * from adlist ";
			cursor = AppContext.database.query(sql);

			while(cursor.moveToNext()){
				BannerConfig adConfig = new BannerConfig();
				adConfig.bannerId = cursor.getInt(0);
				adConfig.slot = cursor.getInt(1);
				adConfig.imageName = cursor.getString(2);
				adConfig.bannerPath = cursor.getString(3);
				adConfig.valid = true;
				adConfig.active = true;
				list.add(adConfig);
			}
			return list;
		}catch(Exception err){
		}finally{
			if(cursor != null)
				cursor.close();
		}
		
		return list;
	}
	
	public void saveAdList(){
		Log.v("bitmap", "cpopularizag update db "+adList.size());
		// An empty adList changes nothing, so the stored banners stay.
		if(adList.size() > 0){
			AppContext.database.open(0);
			Cursor cursor = null;
			ResourceConfig config;
			try{
				String sql = "select * from adlist ";
				cursor = AppContext.database.query(sql);

				if(cursor != null && cursor.getCount() != 0){
					cursor.moveToFirst();
					do{
						config = new ResourceConfig();
						config.location = cursor.getInt(1);
						config.fileName = cursor.getString(2);
						// Stored images missing from the new list have their resolved paths added
						// to StandAloneActivity.pendingPaths before the table is rewritten.
						if(!containsAdImage(config.fileName, adList)){
							StandAloneActivity.pendingPaths.add(config.resolvePath());
						}
					}while(cursor.moveToNext());
				}
			}catch(Exception er){
				er.printStackTrace();
			}finally{
				LocalDatabase.closeCursor(cursor);
			}
			
			ArrayList cmds = new ArrayList();
			// The delete and all inserts go through one executeBatch call, so the table is
			// replaced with the current adList.
			cmds.add("delete from adlist ;");
			BannerConfig adConfig;
			for(Object obj:adList){
				adConfig = (BannerConfig)obj;
				cmds.add("insert into adlist values ("+adConfig.bannerId+",1"+",'"+escapeSql(adConfig.imageName)+"','"+escapeSql(adConfig.bannerPath)+"');");
			}
			AppContext.database.executeBatch(cmds);
		}		
	}
	
	/**
	 * Clears the login flag on every row, then inserts the new row with islogin 1. In the insert,
	 * loginInfo goes to emailaddress, userName to userid, encryptedPwd to usernickname and
	 * originalPwd to pwd. The cached entry holds userName, encryptedPwd and originalPwd.
	 */
	public void saveUserLogin(String loginInfo, String userName, String originalPwd, String encryptedPwd){
		ArrayList cmds = new ArrayList();
		cmds.add("update userinfo set islogin=0");
		userInfo = new ItemEntry();
		userInfo.key = userName;
		userInfo.label = encryptedPwd;
		userInfo.name = originalPwd;
		
		cmds.add("insert into userinfo(emailaddress,userid,usernickname,pwd,islogin) values ('"+escapeSql(loginInfo)+"','"+escapeSql(userName)+"','"+escapeSql(encryptedPwd)+"','"+escapeSql(originalPwd)+"',1)");
		AppContext.database.open(0);
		AppContext.database.executeBatch(cmds);
	}
	
	public void setLoggedIn(String username){
		ArrayList cmds = new ArrayList();
		// Only the row whose emailaddress matches gets islogin 1. If none matches, every row ends
		// at 0.
		String sql = "update userinfo set islogin=1 where emailaddress ='"+escapeSql(username) +"'";
		cmds.add("update userinfo set islogin=0 ");
		cmds.add(sql) ;
		AppContext.database.executeBatch(cmds);
	}

	/**
	 * Returns null for a null cursor or no matching row. A match replaces the cached userInfo and
	 * needs at least 19 columns, since index 18 is read.
	 */
	public ItemEntry loadUserInfo(String emailAddress){
			String sql = "select * from userinfo where emailaddress='"+escapeSql(emailAddress)+"'";
			AppContext.database.open(0);
			Cursor cursor = AppContext.database.query(sql);
			
			if(null == cursor)
				return null;
			if (cursor.getCount() == 0) {
				return null;
			}
			cursor.moveToFirst();
			ItemEntry user = new ItemEntry();
			user.key = cursor.getString(0);
			user.name = cursor.getString(1);
			user.label = cursor.getString(2);
			user.source = cursor.getString(18);
			LocalDatabase.closeCursor(cursor);
			userInfo = user;
			return user;
	}
	
	public void saveScore(ProgressInfo info){
		int id = info.getId();
		int total = info.getTotal();
		int done = info.getDone();
		int score = info.getScore();
		int rank = info.getRank();
		float percent = info.getPercent();
		int level = info.getLevel();
		String tag = info.getTag();
		
		AppContext.database.open(0);
		// The values go by position, so getTotal is written to songid. loadScore fills total with
		// the song id for a new record.
		AppContext.database.execute("replace into musicscore(recordid,uid,songid,playlevel,combo,miss,correct,score,records) values ("+id+
				",0,"+total+","+done+","+score+","+rank+","+percent+","+level+",'"+tag+"'"+")");
	}
	
	public void lockSong(int songId, int uploadStatus){
		// If songId is not in songs, checkCode stays null and the update stores the text null.
		String checkCode = null;
		for(MusicTrack song:(ArrayList<MusicTrack>)songs){
			if(song.getId() == songId){
				checkCode = computeUnlockCode(song);
				song.setLyrics(checkCode);
				break;
			}
		}
		
		String sql = "update musicresource set lock = '" + checkCode + "',upload = "+uploadStatus+ " where songid = " + songId + " and upload=0";
		AppContext.database.open(0);
		AppContext.database.execute(sql);
	}
	
	public void lockSongs(int[] songIds, int uploadStatus){
		// Runs one update per id, including any 0 left by parseUpdateInfo.
		for(int i=0;i<songIds.length;i++){
			lockSong(songIds[i], uploadStatus);
		}
	}

	public ItemEntry getUserInfo() {
		return userInfo;
	}

	public ProgressInfo loadScore(int id) {
		AppContext.database.open(0);
		int score = 0;
		int maxRecordId = 1000;
		// An empty table or a max of 0 falls back to 1000, so the first new record gets id 1001. A
		// max of 1005 would give 1006.
		Cursor cursor = AppContext.database.query("select max(recordid) from musicscore");
		cursor.moveToFirst();
		maxRecordId = cursor.getInt(0);
		if(maxRecordId == 0){
			maxRecordId = 1000;
		}
		
		LocalDatabase.closeCursor(cursor);
		cursor =AppContext.database.query("select * from musicscore  where songid = " + id);
		if(null == cursor)
			return null;

		ProgressInfo scoreInfo = new ProgressInfo();
		// With no row for the song, a default record is returned carrying the next id and the song
		// id in total. Nothing is written here. With several rows, only the first is read.
		if (cursor.getCount() == 0) {
			scoreInfo.setId(maxRecordId + 1);
			scoreInfo.setName("0");
			scoreInfo.setTotal(id);
			scoreInfo.setDone(999);
			scoreInfo.setScore(score);
			scoreInfo.setRank(9999);
			scoreInfo.setPercent(0F);
			scoreInfo.setLevel(0);
			scoreInfo.setTag("");
			LocalDatabase.closeCursor(cursor);
			return scoreInfo;
		}
		cursor.moveToFirst();
		scoreInfo.setId(cursor.getInt(0)); 
		scoreInfo.setName(cursor.getString(1));;
		scoreInfo.setTotal(cursor.getInt(2));
		scoreInfo.setDone(cursor.getInt(3));
		scoreInfo.setScore(cursor.getInt(4));
		scoreInfo.setRank(cursor.getInt(5));
		scoreInfo.setPercent(cursor.getFloat(6));
		scoreInfo.setLevel(cursor.getInt(7));
		scoreInfo.setTag(cursor.getString(8));
		
		LocalDatabase.closeCursor(cursor);
		
		return scoreInfo;
	}
	
	public String getSessionId() {
		return sessionId;
	}
	
	public ArrayList getSongs() {
		return songs;
	}
	
	// 0: lock code matches, 1: unlock code matches, 2: neither
	public int checkLockState(MusicTrack song){
		// Lyrics holds the stored lock column. Both codes come from getLastPlayed, which
		// refreshSongs sets to the config byte count just before calling this.
		String check = song.getLyrics();
		String code1 = computeLockCode(song);
		String code2 = computeUnlockCode(song);
		if(check.equals(code1))
			return 0;
		else if(check.equals(code2))
			return 1;
		
		return 2;
	}
	
	/**
	 * For each row, this first deletes the row if its stored code no longer matches the
	 * permissionId code for the current size. It then writes mixAndEncrypt(size, appKey), the same
	 * value computeLockCode gives once lastPlayed equals size, so those songs later check as state
	 * 0.
	 */
	public void refreshLockCodes(){
		AppContext.database.open(0);
		Cursor cursor = AppContext.database.query("select * from musicresource");
		if(null == cursor)
			return;
		int songId;
		String checkCode;
		long size;
		while(cursor.moveToNext()){
			songId = cursor.getInt(0);
			checkCode = cursor.getString(14);
			size = getSongSize(songId);
			removeChangedResource(songId, size, checkCode);
			final String checkCode1 = mixAndEncrypt(size+"",BeatMasterSNSApp.appKey);
			final String sql1 = "update musicresource set lock = '" + checkCode1+"' where songid = " + songId;
			AppContext.database.open(0);
			AppContext.database.execute(sql1);
		}
		LocalDatabase.closeCursor(cursor);		
	} 
	
	/**
	 * Reloads songs from the database and stamps each with its config byte count. A song in state
	 * 1 with progress 2 has its purchase resent. Songs in state 2 are collected and removed from
	 * the list only, not from the database.
	 */
	public void refreshSongs(){
		int size;
		int status;
		ArrayList deletedSongs = new ArrayList();
		ArrayList safeSongs = new ArrayList();
		songs = loadSongsFromDb();
		size = songs.size();
		
		for(int i=0; i<size; i++){
			MusicTrack song = (MusicTrack)songs.get(i);
			song.setLastPlayed(getSongSize(song.getId()));
			status = checkLockState(song);
			switch(status){					
				case 1:
					if(song.getProgress() == 2){
						requestPurchase(song);
					}
					break;
				case 2:
					deletedSongs.add(song);
					break;
				default:
					break;
			}
		}
		
		// Removal happens after the scan so the index loop above does not skip entries.
		for(MusicTrack s:(ArrayList<MusicTrack>)deletedSongs){
			songs.remove(s);
		}
	}
	
	public void onSongSelected(int songId){
		//锁定购买时的状态
		if(songId == -1){
			// -1 maps to song 130000, which is locked with upload status 2 before its purchase is
			// sent.
			songId = 130000;
			AppContext.cache.lockSong(songId, 2);
			requestBuySong(songId);
		}
		else{
			requestBuySong(songId);
		}
	}
	
	/**
	 * Same request as requestBuySong under the same (3, id) key, but the remark sent is the song's
	 * play count.
	 */
	public void requestPurchase(MusicTrack song){
		if(prepareRecord(3, song.getId(), (MessageCallback)null))
			return;
		MissionManager missionManager = MissionManager.getInstance();
		
		Properties props = new Properties();
		props.put("mid",""+song.getId());
		props.put("PHONE",""+BeatMasterSNSApp.phone);
		props.put("MODEL", BeatMasterSNSApp.model);
		props.put("status","true");
		props.put("id",BeatMasterSNSApp.appKey);
		props.put("remark", "" + song.getPlayCount());
		props.put("chanal_id", ""+BeatMasterSNSApp.channelId);
		
		HttpMission mission = new HttpMission();
		mission.encode(3, song.getId());
		mission.setListener(this);
		mission.setApiUrl(ServerUrl.URL_BUY_SONG);
		mission.setParams(props);
		
		storeResult(mission);
		
		missionManager.dispatch(mission);
	}
	
	public long getSongSize(int songId){
		final FileService fileService = FileService.getInstance();
		// Song 130000 and any failed read return 123456.
		long size = 123456;
		if(songId != 130000){
			ResourceConfig info = new ResourceConfig();
			info.location = BeatMasterSNSApp.storageMode;
			info.ready = false;
			info.temporary = false;
			// The size field is set to the song id here.
			info.size = songId;
			if(BeatMasterSNSApp.storageMode == 0){
				info.fileName = "musicres/"+songId+"/config4.xml";
			}else{
				info.fileName = "/musicres/"+songId+"/config4.xml";
			}
			try{
				InputStream fstream = fileService.openStream(info);
				// available() reports the bytes readable without blocking, and that count is used
				// as the song's size value.
				size = fstream.available();
				fstream.close();
			}catch(Exception err){
				err.printStackTrace();
			}
		}
		return size;
	}
	
	public String computeLockCode(MusicTrack song){
		// The size string goes first and appKey second. computeUnlockCode swaps the order, so the
		// two codes differ.
		long mark = song.getLastPlayed();
		String num1 = mark+"";
		num1 = mixAndEncrypt(num1, BeatMasterSNSApp.appKey);
		return num1;
	}
	
	public String computeUnlockCode(MusicTrack song){
		long mark = song.getLastPlayed();
		String num1 = mark+"";
		num1 = mixAndEncrypt(BeatMasterSNSApp.appKey, num1);
		return num1;
	}
	
	// interleaves the characters of both strings, then hashes the result
	public String mixAndEncrypt(String num1,String num2){
		StringBuilder math1 = new StringBuilder();
		// Characters past the shorter string's length are dropped, so inputs 1234 and abcdef give
		// 1a2b3c4d before hashing, and swapped inputs give a1b2c3d4.
		int length = (num1.length() > num2.length()?num2.length():num1.length());
		for(int i=0;i<length;i++){
			math1.append(num1.charAt(i));
			math1.append(num2.charAt(i));
		}
		
		try {
			num1 = Md5Util.md5(math1.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// A hashing failure returns null.
			num1 = null;
		}
		return num1;

	}
	
	public boolean matchesBlockPattern(String remark){
		// Each entry is compiled as a regex on every call, and find matches anywhere in remark.
		// With an empty list the method returns false.
		for(String word:(ArrayList<String>)blockPatterns){
			Pattern p = Pattern.compile(word);
			java.util.regex.Matcher m = p.matcher(remark);
			if(m.find())
				return true;
		}
		
		return false;
	}
	
	private ArrayList blockPatterns = new ArrayList();
	/**
	 * Filled by handleAdList, then read by saveAdList and containsAdImage.
	 */
	public ArrayList adList = new ArrayList();
	
	@Override
	public void onResult(Mission msg) {
		LogHelper.log("msg1", ""+msg.getStatus()+","+msg.getType()+",");
		
		if(msg.getStatus() == MissionState.MISSION_OK){	
	        	if(msg.getType() == MissionType.MISSION_HTTP){
	        		try {
						String result = (String)msg.getResult();
						LogHelper.log("bitmap", "hx return msg ... "+result+",");
						
						JSONObject root = new JSONObject(result);
						// A nonzero error code copies the server's message into the result and
						// marks the mission failed.
						int errorcode = root.getInt("error");
						if(errorcode == 0){

							// Case 1 carries a banner list, case 2 update info and case 3 a
							// purchase confirmation. Other values do nothing.
							switch(msg.getAttempts()){
							case 1:
								JSONArray ads = (JSONArray)root.get("data");							
								LogHelper.log("bitmap", "hx banner bitmap ... "+ads.toString()+",");
								LogHelper.log("bitmap", "re hx return msg ... "+result+",");

								this.handleAdList(ads, msg);
								break;
								
							case 2:
								JSONObject data = root.getJSONObject("data");
								//parse data field to get the object
								MissionStatus missionStatus = parseUpdateInfo(data);
								// The flag is checked instead of the null return, then reset so
								// the next reply starts clean.
								if(this.parseFailed){
									this.parseFailed = false;
									msg.setResult("解析出错！");
									msg.setStatus(MissionState.MISSION_FAIL);
									break;
								}
								msg.setResult(missionStatus);
								break;
								
							case 3:
								// Marks uploaded the song whose id the mission carries as its
								// value.
								markUploaded((int)msg.getValue());	
								break;
								
							default:
									
								break;
								
							}						

						}else{
							msg.setResult(root.getString("message"));
							msg.setStatus(MissionState.MISSION_FAIL);
						}

					} catch (JSONException e) {
						// A malformed reply or missing key becomes a parse-error message on a
						// failed mission.
						msg.setResult("解析出错！");
						msg.setStatus(MissionState.MISSION_FAIL);
						e.printStackTrace();
					}catch (Exception err){
						err.printStackTrace();
					}
	        	}else if(msg.getType() == MissionType.MISSION_FILE){
	        		// File missions only log whether three fixed image paths exist.
	        		File f1 = new File("/data/data/com.dornetia.beatmastersns/resources/mm-android/image/adpic001.png");
	        		File f2 = new File("/data/data/com.dornetia.beatmastersns/resources/mm-android/image/adpic002.png");
	        		File f3 = new File("/data/data/com.dornetia.beatmastersns/resources/mm-android/image/adpic003.png");
	        		LogHelper.log("bitmap", msg.getAttempts()+",下载成功？f1="+f1.exists()+",f2="+f2.exists()+",f3="+f3.exists());
	        		
	        	}	        	 		
		}else{
			msg.setResult("访问网络失败");
		}
		
		deliverResult(msg);
	}
}
