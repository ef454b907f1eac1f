/*
 * Handles the no button of NoNetworkDialog. It dismisses the dialog, then calls onCancel with the
 * dialog's tag if a global callback is set and the tag is non-empty.
 */
package app.billing.dialog;

import android.text.TextUtils;
import android.view.View;

import app.login.AppUtils;

class CancelClickListener implements View.OnClickListener {


    final NoNetworkDialog dialog;

    CancelClickListener(NoNetworkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (AppUtils.getCallback() != null && !TextUtils.isEmpty(dialog.tag)) {
            AppUtils.getCallback().onCancel(dialog.tag);
        }
    }
}
