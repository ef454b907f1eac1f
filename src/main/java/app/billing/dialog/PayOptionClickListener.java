/*
 * Selects tab 1 and swaps in the payment dialog's order layout, or its wide variant in landscape.
 */
package app.billing.dialog;

import android.view.View;

class PayOptionClickListener implements View.OnClickListener {
	final GameBillingDialog dialog;

	PayOptionClickListener(GameBillingDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
        dialog.setSelectedTab(1);
        
        if(dialog.landscape){
    		dialog.replaceContentView(dialog.paymentDialog.buildWideLayout());
    	}else{
    		dialog.replaceContentView(dialog.paymentDialog.buildOrderLayout());
    	}
	}

}
