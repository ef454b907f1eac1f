/*
 * Callback type for lowest-discount queries, adding an abstract onResult(Object) to TextCallback.
 */
package app.response;

import app.callback.TextCallback;

public abstract class DiscountCallback extends TextCallback {
    abstract public void onResult(Object result);
}
