/*
 * Login form with email and password fields whose submit and exit buttons are handled by
 * LoginSubmitListener and LoginCancelListener; those listeners read closing, loginButton,
 * exitButton and validateLogin directly.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.common.CUserInfo;
import com.dornetia.beatmastersns.screen.BusyLayout;
import com.dornetia.beatmastersns.screen.GameLayout;
import com.dornetia.beatmastersns.screen.MessageCallback;
import com.dornetia.games.beatmasterpad.R;

public class LoginView extends BusyLayout {

	/**
	 * Set by either listener once the form starts closing, after which both ignore further taps.
	 */
	protected boolean closing;
	private TextView emailField;
	private TextView passwordField;
	Button loginButton;
	Button exitButton;

	public LoginView(Context context, int _id, MessageCallback handler,
			GameLayout listener) {
		super(context, _id, handler, listener);
		inflate(this.context, R.layout.pop_login_in, this);
		emailField = (TextView) findViewById(R.id.et_email);
		passwordField = (TextView) findViewById(R.id.et_password);
		loginButton = (Button) findViewById(R.id.bt_login);
		exitButton = (Button) findViewById(R.id.bt_exit);
		exitButton.setOnClickListener(new LoginCancelListener(this));
		loginButton.setOnClickListener(new LoginSubmitListener(this));
	}

	@Override
	public void prepare() {
		// do nothing
	}

	@Override
	public void onStatusChange(CMissionInfo mission) {
		// do nothing
	}

	/**
	 * Looks up the user by the trimmed email and compares the password untrimmed. An unknown
	 * account shows a toast saying it does not exist, and a wrong password shows a toast saying
	 * account and password do not match; both return false. On a match it records the name for
	 * auto-login and returns true.
	 */
	protected boolean validateLogin() {
		String name = emailField.getText().toString().trim();
		CUserInfo entry = CDataManager.mAdListManager.getUser(name);
		String psw = passwordField.getText().toString();
		if (entry == null) {
			Toast.makeText(context, "不存在这个账号！", Toast.LENGTH_LONG).show();
			return false;
		} else if (psw.equals(entry.mPassword)) {
			CDataManager.mAdListManager.setAutoLogin(name);
			return true;
		}

		Toast.makeText(context, "密码和账号不匹配！", Toast.LENGTH_LONG).show();
		return false;
	}
}
