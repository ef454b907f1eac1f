/*
 * Handles the reply to a verification-code request. Success cancels the timers with the flag set,
 * sets billingMode to -3 and shows the verify page, in its side layout when in landscape. Failure
 * also cancels the timers with the flag set, then shows a toast and logs the reason. It then
 * re-enables the cancel control and the purchase button, labelled for another request.
 */
package app.billing.dialog;

import app.billing.data.OnDoneCallback;
import app.util.CommonUtils;
import app.util.ResourceHelper;

class VerifyCodeCallback extends OnDoneCallback {
	final GameBillingDialog owner;

	VerifyCodeCallback(GameBillingDialog dialog) {
		this.owner = dialog;
	}

	public void onDone() {
		owner.cancelTimers(true);
		owner.billingMode = -3;
		owner.setContentView((owner.landscape ? owner.buildVerifySidePage()
				: owner.buildVerifyPage()));
	}

	public void accept(String reason) {
		owner.cancelTimers(true);
		CommonUtils.showToast(owner.context,
				ResourceHelper.getStringId("gc_billing_fail_vericode"));

		CommonUtils.logError("BaseDialog",
				"Fetch verifycode fail and reason:" + reason);

		owner.cancelView.setEnabled(true);
		owner.cancelView
				.setImageResource(ResourceHelper.getDrawableId("gc_billing_cancel_selector"));
		owner.purchaseButton.setText(ResourceHelper
				.getString("gc_billing_dialog_getverifycode_again"));
		owner.purchaseButton.setEnabled(true);
		owner.purchaseButton
				.setBackgroundResource(ResourceHelper.getDrawableId("gc_billing_green_selector"));
	}
}
