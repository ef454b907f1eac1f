/*
 * Handles the pay button in the wide layout's column: it starts a payment on the dialog's
 * payButton with true, which locks the parent dialog's cancel icon.
 */
package app.billing.dialog;

import android.view.View;

class BuyClickListener implements View.OnClickListener {


    final BillingDialog dialog;

    BuyClickListener(BillingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.requestPayment(dialog.payButton, true);
    }

}
