package app.billing.dialog;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final BillingDialog3 dialog;

	RetryClickListener(BillingDialog3 dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
	    dialog.performAction();
	}
}
