/*
 * Receives a fetched UserToken; errors arrive as text through accept.
 */
package app.billing.data;

import app.callback.TextCallback;

public abstract class UserTokenCallback extends TextCallback {
    public abstract void onUserToken(UserToken userToken);
}
