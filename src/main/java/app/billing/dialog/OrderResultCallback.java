/*
 * Turns a billing outcome into order bookkeeping. Every path dismisses the dialog and records a
 * status for the billing index: 1 for success, 2 for failure and 3 for cancel. It then forwards
 * the outcome to the app callback when one is registered.
 */
package app.billing.dialog;

import app.login.AppUtils;
import app.login.BillingCallback;
import app.util.CommonUtils;
import app.util.ResourceHelper;

class OrderResultCallback implements BillingCallback {
	final GameBillingDialog dialog;

	OrderResultCallback(GameBillingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(String code) {
		dialog.dismiss();
		AppUtils.updateOrderStatus(dialog.billingIndex, "1");
		// Only success clears the pending order and shows the success toast.
		AppUtils.clearOrder(dialog.billingIndex);
		AppUtils.recordOrder(dialog.combineKey(dialog.billingIndex, "1"));
		CommonUtils.showToast(AppUtils.getContext(),
				ResourceHelper.getStringId("gc_billing_ok"));
		// A renewal does not set the purchased mark again; a first purchase does.
		if (!dialog.renewing) {
			AppUtils.markPurchased(dialog.billingIndex, true);
		}
		if (AppUtils.getCallback() != null) {
			AppUtils.getCallback().onSuccess(code);
		}
	}

	@Override
	public void onFailure(String message) {
		dialog.dismiss();
		AppUtils.updateOrderStatus(dialog.billingIndex, "2");
		AppUtils.recordOrder(dialog.combineKey(dialog.billingIndex, "2"));
		CommonUtils.showToast(AppUtils.getContext(),
				ResourceHelper.getStringId("gc_billing_fail"));
		if (AppUtils.getCallback() != null) {
			AppUtils.getCallback().onFailure(message);
		}
	}

	@Override
	public void onCancel(String message) {
		dialog.dismiss();
		AppUtils.updateOrderStatus(dialog.billingIndex, "3");
		AppUtils.recordOrder(dialog.combineKey(dialog.billingIndex, "3"));
		if (AppUtils.getCallback() != null) {
			AppUtils.getCallback().onCancel(message);
		}
	}
}
