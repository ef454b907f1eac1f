/*
 * Opens the game hall using the dialog's context when the attached view is clicked.
 */
package app.billing.dialog;

import android.view.View;

import app.login.AppUtils;

class GameHallClickListener implements View.OnClickListener {
	final BaseBillingDialog dialog;

	GameHallClickListener(BaseBillingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openGameHall(dialog.context);
	}
}
