/*
 * Start screen that offers register, login and exit. Each button gets its own listener,
 * constructed with this view as owner, and the listeners forward messages or show the exit dialog
 * through it.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;
import android.widget.Button;

import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.screen.CBaseViewGroup;
import com.dornetia.beatmastersns.screen.CComponentView;
import com.dornetia.beatmastersns.screen.IMessageHandler;
import com.dornetia.games.beatmasterpad.R;

public class LoginSelectView extends CComponentView {

	private Button registerButton;
	private Button loginButton;
	private Button exitButton;
	/**
	 * Shared by LoginClickListener and RegisterClickListener: whichever runs first sets it, and
	 * both then ignore taps while it stays true; the exit button does not use it.
	 */
	boolean closing;

	public LoginSelectView(Context context, int _id, IMessageHandler handler,
			CBaseViewGroup listener) {
		super(context, _id, handler, listener);
		inflate(this.mContext, R.layout.pop_select_login, this);

		registerButton = (Button) findViewById(R.id.bt_select_rigister);
		loginButton = (Button) findViewById(R.id.bt_select_login);
		exitButton = (Button) findViewById(R.id.bt_exit);
		exitButton.setOnClickListener(new ExitClickListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
	}

	@Override
	public void exit() {
		// do nothing at present
	}

	@Override
	public void onStatusChange(CMissionInfo mission) {
		// do nothing at present
	}
}
