/*
 * Handles the reply to a submitted order. Both outcomes cancel the dialog's timers and record the
 * order id, then report success or failure with the billing index.
 */
package app.billing.dialog;

import app.billing.data.OnDoneCallback;
import app.login.AppUtils;

class OrderCallback extends OnDoneCallback {
	final GameBillingDialog owner;
    private final String orderId;

    OrderCallback(GameBillingDialog dialog, String orderId) {
        this.owner = dialog;
        this.orderId = orderId;

    }

    public void onDone() {
        owner.cancelTimers(false);
        AppUtils.recordOrderId(this.orderId);
        owner.callback.onSuccess(this.owner.billingIndex);
        // Only success clears the stored phone number; after a failure it is kept.
        this.owner.phoneNumber = null;
    }

    public void accept(String reason) {
        owner.cancelTimers(false);
        AppUtils.recordOrderId(this.orderId);
        owner.callback.onFailure(this.owner.billingIndex);
    }
}
