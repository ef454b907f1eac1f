/*
 * Robolectric tests that drive the account screens through GameRun. Each test starts the game at
 * the cover, then posts a message to the content to reach the account select screen. It types
 * straight into the form fields, presses buttons, and reads the toast that each refusal raises.
 * The registration test fixes one fault at a time, so each press fails on the next check in the
 * screen's order. The login test puts an account into the store first. The back-key test walks the
 * stages backwards until the exit question appears.
 */
package com.dornetia.beatmastersns.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.games.beatmasterpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class AccountsTest {
	/**
	 * Sets the text directly, with no key events, on whichever view of the current screen has that
	 * resource id, so it must be called after the screen holding the field is shown.
	 */
	private static void type(GameRun run, int field, String text) {
		((TextView) run.find(field)).setText(text);
	}

	private static String refusal(GameRun run, int button) {
		// Clearing the toasts first means the text read afterwards can only come from this press,
		// never from an earlier refusal.
		ShadowToast.reset();
		// GameRun.click idles the main looper after the press, so any toast the press raised has
		// been shown by the time it is read.
		run.click(button);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registerChecksEachFieldThenSignsInTheNewAccount() throws Exception {
		GameRun run = GameRun.cover();
		run.send(11010, 0, 0, null); // the login select screen
		run.click(R.id.bt_select_rigister);
		assertNotNull(run.view(805));
		// Each later step corrects only the field the last refusal named, so these assertions also
		// fix the order of the checks: email, alias length, alias words, password length,
		// confirmation, real name, then the agreement.
		type(run, R.id.et_email, "player@example");
		assertEquals("邮箱不可用！", refusal(run, R.id.bt_login));
		type(run, R.id.et_email, "player@example.com");
		type(run, R.id.et_alias, "p");
		assertEquals("昵称过短！", refusal(run, R.id.bt_login));
		type(run, R.id.et_alias, "admin1");
		assertEquals("昵称包含敏感词！", refusal(run, R.id.bt_login));
		type(run, R.id.et_alias, "player");
		// Both password fields hold the same five characters, so only the minimum of six fails
		// here; the next step lengthens just the first field, which makes the two differ.
		type(run, R.id.et_password, "12345");
		type(run, R.id.et_confirm_pwd, "12345");
		assertEquals("密码长度小于6！", refusal(run, R.id.bt_login));
		type(run, R.id.et_password, "123456");
		assertEquals("两次输入密码不一致！", refusal(run, R.id.bt_login));
		type(run, R.id.et_confirm_pwd, "123456");
		assertEquals("请输入真实姓名！", refusal(run, R.id.bt_login));
		type(run, R.id.et_name, "张三");
		run.click(R.id.iv_rect); // the agreement unticked
		assertEquals("请查看相关协议并同意！", refusal(run, R.id.bt_login));

		// The agreement text opens in a dialog; the test checks only that the message starts with
		// the agreement's title.
		run.click(R.id.iv_agree_compact);
		AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(agreement).getMessage().toString().startsWith("《节奏大师》用户注册协议"));
		agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // accepting ticks it again
		// The 20 ms of frames let work posted by the dialog's button run before registration is
		// pressed again.
		run.idle(20);
		run.click(R.id.bt_login);
		assertNotNull(run.view(901));
		// A successful registration stores the account and signs it in: the current user's id is
		// the alias, and a lookup by email returns the password typed.
		assertEquals("player", CDataManager.mAdListManager.getUser().mUID);
		assertEquals("123456", CDataManager.mAdListManager.getUser("player@example.com").mPassword);
	}

	@Test
	public void loginRefusesAnUnknownAccountAndAWrongPassword() throws Exception {
		GameRun run = GameRun.cover();
		// The account goes straight into the store before the screen opens, so login finds it
		// without registering through the form.
		CDataManager.mAdListManager.inserUser("player@example.com", "player", "123456", "张三");
		run.send(11010, 0, 0, null);
		run.click(R.id.bt_select_login);
		type(run, R.id.et_email, "nobody@example.com");
		// The password field is still empty here, so the unknown-account refusal comes before any
		// password check.
		assertEquals("不存在这个账号！", refusal(run, R.id.bt_login));
		type(run, R.id.et_email, "player@example.com");
		type(run, R.id.et_password, "654321");
		assertEquals("密码和账号不匹配！", refusal(run, R.id.bt_login));
		type(run, R.id.et_password, "123456");
		run.click(R.id.bt_login);
		assertNotNull(run.view(901));
	}

	@Test
	public void backKeyStepsBackThroughTheStages() throws Exception {
		GameRun run = GameRun.cover();
		// Back from the view this message shows returns to the view that GameRun.cover waits for.
		run.send(12002, 0, 0, null);
		run.back();
		assertNotNull(run.view(901)); // list -> cover
		run.send(11010, 0, 0, null);
		run.click(R.id.bt_select_rigister);
		run.back();
		assertNotNull(run.view(806)); // register -> select
		run.click(R.id.bt_select_login);
		assertNotNull(run.view(807));
		run.back();
		assertNotNull(run.view(806)); // login -> select
		// Back on the select screen does not return to the cover; it asks whether to quit.
		run.back();
		assertEquals("是否退出游戏？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
