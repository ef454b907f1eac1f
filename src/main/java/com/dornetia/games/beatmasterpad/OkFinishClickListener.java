/*
 * Click handler that finishes the downloader activity held by the validation task; it is set after
 * validation succeeds.
 */
package com.dornetia.games.beatmasterpad;

import android.view.View;

class OkFinishClickListener implements View.OnClickListener {
	final ExpansionValidateTask task;
	
	OkFinishClickListener(ExpansionValidateTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(View view) {
		task.activity.finish();
	}
}
