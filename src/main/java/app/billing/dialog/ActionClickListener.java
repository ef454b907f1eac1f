/*
 * Handles the single button on a view built by BillingDialog.createResultView, acting on that
 * view's result type. Types 0 and 2 start a new subscription with fixed codes. Type 1 closes the
 * order dialog and passes control to the parent dialog's discount step.
 */
package app.billing.dialog;

import app.billing.data.PackageInfo;

import android.view.View;
import android.widget.Button;

import app.login.AppUtils;

class ActionClickListener implements View.OnClickListener {

    final BillingDialog dialog;
    private final int resultType;

    ActionClickListener(BillingDialog dialog, int resultType) {
        this.dialog = dialog;
        this.resultType = resultType;
    }

    @Override
    public void onClick(View view) {
        switch (this.resultType) {
            case 0:
            case 2:
                // Passing false makes setPayingState lock this dialog's own cancel icon instead of
                // the parent's, and starts the loading countdown.
                this.dialog.setPayingState((Button) view, false);
                PackageInfo.subscribeGame(AppUtils.getInstance().getUserInfo().getUid(), AppUtils.getInstance().getUserInfo().getUb(), "500230544000", "40288000", "", new PayCallback(this, view));
                return;
            case 1:
                if (this.dialog.orderDialog != null) {
                    this.dialog.orderDialog.dismiss();
                }
                ((GameBillingDialog) this.dialog.parentDialog).applyDiscount();
                return;
            default:
                return;
        }
    }
}
