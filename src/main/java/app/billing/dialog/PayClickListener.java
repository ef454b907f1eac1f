/*
 * Handles the pay button in the pay bar: it starts a payment on the dialog's payButton with true,
 * locking the parent dialog's cancel icon.
 */
package app.billing.dialog;

import android.view.View;

class PayClickListener implements View.OnClickListener {


    final BillingDialog dialog;

    PayClickListener(BillingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.requestPayment(this.dialog.payButton, true);
    }

}
