/*
 * Drives the purchase button while a verification code is awaited. Each tick shows the remaining
 * seconds and keeps the button disabled. When the countdown ends, the button is re-enabled with a
 * request-again label and the green background.
 */
package app.billing.dialog;

import android.os.CountDownTimer;

import app.util.CommonUtils;
import app.util.ResourceHelper;

class VerifyCodeTimer extends CountDownTimer {
	final GameBillingDialog owner;

	VerifyCodeTimer(GameBillingDialog dialog, long length, long interval) {
		super(length, interval);
		this.owner = dialog;
	}

	public void onFinish() {
		this.owner.purchaseButton.setText(ResourceHelper
				.getString("gc_billing_dialog_getverifycode_again"));
		this.owner.purchaseButton.setEnabled(true);
		this.owner.purchaseButton
				.setBackgroundResource(ResourceHelper.getDrawableId("gc_billing_green_selector"));
	}

	public void onTick(long millis) {
		String text = CommonUtils.formatString(
				ResourceHelper.getString("gc_billing_dialog_getting_verifycode"),
				new String[] { String.valueOf(millis / 1000L) });

		this.owner.purchaseButton.setText(text);
		this.owner.purchaseButton.setEnabled(false);
		this.owner.purchaseButton
				.setBackgroundResource(ResourceHelper.getDrawableId("gc_billing_unenabled"));
	}
}
