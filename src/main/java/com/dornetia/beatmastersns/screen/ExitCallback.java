/*
 * Handles the result of the billing SDK's exit prompt: confirming finishes the host activity and
 * kills the current process, and cancelling does nothing.
 */
package com.dornetia.beatmastersns.screen;

import android.os.Process;

import cn.cmgame.billing.api.GameInterface;

class ExitCallback implements GameInterface.GameExitCallback {
	final GameStageScreen owner;

	ExitCallback(GameStageScreen owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onConfirmExit() {
		owner.host.finish();
		Process.killProcess(Process.myPid());
	}

	@Override
	public void onCancelExit() {
	}
}
