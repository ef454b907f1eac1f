package com.dornetia.games.beatmasterpad;

import android.view.View;

class OkFinishClickListener implements View.OnClickListener {
	final ExpansionValidateTask task;
	
	OkFinishClickListener(ExpansionValidateTask expansionValidateTask) {
		task = expansionValidateTask;
	}
	
	@Override
	public void onClick(View view) {
		task.activity.finish();
	}
}
