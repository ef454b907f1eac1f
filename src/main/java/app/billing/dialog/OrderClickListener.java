/*
 * Handles the package-info button made by createPackageInfo. With the discount flag it shows
 * result view type 0, otherwise order view type 0, and keeps the shown dialog in orderDialog so
 * later handlers can dismiss it.
 */
package app.billing.dialog;

import android.view.View;

class OrderClickListener implements View.OnClickListener {


    final BillingDialog dialog;
    private final boolean discount;

    OrderClickListener(BillingDialog dialog, boolean playerDiscount) {
        this.dialog = dialog;
        this.discount = playerDiscount;
    }

    @Override
    public void onClick(View view) {
        if (this.discount) {
            this.dialog.orderDialog = this.dialog.showContent(this.dialog.createResultView(0, null));
        } else {
            this.dialog.orderDialog = this.dialog.showContent(this.dialog.createOrderView(0, null));
        }
    }
}
