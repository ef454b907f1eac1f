package app.billing.dialog;

import android.view.View;

import app.login.AppUtils;

class GameHallClickListener implements View.OnClickListener {
	final BillingDialog2 dialog;

	GameHallClickListener(BillingDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openGameHall(dialog.context);
	}
}
