/*
 * Applies discount data from a verification reply to the billing dialog, and rebuilds the content
 * only when applyDiscountData returns true.
 */
package app.billing.dialog;

import app.response.DiscountCallback;

class VerifyCallback extends DiscountCallback {
	final GameBillingDialog owner;

	VerifyCallback(GameBillingDialog dialog) {
		this.owner = dialog;
	}

	public void accept(String message) {
	}

	public void onResult(Object result) {
		if (this.owner.applyDiscountData(result))
			this.owner.updateContentView();
	}
}
