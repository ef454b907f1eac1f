/*
 * Finishes a login attempt. Both paths close the loading dialog; success also closes the billing
 * dialog, while an error keeps it open and shows the message.
 */
package app.billing.dialog;

import app.callback.Callback;
import app.util.CommonUtils;

class LoginResultCallback implements Callback {
	final LoginClickListener parent;

	LoginResultCallback(LoginClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void accept(Object response) {
		if (parent.dialog.loadingDialog != null) {
			parent.dialog.loadingDialog.dismiss();
		}
		parent.dialog.dismiss();
	}

	@Override
	public void accept(String error) {
		if (parent.dialog.loadingDialog != null) {
			parent.dialog.loadingDialog.dismiss();
		}
		CommonUtils.showMessage(parent.dialog.context, error);
	}
}
