/*
 * Runs the dialog's main purchase action through performAction when the button is clicked.
 */
package app.billing.dialog;

import android.view.View;

class PurchaseClickListener implements View.OnClickListener {
	final GameBillingDialog dialog;

	PurchaseClickListener(GameBillingDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
	    dialog.performAction();
	}
}
