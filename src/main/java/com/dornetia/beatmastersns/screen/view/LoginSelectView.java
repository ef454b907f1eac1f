package com.dornetia.beatmastersns.screen.view;

import android.content.Context;
import android.widget.Button;

import com.dornetia.beatmastersns.mission.Mission;
import com.dornetia.beatmastersns.screen.BusyLayout;
import com.dornetia.beatmastersns.screen.GameLayout;
import com.dornetia.beatmastersns.screen.MessageCallback;
import com.dornetia.games.beatmasterpad.R;

public class LoginSelectView extends BusyLayout {

	private Button registerButton;
	private Button loginButton;
	private Button exitButton;
	boolean busy3;

	public LoginSelectView(Context context, int _id, MessageCallback handler,
			GameLayout listener) {
		super(context, _id, handler, listener);
		inflate(this.context, R.layout.pop_select_login, this);

		registerButton = (Button) findViewById(R.id.bt_select_rigister);
		loginButton = (Button) findViewById(R.id.bt_select_login);
		exitButton = (Button) findViewById(R.id.bt_exit);
		exitButton.setOnClickListener(new ExitClickListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
	}

	@Override
	public void prepare() {
		// do nothing at present
	}

	@Override
	public void onResult(Mission mission) {
		// do nothing at present
	}
}
