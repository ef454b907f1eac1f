/*
 * Opens the same fixed web address as the column's more-info button, but for the more-info button
 * in the pay bar.
 */
package app.billing.dialog;

import android.view.View;

import app.util.CommonUtils;

class MoreLinkClickListener implements View.OnClickListener {


    final BillingDialog dialog;

    MoreLinkClickListener(BillingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.openUrl(this.dialog.context, "http://g.10086.cn/a/?dotype=ad3wj");
    }
}
