/*
 * Receives the outcome of the subscription started by ActionClickListener. Both accept overloads
 * stop the countdown, re-enable the tapped button and the dialog's own cancel icon, and show a new
 * result view: type 1 from the Object path, type 2 with the message from the String path. For
 * members, a matching outcome also sets state 1 and syncs the fixed package id under the user's
 * uid.
 */
package app.billing.dialog;

import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import app.callback.Callback;
import app.login.AppUtils;
import app.util.ResourceHelper;

class PayCallback implements Callback {
    private final View view;

    final ActionClickListener owner;

    PayCallback(ActionClickListener owner2, View view2) {
        this.owner = owner2;
        this.view = view2;
    }

    @Override
    public void accept(Object o) {
        // The countdown from setPayingState is stopped before the controls are restored.
        this.owner.dialog.cancelCountDown();
        List<String> packageId = new ArrayList<>();
        packageId.add("500230544000");
        // Non-members skip the state change and the sync and only see the result view.
        if (AppUtils.getInstance().isMember()) {
            AppUtils.getInstance().setState(1);
            AppUtils.syncPurchase(AppUtils.getInstance().getUserInfo().getUid(), packageId);
        }
        ((Button) this.view).setEnabled(true);
        ((Button) this.view).setBackgroundResource(ResourceHelper.getDrawableId("gc_billing_green_selector"));
        this.owner.dialog.cancelView.setEnabled(true);
        this.owner.dialog.cancelView.setImageResource(ResourceHelper.getDrawableId("gc_billing_cancel_selector"));
        this.owner.dialog.orderDialog = this.owner.dialog.showContent(this.owner.dialog.createResultView(1, null));
    }

    @Override
    public void accept(String s) {
        this.owner.dialog.cancelCountDown();
        // The message is compared with the fail tip 4 resource text; only that match runs the
        // member state change and sync that the Object path always runs.
        if (ResourceHelper.getString("gc_billing_order_fail_tip_4").equals(s)) {
            List<String> packageId = new ArrayList<>();
            packageId.add("500230544000");
            if (AppUtils.getInstance().isMember()) {
                AppUtils.getInstance().setState(1);
                AppUtils.syncPurchase(AppUtils.getInstance().getUserInfo().getUid(), packageId);
            }
        }
        ((Button) this.view).setEnabled(true);
        ((Button) this.view).setBackgroundResource(ResourceHelper.getDrawableId("gc_billing_green_selector"));
        this.owner.dialog.cancelView.setEnabled(true);
        this.owner.dialog.cancelView.setImageResource(ResourceHelper.getDrawableId("gc_billing_cancel_selector"));
        // createResultView then matches s against the known codes; any other message leaves
        // resultCode at "000".
        this.owner.dialog.orderDialog = this.owner.dialog.showContent(this.owner.dialog.createResultView(2, s));
    }
}
