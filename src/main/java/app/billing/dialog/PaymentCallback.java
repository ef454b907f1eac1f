/*
 * Handles the two-step payment reply. Success and failure both cancel the timers and record the
 * order id, then report to the dialog's callback; failure first branches on the current network
 * type.
 */
package app.billing.dialog;

import app.login.AppUtils;
import app.network.TwoStepCallback;
import app.util.NetworkType;

class PaymentCallback extends TwoStepCallback {
	final GameBillingDialog owner;
    private final String payCode;
    private final String payUrl;

    PaymentCallback(GameBillingDialog dialog, String code,
                    String url) {
        owner = dialog;
        this.payCode = code;
        this.payUrl = url;

    }

    public void onFailure(String code, String orderId) {
        this.owner.cancelTimers(false);
        AppUtils.recordOrderId(orderId);
        NetworkType type = AppUtils.getNetworkType();

        // With no network, failure is reported. CMWAP falls back to submitOrder. Any other type
        // sets billingMode to 2 and shows the phone page, in its side layout when in landscape.
        if (NetworkType.NONE == type)
        	owner.callback.onFailure(this.owner.billingIndex);
        else if (NetworkType.CMWAP == type)
        	owner.submitOrder();
        else {
        	owner.billingMode = 2;
        	owner.setContentView((owner.landscape ? owner.buildPhoneSidePage() : owner.buildPhonePage()));
        }
    }

    public void onStart() {
    	// Reports success at once, passing the stored payCode and payUrl as the two arguments of
    	// onSuccess.
    	onSuccess(payCode, payUrl);
    }

    public void onSuccess(String code, String orderId) {
        owner.cancelTimers(false);
        AppUtils.recordOrderId(orderId);
        owner.callback.onSuccess(this.owner.billingIndex);
    }
}
