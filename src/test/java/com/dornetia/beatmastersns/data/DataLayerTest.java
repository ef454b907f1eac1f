/*
 * Runs the game's data layer under Robolectric as the start screen runs it: it builds the database
 * and song managers through CDataManager, then calls CAdListManager for songs, locks, scores,
 * accounts and ads. Network work goes to StubServer, or to a small HttpServer on the same port,
 * through the shared mission pool. Results come back on the main looper or as 1002 messages, which
 * the tests queue and wait for. Every test begins and ends with restart(), which waits for the
 * pool to go idle, closes the database and clears the singletons, so each test starts as a new
 * process would.
 */
package com.dornetia.beatmastersns.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.dornetia.beatmastersns.asyncmission.CHttpMissionInfo;
import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.asyncmission.EMissionStatus;
import com.dornetia.beatmastersns.asyncmission.IdlePool;
import com.dornetia.beatmastersns.common.AdInfo;
import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.common.CManagedMission;
import com.dornetia.beatmastersns.common.CUpdateData;
import com.dornetia.beatmastersns.common.CUserScore;
import com.dornetia.beatmastersns.common.PopuCDataSong;
import com.dornetia.beatmastersns.model.CAdListManager;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.model.ItemEntry;
import com.dornetia.beatmastersns.model.ServerUrl;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.IMessageHandler;
import com.dornetia.beatmastersns.screen.StandAloneActivity;
import com.dornetia.beatmastersns.service.CDBService;
import com.dornetia.beatmastersns.service.CNetworkCache;
import com.dornetia.beatmastersns.service.CSoundService;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

/** The data layer's jobs, run through CDataManager and CAdListManager as CPopularizeGroup's start (12013) runs them. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	/** The default songs, CAdListManager.dufaultMusicId (read before the manager may be loaded). */
	private static final int[] SONGS = { 130001, 130002, 130003, 130004, 130005 };

	/**
	 * A fresh activity is built in setUp; its data directory holds the database and the song
	 * configs.
	 */
	private Activity activity;
	/**
	 * Stays null in tests that start no server; tearDown checks for that.
	 */
	private StubServer server;
	/** The 1002 messages of the finished mission groups, as CPopularizeGroup receives them. */
	private final BlockingQueue<CManagedMission> finished = new LinkedBlockingQueue<CManagedMission>();
	/**
	 * Queues only the 1002 messages (finished mission groups); any other message is dropped.
	 */
	private final IMessageHandler handler = new IMessageHandler() {
		@Override
		public void sendMessage(Message _msg) {
			if (_msg.what == 1002) {
				finished.add((CManagedMission) _msg.obj);
			}
		}
	};

	@Before
	public void setUp() throws Exception {
		// Clears anything left by an earlier test before this test builds its activity.
		restart();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The app's static identity and version are read by the managers; they are set before any
		// of them is initialised.
		BeatMasterSNSApp.Unique_Id = "865432019876543";
		BeatMasterSNSApp.mCurVersionCode = 1;
		BeatMasterSNSApp.mAddressType = 1;
		// the songs as the expansion file unpacks them
		for (File song : new File("expansion/musicres").listFiles()) {
			// Copies each song's config4.xml from expansion/musicres into the data directory's
			// .resources tree, replacing a file already there so that Files.copy does not throw.
			File config = new File(activity.getApplicationInfo().dataDir + "/.resources/musicres/" + song.getName() + "/config4.xml");
			config.getParentFile().mkdirs();
			Files.copy(new File(song, "config4.xml").toPath(), config.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
	}

	@After
	public void tearDown() throws Exception {
		if (server != null) {
			server.stop();
		}
		restart();
	}

	/** A new process: the singletons start over (if this one has set them up: they read CDataManager's fields). */
	private static void restart() throws Exception {
		// With no file service, nothing has been initialised in this JVM and nothing needs
		// resetting.
		if (CDataManager.mFileService == null) {
			return;
		}
		// Missions still running would report to the singletons being cleared below, so the pool
		// must be idle first.
		IdlePool.await();
		Field handle = CDBService.class.getDeclaredField("mDBHandle");
		handle.setAccessible(true);
		// The handle is closed and nulled so the next openDB opens the database again, which a
		// test that deletes the file relies on.
		if (handle.get(CDBService.instance()) != null) {
			((android.database.sqlite.SQLiteDatabase) handle.get(CDBService.instance())).close();
			handle.set(CDBService.instance(), null);
		}
		// Clears the private static singleton by reflection, then the static references to the
		// managers, so the next start() builds them anew.
		Field instance = CAdListManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		CDataManager.mAdListManager = null;
		CDataManager.mCSoundService = null;
		CSoundService.mCSoundService = null;
		// Reset so that start() locks every song only when the next init really copies the
		// database.
		BeatMasterSNSApp.mFirstCopy = false;
	}

	/** The data part of message 12013 up to the unlocking of the default songs, less its two requests. */
	private CAdListManager start() {
		// Managers 7, 6, 2 and 10 are set up in this order; 7 is the one that fills
		// mAdListManager.
		CDataManager.instance().init(activity);
		for (int id : new int[] { 7, 6, 2, 10 }) {
			CDataManager.instance().initManager(id, false);
		}
		CAdListManager manager = CDataManager.mAdListManager;
		// Only a fresh copy of the database has all its songs locked; on a later start the stored
		// codes are kept.
		if (BeatMasterSNSApp.mFirstCopy) {
			manager.lockAll();
		}
		// Reloads the song list from the database, dropping songs with a bad lock code, and sends
		// unlocks not yet reported.
		manager.uploadUnlockSongs();
		return manager;
	}

	/**
	 * Linear search of the current list; null means the song is absent, for example after it was
	 * dropped for a bad lock code.
	 */
	private static PopuCDataSong song(CAdListManager _manager, int _id) {
		for (PopuCDataSong song : _manager.getSongList()) {
			if (song.getmSongId() == _id) {
				return song;
			}
		}
		return null;
	}

	private static int upload(int _id) {
		// Assumes the row exists: moveToFirst is not checked, so getInt fails on a missing song.
		// The cursor is released through CDBService.
		Cursor c = CDataManager.mDBService.query("select upload from musicresource where songid=" + _id);
		c.moveToFirst();
		int upload = c.getInt(0);
		CDBService.releaseCursor(c);
		return upload;
	}

	private static void waitFor(BooleanSupplier _done) throws InterruptedException {
		// Polls for up to 200 × 50 ms = 10 s without idling the looper; conditions that need
		// main-thread delivery idle inside the lambda.
		for (int i = 0; i < 200 && !_done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(_done.getAsBoolean());
	}

	private CMissionInfo next() throws InterruptedException {
		// Waits up to 20 s for a finished group and returns its first finished mission; the
		// assertion turns a timeout into a failure.
		CManagedMission group = finished.poll(20, TimeUnit.SECONDS);
		assertNotNull(group);
		return group.getFinashedMission(0);
	}

	/** The song is bought: unlocked locally, not reported yet, then reported (CPopuCViewPraList 12011). */
	private void buy(CAdListManager _manager, int _id) throws InterruptedException {
		_manager.unLockSong(song(_manager, _id), CAdListManager.UPLOAD_NOT_UP);
		_manager.uploadSong(_id);
		// The cast to long comes before the shift: 130002 << 16 is about 8.5 billion, which
		// overflows an int. The unlock mission is done once its parent is no longer found.
		waitFor(() -> _manager.getParentMissionByMissionID(((long) _id << 16) | CAdListManager.FUNC_UNLOCK_SONG) == null);
	}

	@Test
	public void firstStartCopiesTheDatabaseLocksTheSongsAndUnlocksTheDefaults() {
		// init alone copies the database, so mFirstCopy is set before any manager exists.
		CDataManager.instance().init(activity);
		assertTrue(BeatMasterSNSApp.mFirstCopy);
		assertTrue(new File(CDataManager.mDataDir + "/database/beatmastersns.db").isFile());
		// a song whose shipped lock code was altered is dropped on first start
		CDataManager.mDBService.openDB(0);
		// A lock of '0' is not a valid code, so the reload below drops song 130005, leaving 5
		// songs, all locked by lockAll.
		CDataManager.mDBService.exec("update musicresource set lock='0' where songid=130005");
		CDataManager.instance().initManager(7, false);
		CAdListManager manager = CDataManager.mAdListManager;
		manager.lockAll();
		manager.uploadUnlockSongs();
		assertEquals(5, manager.getSongList().size());
		assertNull(song(manager, 130005));
		for (PopuCDataSong song : manager.getSongList()) {
			assertEquals(CAdListManager.LOCK_IS, manager.isLock(song));
		}
		// Unlocks the default songs still listed; 130006 is not in SONGS, so it stays locked.
		manager.sysncSong(SONGS, 1);
		for (PopuCDataSong song : manager.getSongList()) { // 130006, not a default song, stays locked
			assertEquals(song.getmSongId() == 130006 ? CAdListManager.LOCK_IS : CAdListManager.LOCK_NOT, manager.isLock(song));
		}
	}

	@Test
	public void loginUpdateUnlocksTheSongsBoughtBeforeAndReportsAnUpdate() throws Exception {
		server = StubServer.start();
		buy(start(), 130002);
		assertEquals(CAdListManager.UPLOAD_HAVE_UP, upload(130002));
		// installed again: the songs are locked anew, the server grants the one bought
		restart();
		new File(CDataManager.mDataDir + "/database/beatmastersns.db").delete();
		BeatMasterSNSApp.mCurVersionCode = 0;
		CAdListManager manager = start();
		assertEquals(CAdListManager.LOCK_IS, manager.isLock(song(manager, 130002)));

		// The login update reports through the handler. On success it carries the update link and
		// unlocks the songs the server lists as bought, here 130002 but not 130003.
		manager.loginUpdate(handler);
		CMissionInfo info = next();
		assertEquals(EMissionStatus.MISSION_OK, info.getStatus());
		CUpdateData update = (CUpdateData) info.getData();
		assertTrue(update.ismIsUpdate());
		assertEquals("http://127.0.0.1:18080/?path=/update.txt", update.getmUpdateLink());
		assertEquals(CAdListManager.LOCK_NOT, manager.isLock(song(manager, 130002)));
		assertEquals(CAdListManager.LOCK_IS, manager.isLock(song(manager, 130003)));
	}

	@Test
	public void adRequestDownloadsTheBannersAndRewritesTheAdList() throws Exception {
		server = StubServer.start();
		CAdListManager manager = start();
		// The ad request downloads the banners. updateDB then rewrites the ad list, which
		// getDBdata reads back: two ads, the first opening song 130002 inside the app.
		manager.doRequestAds(handler);
		CManagedMission group = finished.poll(20, TimeUnit.SECONDS);
		assertEquals(EMissionStatus.MISSION_OK, group.getFinashedMission(0).getStatus());
		assertEquals(0, group.getMistake());
		manager.updateDB();

		ArrayList<AdInfo> ads = manager.getDBdata();
		assertEquals(2, ads.size());
		assertEquals("/banner/song.png", ads.get(0).mPath);
		assertEquals(CAdListManager.AD_SKIP_INTERNER, ads.get(0).click_type);
		assertEquals("130002", ads.get(0).click_url);
		for (AdInfo ad : ads) {
			// Each ad's path is relative, and its banner file lies under .temperary in the data
			// directory.
			assertTrue(new File(CDataManager.mDataDir + "/.temperary" + ad.mPath).isFile());
		}
	}

	@Test
	public void unlockedSongsNotReportedAreSentToMusicBuy() throws Exception {
		server = StubServer.start();
		CAdListManager manager = start();
		// Unlocked locally with UPLOAD_NOT_UP, so the next uploadUnlockSongs sends it, and the
		// flag turns to UPLOAD_HAVE_UP once the server answers.
		manager.unLockSong(song(manager, 130003), CAdListManager.UPLOAD_NOT_UP);
		assertEquals(CAdListManager.UPLOAD_NOT_UP, upload(130003));

		manager.uploadUnlockSongs();
		waitFor(() -> upload(130003) == CAdListManager.UPLOAD_HAVE_UP);
	}

	@Test
	public void scoresAreSavedAndReadBack() {
		CAdListManager manager = start();
		// A song never played returns a score of 0. Saving then reading gives the same value and
		// id, so the save updates that record.
		CUserScore score = manager.getScore(130001);
		assertEquals(0, score.getmScore());
		score.setmScore(9000);
		score.setmPlayLevel(2);
		manager.saveScore(score);

		assertEquals(9000, manager.getScore(130001).getmScore());
		assertEquals(score.getmScoreId(), manager.getScore(130001).getmScoreId());
		// The reload attaches the saved score to the song as its maximum.
		manager.uploadUnlockSongs();
		assertEquals(9000, song(manager, 130001).getmMaxScore().getmScore());
	}

	@Test
	public void localAccountsAreRegisteredAndLoggedIn() {
		CAdListManager manager = start();
		// The sensitive-word list loads with the manager. Here a name containing a listed word is
		// flagged and the plain name is not.
		assertTrue(manager.getCompact().length() > 0);
		assertTrue(manager.isSensitive("小明管理员"));
		assertFalse(manager.isSensitive("小明"));

		manager.inserUser("ming@example.com", "ming", "secret", "小明");
		manager.inserUser("hong@example.com", "hong", "secret2", "小红");
		assertEquals("ming", manager.getUser("ming@example.com").mUID);
		assertEquals("secret", manager.getUser("ming@example.com").mPassword);
		// Only the auto-login account is read back after ClearUser and readUser; an unknown email
		// gives null.
		manager.setAutoLogin("ming@example.com");
		manager.ClearUser();
		manager.readUser();
		assertEquals("ming@example.com", manager.getUser().mEmail);
		assertNull(manager.getUser("nobody@example.com"));
	}

	/** The renamed copy's user entries (MusicDataManager): keys read apart, with the same text, make equal entries. */
	@Test
	public void entriesWithTheSameKeyTextAreEqual() {
		ItemEntry saved = new ItemEntry();
		// Separate String objects, so the entries compare equal only if equality uses the key text
		// rather than identity.
		saved.key = new String("ming");
		ItemEntry loaded = new ItemEntry();
		loaded.key = new String("ming");
		assertEquals(saved, loaded);
	}

	@Test
	public void withTheServerStoppedEachCallFailsAndTheDataStays() throws Exception {
		// No server is started in this test, so every request fails. The local unlock survives the
		// failure: the flag is still UPLOAD_NOT_UP for a later retry.
		CAdListManager manager = start();
		manager.unLockSong(song(manager, 130003), CAdListManager.UPLOAD_NOT_UP);
		manager.uploadUnlockSongs();
		manager.loginUpdate(handler);
		CMissionInfo info = next();
		assertEquals(EMissionStatus.MISSION_FAIL, info.getStatus());
		// The failed mission carries the message text as its data instead of a parsed result.
		assertEquals("访问网络失败", info.getData());
		manager.doRequestAds(handler);
		assertEquals(EMissionStatus.MISSION_FAIL, next().getStatus());
		// A failed ad request leaves nothing for updateDB to write, so the list is empty.
		manager.updateDB();
		assertEquals(0, manager.getDBdata().size());
		waitFor(() -> manager.getParentMissionByMissionID((130003L << 16) | CAdListManager.FUNC_UNLOCK_SONG) == null);
		assertEquals(CAdListManager.UPLOAD_NOT_UP, upload(130003));
	}

	@Test
	public void filesLoadAsynchronouslyAndSnapshotsAreSavedAndNotListedForDeletion() throws Exception {
		start();
		CFileResource file = new CFileResource();
		file.mPath = "compact.txt";
		file.mResourceType = CFileResource.FILE_STREAM;
		final ArrayList<Object> loaded = new ArrayList<Object>();
		// The file loads on a pool thread, but the handler runs on the main looper, so the wait
		// idles the looper to deliver the result, an InputStream for a FILE_STREAM resource.
		CDataManager.mFileService.getResourceAsync(file, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message _msg) {
				loaded.add(((CMissionInfo) _msg.obj).getData());
			}
		});
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return loaded.size() == 1;
		});
		assertTrue(loaded.get(0) instanceof InputStream);

		View view = new View(activity);
		// Laid out at 40 × 20 so the view has a size to draw into the snapshot file.
		view.layout(0, 0, 40, 20);
		String path = CDataManager.mFileService.snapshot(view);
		assertTrue(new File(path).isFile());
		assertFalse(StandAloneActivity.deletePaths.contains(path)); // the share screen reads it after a pause
	}

	/** A server of the test's own in place of the stand-in, on its port. */
	private static HttpServer serve(HttpHandler _handler) throws Exception {
		// Binds the loopback address on StubServer's port, so it must not run while StubServer
		// does; the tests that use it start no StubServer. A backlog of 0 takes the system
		// default.
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), StubServer.PORT), 0);
		http.createContext("/", _handler);
		http.start();
		return http;
	}

	/** A handler on the main looper that keeps the missions its messages carry. */
	private static Handler keep(final ArrayList<Object> _missions) {
		// Collects msg.obj from every message on the main looper; the result arrives only when a
		// test idles the looper.
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message _msg) {
				_missions.add(_msg.obj);
			}
		};
	}

	/** Two requests for one resource while the first is under way share its download and both are told. */
	@Test
	public void aSecondRequestForAResourceJoinsTheFirst() throws Exception {
		start();
		final int[] requests = { 0 };
		final CountDownLatch reply = new CountDownLatch(1);
		// The handler counts requests and holds its reply until the latch opens, so the second
		// request is made while the first is still under way.
		HttpServer http = serve(exchange -> {
			requests[0]++;
			try {
				reply.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("{}".getBytes());
			exchange.close();
		});
		final ArrayList<Object> first = new ArrayList<Object>();
		final ArrayList<Object> second = new ArrayList<Object>();
		try {
			CNetworkCache.instance().httpRequest(ServerUrl.URL_AD_LIST, 0, new Properties(), keep(first));
			CNetworkCache.instance().httpRequest(ServerUrl.URL_AD_LIST, 0, new Properties(), keep(second));
			// Opening the latch lets the single held reply through. Both handlers get the same
			// object and the server sees one request.
			reply.countDown();
			waitFor(() -> {
				shadowOf(Looper.getMainLooper()).idle();
				return first.size() == 1 && second.size() == 1;
			});
		} finally {
			// Stopped with delay 0 even on failure, so the port is free for the next test.
			http.stop(0);
		}
		assertEquals(1, requests[0]);
		assertSame(first.get(0), second.get(0));
	}

	/** A file asked for with an observer: the observer is told when the mission ends. */
	@Test
	public void theObserverOfAFileRequestIsTold() throws Exception {
		start();
		final BlockingQueue<CMissionInfo> told = new LinkedBlockingQueue<CMissionInfo>();
		// No server is started, so the mission may end either way; only that the observer is told
		// and the mission ID are checked. The ID is (7 << 16) | code, 458752 plus the code.
		CNetworkCache.instance().HttpGetResource(ServerUrl.URL_AD_IMAGE, 7, CDataManager.mDataDir + "/.temperary/7.png", told::add);
		CMissionInfo info = told.poll(20, TimeUnit.SECONDS);
		assertNotNull(info);
		assertEquals((7L << 16) | ServerUrl.URL_AD_IMAGE.code, info.getMissionID());
	}

	/** The server fails the first try of a banner's download and answers the second: the downloaded file is handed on. */
	@Test
	public void aDownloadDoneOnItsSecondTryIsHandedOn() throws Exception {
		start();
		final int[] tries = { 0 };
		HttpServer http = serve(exchange -> {
			// The first try gets 503 and the second gets 200, each with the six bytes "banner".
			// Two tries are counted, and the mission's data is the banner's file.
			exchange.sendResponseHeaders(++tries[0] == 1 ? 503 : 200, 6);
			exchange.getResponseBody().write("banner".getBytes());
			exchange.close();
		});
		AdInfo banner = new AdInfo();
		banner.mPath = "/banner/retried.png";
		banner.mResourceType = CFileResource.FILE_DOWNLOAD;
		final ArrayList<Object> loaded = new ArrayList<Object>();
		try {
			CDataManager.mFileService.getResourceAsync(banner, keep(loaded));
			waitFor(() -> {
				shadowOf(Looper.getMainLooper()).idle();
				return loaded.size() == 1;
			});
		} finally {
			http.stop(0);
		}
		assertEquals(2, tries[0]);
		assertEquals(new File(banner.getFullPath()), ((CMissionInfo) loaded.get(0)).getData());
	}

	@Test
	public void lockCodesInterleaveTheKeysAndTellTheSongState() {
		CAdListManager manager = start();
		// The code of a fixed pair of keys; it pins the key interleaving.
		assertEquals("a8f6ece04066ed542f2757b22417daf4", manager.lock("1234", "beatmastersns"));
		PopuCDataSong song = song(manager, 130004);
		song.setmLock(manager.lock(song));
		assertEquals(CAdListManager.LOCK_IS, manager.isLock(song));
		song.setmLock(manager.unLock(song));
		assertEquals(CAdListManager.LOCK_NOT, manager.isLock(song));
		// a code written by another device or by hand: the song leaves the list
		CDataManager.mDBService.exec("update musicresource set lock='" + manager.lock("1", "2") + "' where songid=130004");
		manager.uploadUnlockSongs();
		assertNull(song(manager, 130004));
		assertEquals(5, manager.getSongList().size());
	}

	@Test
	public void missionIdsPackTheExtraIdAboveTheFunctionId() {
		CHttpMissionInfo info = new CHttpMissionInfo();
		info.setMissionID(CAdListManager.FUNC_UNLOCK_SONG, 130001);
		// The extra ID sits above 16 bits: 130001 × 65536 + 3 = 8519745539, too large for an int.
		// getFuncID and getExtraID take the two parts back out.
		assertEquals((130001L << 16) | 3, info.getMissionID());
		assertEquals(3, info.getFuncID());
		assertEquals(130001, info.getExtraID());
	}
}
