/*
 * Handles the outcome of a CMWAP billing attempt. Both outcomes cancel the dialog's timers without
 * the flag and record the order id. On success the retry counter is reset and the billing index is
 * reported as a success. On failure the same order is sent again, or failure is reported once
 * retryCount reaches 3.
 */
package app.billing.dialog;

import app.billing.data.OnDoneCallback;
import app.login.AppUtils;
import app.util.CommonUtils;

class CmwapBillingCallback extends OnDoneCallback {
	final GameBillingDialog owner;
    private final String orderId;
    private final String payCode;
    private final String payUrl;

    CmwapBillingCallback(GameBillingDialog dialog, String orderId,
    		String payCode, String payUrl) {
        this.owner = dialog;
        this.orderId = orderId;
        this.payCode = payCode;
        this.payUrl = payUrl;
    }

    public void onDone() {
        owner.cancelTimers(false);
        owner.retryCount = 0;
        AppUtils.recordOrderId(this.orderId);
        owner.callback.onSuccess(this.owner.billingIndex);
    }

    public void accept(String reason) {
        owner.cancelTimers(false);

        CommonUtils.logError("BaseDialog", "CMWAP billing fail and reason:" + reason);

        AppUtils.recordOrderId(this.orderId);

        // This class never raises retryCount; it only compares and resets it. At 3 or above,
        // failure is reported and the counter is set back to zero. Otherwise sendOrder resends the
        // same code, URL and id.
        if (owner.retryCount >= 3) {
            owner.callback.onFailure(this.owner.billingIndex);
            owner.retryCount = 0;
        } else {
            owner.sendOrder(this.payCode, this.payUrl, this.orderId);
        }
    }
}
