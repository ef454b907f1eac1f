/*
 * Click handler that finishes the downloader activity held by the validation task; it is set after
 * validation fails.
 */
package com.dornetia.games.beatmasterpad;

import android.view.View;

class CancelFinishClickListener implements View.OnClickListener {
	final ExpansionValidateTask task;
	
	CancelFinishClickListener(ExpansionValidateTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(View v) {
		task.activity.finish();
	}
}
