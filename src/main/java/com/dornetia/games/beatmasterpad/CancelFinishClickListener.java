package com.dornetia.games.beatmasterpad;

import android.view.View;

class CancelFinishClickListener implements View.OnClickListener {
	final ExpansionValidateTask task;
	
	CancelFinishClickListener(ExpansionValidateTask expansionValidateTask) {
		task = expansionValidateTask;
	}
	
	@Override
	public void onClick(View v) {
		task.activity.finish();
	}
}
