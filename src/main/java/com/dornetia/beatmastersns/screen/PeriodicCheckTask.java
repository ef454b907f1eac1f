/*
 * Timer task that stops the shared sound service's playback on each run, whatever schedule it is
 * given.
 */
package com.dornetia.beatmastersns.screen;

import java.util.TimerTask;

import com.dornetia.beatmastersns.model.CDataManager;

class PeriodicCheckTask extends TimerTask {
	final GameStageScreen owner;

	PeriodicCheckTask(GameStageScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		CDataManager.mCSoundService.stop();
	}
}
