/*
 * Sends a GET to the URL given by the caller and reports the outcome to an optional
 * OnDoneCallback, or as a toast when there is none.
 */
package app.billing.data;

import app.login.AppUtils;
import app.net.HttpRequest;
import app.net.RequestParams;
import app.util.CommonUtils;
import app.util.ResourceHelper;

class BillingRequest extends HttpRequest {
    private final String requestUrl;
    private final OnDoneCallback callback;

    BillingRequest(final RequestParams requestParams, final String requestUrl,
                   final OnDoneCallback callback) {
        super(requestParams);
        this.requestUrl = requestUrl;
        this.callback = callback;
    }

    /**
     * The response body is ignored; success alone triggers onDone or the success toast.
     */
    @Override
    public void onSuccess(final Object response) {
        if (callback != null) {
            callback.onDone();
        } else {
            CommonUtils.showToast(AppUtils.getContext(), ResourceHelper.getStringId("gc_billing_ok"));
        }
    }

    /**
     * The server message is dropped in favour of the localized failure string, so callers never
     * see the raw reason.
     */
    @Override
    public void onFailure(final String message) {
        if (callback != null) {
            callback.accept(ResourceHelper.getString("gc_billing_fail"));
        } else {
            CommonUtils.showToast(AppUtils.getContext(), ResourceHelper.getStringId("gc_billing_fail"));
        }
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    /**
     * The whole target address comes from the constructor, so each caller picks its endpoint.
     */
    @Override
    public String getBaseUrl() {
        return requestUrl;
    }
}
