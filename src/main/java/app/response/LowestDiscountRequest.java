/*
 * HTTP request for the lowest-discount query, sent as a POST to a fixed URL with the parameters
 * given at construction. Results and errors go to a DiscountCallback.
 */
package app.response;

import app.net.HttpRequest;
import app.net.RequestParams;

/**
 * 获取推荐的优惠信息的接口请求
 */
class LowestDiscountRequest extends HttpRequest {
    /**
     * The listener may be null. Each callback below checks it first, so a null listener silently
     * drops both results and errors.
     */
    private final DiscountCallback listener;

    LowestDiscountRequest(RequestParams request, DiscountCallback listener) {
        super(request);
        this.listener = listener;
    }

    @Override
    public void onResult(Object result) {
        if(listener != null)
            listener.onResult(result);
    }

    @Override
    public void onError(String errorMsg) {
        if(listener != null)
            listener.accept(errorMsg);
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getBody() {
        return "";
    }

    @Override
    public String getUrl() {
        return "http://billing.example/egsb/discount/getLowestDiscountInfo";
    }

}
