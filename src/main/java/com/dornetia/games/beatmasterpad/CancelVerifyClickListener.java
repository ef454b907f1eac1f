/*
 * Click handler that sets the activity's cancelValidation flag, which validateFiles checks on each
 * zip entry before returning false.
 */
package com.dornetia.games.beatmasterpad;

import android.view.View;

class CancelVerifyClickListener implements View.OnClickListener {
	final ExpansionValidateTask task;
	
	CancelVerifyClickListener(ExpansionValidateTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(View v) {
		task.activity.cancelValidation = true;
	}
}
