/*
 * Close button handler: dismisses the billing dialog, reports a cancel for its billing index to
 * any callback, then recycles its bitmaps.
 */
package app.billing.dialog;

import android.view.View;

class CloseCallbackClickListener implements View.OnClickListener {
	final GameBillingDialog dialog;

	CloseCallbackClickListener(GameBillingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.callback != null) {
			dialog.callback.onCancel(dialog.billingIndex);
		}
		dialog.recycleBitmaps();
	}
}
