package com.dornetia.beatmastersns.screen;

import android.os.Process;

import app.login.c;

class ExitCallback implements c {
	final GameStageScreen owner;

	ExitCallback(GameStageScreen owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void a() {
		owner.host.finish();
		Process.killProcess(Process.myPid());
	}

	@Override
	public void b() {
	}
}
