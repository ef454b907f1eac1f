package app.billing.dialog;

import android.view.View;

import app.login.AppUtils;

class LogoClickListener implements View.OnClickListener {
	final BillingDialog2 dialog;

	LogoClickListener(BillingDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openGameHall(dialog.context);
	}
}
