package app.billing.dialog;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final GameBillingDialog dialog;

	RetryClickListener(GameBillingDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
	    dialog.performAction();
	}
}
