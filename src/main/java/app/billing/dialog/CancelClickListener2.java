package app.billing.dialog;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
	private final View.OnClickListener listener;
	final BaseBillingDialog dialog;

	CancelClickListener2(BaseBillingDialog dialog,View.OnClickListener listener) {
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
