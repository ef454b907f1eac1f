/*
 * Handles the title bar's close icon. A supplied listener gets the click, with a null view, in
 * place of the default; without one, the dialog is dismissed.
 */
package app.billing.dialog;

import android.view.View;

class TitleCancelClickListener implements View.OnClickListener {
	private final View.OnClickListener listener;
	final BaseBillingDialog dialog;

	TitleCancelClickListener(BaseBillingDialog dialog,View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(null);
		} else {
			dialog.dismiss();
		}
	}
}
