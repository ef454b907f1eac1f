/*
 * Applies discount query data to the dialog and redraws the content only when applyDiscountData
 * returns true; errors are ignored.
 */
package app.billing.dialog;

import app.response.DiscountCallback;

class QueryResultCallback extends DiscountCallback {
	final GameBillingDialog dialog;
	QueryResultCallback(GameBillingDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onResult(Object response) {
		if(dialog.applyDiscountData(response)){
			dialog.updateContentView();
		}
	}

	@Override
	public void accept(String err) {
	}
}
