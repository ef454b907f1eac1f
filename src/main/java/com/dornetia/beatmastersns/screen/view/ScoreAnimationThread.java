/*
 * Background thread that raises scoreAlpha and then comboAlpha on the complete view, sending
 * animHandler code 0 per score step, 1 per combo step and finally 2.
 */
package com.dornetia.beatmastersns.screen.view;

class ScoreAnimationThread extends Thread {
	final ScoreAnimationCallback owner;

	ScoreAnimationThread(ScoreAnimationCallback callback) {
		owner = callback;
	}

	@Override
	public void run() {
		super.run();

		// From 100, each loop runs 16 times and ends at 260: about 160 ms for the score and 800 ms
		// for the combo.
		while (owner.owner.scoreAlpha <= 255) {
			owner.owner.scoreAlpha += 10;
			owner.owner.animHandler.sendEmptyMessage(0);
			try {
				// An interruption is caught and the loop goes on.
				sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		while (owner.owner.comboAlpha <= 255) {
			owner.owner.comboAlpha += 10;
			owner.owner.animHandler.sendEmptyMessage(1);
			try {
				sleep(50);
			} catch (Exception e) {
			}

		}
		owner.owner.pulsatileScore.clearSurface();
		owner.owner.animHandler.sendEmptyMessage(2);
	}
}
