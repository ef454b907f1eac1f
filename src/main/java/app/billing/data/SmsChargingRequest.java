/*
 * Requests a charge code from a fixed billing endpoint and, on success, stores it in app storage
 * under a key that the BuyInfo builds from the charge key; failures are only logged.
 */
package app.billing.data;

import app.login.AppUtils;
import app.net.HttpRequest;
import app.net.RequestParams;
import app.response.ChargeCodeResponse;
import app.util.CommonUtils;

class SmsChargingRequest extends HttpRequest {
    /**
     * BuyInfo the request was made for; it supplies the cache key when the response arrives.
     */
    final BuyInfo context;
    private final String chargeKey;

    SmsChargingRequest(final BuyInfo context, final RequestParams requestParams, final String chargeKey) {
        super(requestParams);
        this.context = context;
        this.chargeKey = chargeKey;
    }

    /**
     * A response of any other type is ignored, and nothing is cached.
     */
    @Override
    public void onSuccess(final Object response) {
        // Cache the returned charge code under the key derived from the buy info
        if (response != null && response instanceof ChargeCodeResponse) {
            AppUtils.saveString(context.buildCacheKey(chargeKey), ((ChargeCodeResponse) response).getChargeCode());
        }
    }

    @Override
    public void onFailure(final String message) {
        CommonUtils.logError("GameBilling", message, true);
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    /**
     * The base is empty; the full address comes from getUrl.
     */
    @Override
    public String getBaseUrl() {
        return "";
    }

    @Override
    public String getUrl() {
        return "http://billing.example/egsb/SMSCharging/sendChargingCode";
    }
}
