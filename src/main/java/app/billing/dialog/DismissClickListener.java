/*
 * Dismisses the dialog, resets billing state through AppUtils, then tells the host, if one is set,
 * that the dialog closed.
 */
package app.billing.dialog;

import android.view.View;

import app.login.AppUtils;

class DismissClickListener implements View.OnClickListener {
	final GameBillingDialog dialog;

	DismissClickListener(GameBillingDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		AppUtils.resetBilling();
		if(dialog.host != null)
		{
		    dialog.host.onDismiss();
		}
	}
}
