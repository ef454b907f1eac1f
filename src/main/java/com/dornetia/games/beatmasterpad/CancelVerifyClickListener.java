package com.dornetia.games.beatmasterpad;

import android.view.View;

class CancelVerifyClickListener implements View.OnClickListener {
	final ExpansionValidateTask task;
	
	CancelVerifyClickListener(ExpansionValidateTask expansionValidateTask) {
		task = expansionValidateTask;
	}
	
	@Override
	public void onClick(View v) {
		task.activity.cancelValidation = true;
	}
}
