/*
 * Success signal for BillingRequest; failures arrive as text through accept.
 */
package app.billing.data;

import app.callback.TextCallback;

public abstract class OnDoneCallback extends TextCallback {
    public abstract void onDone();
}
