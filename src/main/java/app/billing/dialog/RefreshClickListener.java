package app.billing.dialog;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final BillingDialog3 dialog;

	RefreshClickListener(BillingDialog3 dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
        dialog.loadPaymentInfo();
	}
}
