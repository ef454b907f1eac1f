/*
 * Reloads the dialog's payment information through loadPaymentInfo when the refresh control is
 * clicked.
 */
package app.billing.dialog;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final GameBillingDialog dialog;

	RefreshClickListener(GameBillingDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
        dialog.loadPaymentInfo();
	}
}
