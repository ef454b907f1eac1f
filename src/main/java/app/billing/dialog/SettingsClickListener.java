/*
 * Handles the yes button of NoNetworkDialog. It dismisses the dialog and reports tag through the
 * global callback's onCancel when both are present, then opens a system settings screen.
 */
package app.billing.dialog;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import app.login.AppUtils;

class SettingsClickListener implements View.OnClickListener {

    final NoNetworkDialog dialog;

    SettingsClickListener(NoNetworkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (AppUtils.getCallback() != null && !TextUtils.isEmpty(dialog.tag)) {
            AppUtils.getCallback().onCancel(dialog.tag);
        }
        // API levels above 10 open the general settings screen; 10 and below open the wireless
        // settings screen.
        if (Build.VERSION.SDK_INT > 10) {
            dialog.context.startActivity(new Intent("android.settings.SETTINGS"));
        } else {
            dialog.context.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
        }
    }
}
