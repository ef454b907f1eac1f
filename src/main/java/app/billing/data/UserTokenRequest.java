/*
 * Fetches a user token from a fixed endpoint and hands a new UserToken or an error message to an
 * optional UserTokenCallback.
 */
package app.billing.data;

import app.net.HttpRequest;
import app.net.RequestParams;
import app.response.UserTokenResponse;
import app.util.ResourceHelper;

class UserTokenRequest extends HttpRequest {
    private final UserTokenCallback callback;

    UserTokenRequest(RequestParams requestParams,
                     UserTokenCallback callback) {
        super(requestParams);
        this.callback = callback;
    }

    /**
     * With no callback the response is discarded. The cast, the getter and onUserToken all run
     * inside the try, so a response of another type, or an exception thrown by the callback
     * itself, becomes onFailure with the unexpected-format message.
     */
    @Override
    public void onSuccess(Object response) {
        if (callback != null) {
            try {
                UserTokenResponse userTokenResponse = (UserTokenResponse) response;
                UserToken userToken = new UserToken();
                userToken.setToken(userTokenResponse.getUserToken());
                callback.onUserToken(userToken);
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(ResourceHelper.getString("gc_unexpected_response_format"));
            }
        }
    }

    /**
     * Base handling runs first, and then the message is forwarded; with no callback only the base
     * handling happens.
     */
    @Override
    public void onFailure(String message) {
        super.onFailure(message);
        if (callback != null) {
            callback.accept(message);
        }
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
        return "https://billing.example/egsb/authentication/getUserToken";
    }
}
