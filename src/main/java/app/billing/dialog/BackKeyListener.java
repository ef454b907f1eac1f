package app.billing.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final BaseBillingDialog dialog;

	BackKeyListener(BaseBillingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Swallow the search key so it cannot interrupt the dialog
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		// Every other key, including back, returns false so the dialog's default handling still
		// runs.
		return false;
	}
}
