/*
 * Robolectric tests of unlocking the one locked song through each billing path, with a StubServer
 * standing in for the game's server. Before each test the server starts and the cover is reached.
 * unlockDialog then opens the list at row 5 and presses that row's play button, which opens the
 * unlock dialog. The paid flags of the two billing libraries are set through static calls and
 * cleared after each test. Lock state is checked four ways: the manager's answer, the lock code
 * stored in the database, the row and detail lock markers, and the purchases the server has
 * recorded for this device.
 */
package com.dornetia.beatmastersns.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornetia.beatmastersns.common.PopuCDataSong;
import com.dornetia.beatmastersns.model.CAdListManager;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.view.CDialogViewUnlockSong;
import com.dornetia.beatmastersns.screen.view.CThreePartDialog;
import com.dornetia.beatmastersns.screen.view.PopuCViewPraList;
import com.dornetia.beatmastersns.service.CDBService;
import com.dornetia.games.beatmasterpad.R;
import com.multimode_billing_sms.ui.MultiModePay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.util.ResourceHelper;
import cn.cmgame.billing.api.GameInterface;
import stubserver.StubServer;

/** Unlocking song 130006, the one song of the shipped database that is not a default song, from its play button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = ShadowBitmapFactoryNullStream.class)
public class UnlockTest {
	/**
	 * Row 5 of the list is this song, so song() and lockCode(LOCKED) name the same song.
	 */
	private static final int LOCKED = 130006;
	private StubServer server;
	private GameRun run;
	private PopuCViewPraList list;

	@Before
	public void setUp() throws Exception {
		// The server starts before the cover, so startup and later purchases reach it.
		server = StubServer.start();
		run = GameRun.cover();
	}

	@After
	public void tearDown() {
		// The paid flags are set through static calls, so they are cleared here and each test
		// starts unpaid.
		GameInterface.setPaid(false);
		MultiModePay.setPaid(false);
		server.stop();
	}

	/** The list at the locked song, then its play button. */
	private CDialogViewUnlockSong unlockDialog() {
		// Toasts are cleared on each trip to the dialog, so later toast checks read only toasts
		// from this attempt.
		ShadowToast.reset();
		// arg2 5 opens the list at index 5, which the next line waits for before pressing that
		// row.
		run.send(12002, 1, 5, null);
		list = run.view(903);
		run.until(() -> list.mSongAdapter.getCurSelect() == 5);
		// The row's own play button is pressed, not the detail's, and the dialog then opens after
		// queued work.
		list.mSongAdapter.getItemSong(5).findViewById(R.id.ib_popularity_play).performClick();
		run.until(() -> run.content.mDialog != null && run.content.mDialog.isShowing());
		return run.content.mDialog;
	}

	private void press(Dialog dialog, int resId) {
		dialog.findViewById(resId).performClick();
		// 50 ms of frames let the button's posted work, such as the toast, run before the checks.
		run.idle(50);
	}

	private PopuCDataSong song() {
		return list.mSongAdapter.getItem(5);
	}

	/** The lock code of the song in the database. */
	private static String lockCode(int songId) {
		// The lock column is read straight from the database, so the manager's expected code is
		// checked against what was stored.
		Cursor c = CDataManager.mDBService.query("select lock from musicresource where songid=" + songId);
		c.moveToFirst();
		String lock = c.getString(0);
		// The cursor is released through the service before the value is returned.
		CDBService.releaseCursor(c);
		return lock;
	}

	/** The songs the server has recorded as bought by this device (music/buy), as user/show reports them. */
	private static String bought() {
		try (InputStream in = new URL("http://127.0.0.1:" + StubServer.PORT + "/service/user/show?id=" + BeatMasterSNSApp.Unique_Id).openStream()) {
			// The regular expression keeps only the value of the "music" string field; an empty
			// value means the server has no purchase for this device.
			return new String(in.readAllBytes(), "UTF-8").replaceAll(".*\"music\":\"([^\"]*)\".*", "$1");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void assertLocked() {
		assertEquals(CAdListManager.LOCK_IS, CDataManager.mAdListManager.isLock(song()));
		// The stored code must equal the manager's locked code for the song, so unlocking has to
		// rewrite the database as well.
		assertEquals(CDataManager.mAdListManager.lock(song()), lockCode(LOCKED));
		assertEquals(View.VISIBLE, list.mSongAdapter.getItemSong(5).findViewById(R.id.iv_popu_pra_song_download).getVisibility());
		assertEquals(View.VISIBLE, run.find(R.id.iv_describle_lock).getVisibility());
		assertEquals("", bought());
	}

	/** The song is unlocked: its code in the database, its row and the detail. */
	private void assertUnlocked(PopuCDataSong song, int row) {
		assertEquals(CAdListManager.LOCK_NOT, CDataManager.mAdListManager.isLock(song));
		// Compares the stored code with the code the manager gives for an unlocked song.
		assertEquals(CDataManager.mAdListManager.unLock(song), lockCode(song.getmSongId()));
		assertEquals(View.INVISIBLE, list.mSongAdapter.getItemSong(row).findViewById(R.id.iv_popu_pra_song_download).getVisibility());
		assertEquals(View.INVISIBLE, run.find(R.id.iv_describle_lock).getVisibility());
	}

	/** The billing kit's view showing the string resource. */
	private static View kit(String name) {
		String text = ResourceHelper.getString(name);
		// The kit's dialog is the latest dialog; its views are found by text, because the test has
		// no ids for them.
		return GameRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
	}

	/** Types into the kit's field. */
	private static void type(String text) {
		((EditText) GameRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof EditText)).setText(text);
	}

	/** On Wi-Fi the kit asks for a phone number, then a code; China Mobile's number and any code, then the order. */
	private void orderThroughTheKit() {
		type("13812345678");
		kit("gc_billing_get_vericode").performClick();
		// The code field's label appears only after the kit has answered the request for a code.
		run.until(() -> kit("gc_billing_net_verifycode") != null);
		type("123456");
		ShadowToast.reset();
		kit("gc_billing_purchase").performClick();
		// Two toasts are counted after the reset: the kit's failure, then the game's, so the
		// latest one read is the game's.
		run.until(() -> ShadowToast.shownToastCount() == 2); // the kit's "payment failed", then the game's
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theLockedSongsPlayButtonOpensTheDialogWhoseCloseReturnsToTheListAndItsPreview() throws Exception {
		CDialogViewUnlockSong dialog = unlockDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.unlocksong_one).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.unlocksong_all).getVisibility());
		press(dialog, R.id.dialog_close);
		// Closing the dialog returns to the list, and the song's preview starts playing.
		assertFalse(dialog.isShowing());
		DataSource preview = DataSource.toDataSource(CDataManager.mDataDir + "/.resources/musicres/" + LOCKED + "/premusic.mp3");
		run.until(() -> preview.equals(shadowOf(CDataManager.mCSoundService.mMediaPlayer).getDataSource()));
		// The list is no longer busy after the dialog closes, so it takes input again.
		assertFalse(list.mBusy);
		assertLocked();
	}

	/** The three-part dialog, which no screen opens yet: its ok and cancel buttons show their text and click. */
	@Test
	public void theThreePartDialogsButtonsShowTheirTextAndClick() {
		// No screen opens this dialog, so it is built here with the app's dialog style.
		CThreePartDialog dialog = new CThreePartDialog(run.activity, R.style.dialog);
		boolean[] pressed = new boolean[2];
		dialog.setPositiveButton("确定", v -> pressed[0] = true);
		dialog.setNegativeButton("取消", v -> pressed[1] = true);
		dialog.show();
		for (String text : new String[] { "确定", "取消" })
			GameRun.find(dialog.getWindow().getDecorView(),
					v -> v instanceof Button && text.equals(((Button) v).getText().toString())).performClick();
		assertTrue(pressed[0] && pressed[1]);
	}

	@Test
	public void unpaidChinaMobileBillingFailsForOneAndAll() throws Exception {
		// The two buttons are tried in turn in one test, and after each failed order the song is
		// still locked and nothing was sent to the server.
		press(unlockDialog(), R.id.unlocksong_one);
		orderThroughTheKit();
		assertLocked();

		press(unlockDialog(), R.id.unlocksong_all);
		orderThroughTheKit();
		assertLocked();
	}

	@Test
	public void unpaidSmsBillingFailsForOneAndAll() throws Exception {
		BeatMasterSNSApp.VISION_CODE = 2;
		// With channel 2 the press itself fails and shows the toast within the 50 ms, with no kit
		// dialog in between.
		press(unlockDialog(), R.id.unlocksong_one);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertLocked();

		press(unlockDialog(), R.id.unlocksong_all);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertLocked();
	}

	@Test
	public void paidUnlockOneUnlocksTheSongAndSendsThePurchase() throws Exception {
		GameInterface.setPaid(true);
		press(unlockDialog(), R.id.unlocksong_one);
		// Once paid, the success toast comes from the press alone, with no kit steps.
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertUnlocked(song(), 5);
		// The purchase reaches the server after the toast, so the server's record is polled until
		// it holds the song id.
		run.until(() -> String.valueOf(LOCKED).equals(bought()));
	}

	@Test
	public void paidUnlockAllBySmsUnlocksEverySongAndSendsThePurchaseOfAll() throws Exception {
		BeatMasterSNSApp.VISION_CODE = 2;
		MultiModePay.setPaid(true);
		press(unlockDialog(), R.id.unlocksong_all);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// Every row of the list is checked, including songs that were already unlocked.
		for (int i = 0; i < list.mSongAdapter.getCount(); i++)
			assertUnlocked(list.mSongAdapter.getItem(i), i);
		// The purchase of all is recorded as 130000 rather than as the locked song's id, and is
		// polled because it is sent after the toast.
		run.until(() -> "130000".equals(bought()));
	}
}
