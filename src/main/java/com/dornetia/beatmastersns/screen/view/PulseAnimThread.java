/*
 * Background thread that drives the score count-up on CPulsatileScoreView. It polls every 100 ms
 * until the surface is ready and records the view's origin. It then appends each value to
 * shownValues under a looping sound, waiting up to 6 × 50 = 300 ms per value while the view can
 * still animate.
 */
package com.dornetia.beatmastersns.screen.view;

import com.dornetia.beatmastersns.model.CDataManager;

class PulseAnimThread extends Thread {
	
	final CPulsatileScoreView view;
	
	PulseAnimThread(CPulsatileScoreView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		super.run();
		while (!view.surfaceReady) {
			try {
				sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		view.originX = view.getLeft();
		view.originY = view.getTop() - view.offset;
		
		CDataManager.mCSoundService.play("increasing_num_music.mp3", true);
		for (int value : view.values) {
			view.shownValues.add(value);
			int count = 0;
			// hold each value for up to six ticks while the view keeps animating
			while (count++ < 6 && view.canAnimate()) {
				try {
					sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// After the last value the sound stops, and message 1 is sent only if the view has a
		// handler.
		CDataManager.mCSoundService.stop();
		if (view.handler != null)
			view.handler.sendEmptyMessage(1);
	}

}
