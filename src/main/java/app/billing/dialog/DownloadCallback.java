/*
 * Receives the reply to a download-URL request from the game detail dialog and shows any non-empty
 * error message in that dialog's context.
 */
package app.billing.dialog;

import android.text.TextUtils;

import app.billing.data.DownloadUrlCallback;
import app.util.CommonUtils;

class DownloadCallback extends DownloadUrlCallback {
    final DownloadClickListener owner;

    DownloadCallback(DownloadClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onSuccess(String url) {
    }

    @Override
    public void accept(String message) {
        // TextUtils.isEmpty is true for both null and "", so neither one shows a message.
        if (!TextUtils.isEmpty(message))
            CommonUtils.showErrorMessage(owner.owner.context, message);
    }
}
