/*
 * Handles the payment dialog's button by action. Action 0 always requests payment. Action 2
 * requests payment only when the result code is 000. With result code 201005 it behaves like
 * action 1, and any other code just closes this dialog and the order dialog. Action 1 reports the
 * order code as a success to the app callback, then closes this dialog, the order dialog and the
 * parent dialog.
 */
package app.billing.dialog;

import android.view.View;
import android.widget.Button;

import app.login.AppUtils;

class PayButtonListener implements View.OnClickListener {
	private final int action;
	final BillingDialog dialog;

	PayButtonListener(BillingDialog dialog, int action) {
		this.dialog = dialog;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
				case 0 :
				case 2:
					if ((action != 0 && !"000".equals(dialog.resultCode)))
					{
						if("201005".equals(dialog.resultCode))
						{
							if (AppUtils.getCallback() != null) {
		    					AppUtils.getCallback().onSuccess(dialog.orderCode);
		    				}
		    				dialog.dismiss();
		    				if(dialog.orderDialog != null)
		    				{
		    				    dialog.orderDialog.dismiss();
		    				}
		    				if(dialog.parentDialog != null){
		    					dialog.parentDialog.dismiss();
		    				}
						}else
						{
							dialog.dismiss();
							if(dialog.orderDialog != null)
			    				{
			    				    dialog.orderDialog.dismiss();
			    				}
						}
					}else 
					{
					   dialog.requestPayment((Button)v, false);
					}
					break;
				case 1:
					if (AppUtils.getCallback() != null) {
    					AppUtils.getCallback().onSuccess(dialog.orderCode);
    				}
    				dialog.dismiss();
    				if(dialog.orderDialog != null)
    				{
    				    dialog.orderDialog.dismiss();
    				}
    				if(dialog.parentDialog != null){
    					dialog.parentDialog.dismiss();
    				}
					break;
		}
	}
}
