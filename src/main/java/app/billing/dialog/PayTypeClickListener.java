/*
 * Selects tab 0 and shows the page for the current billing mode. Modes 0 and 1 get the info page
 * and mode 2 the phone page, each in its side variant in landscape. Other modes only change the
 * tab.
 */
package app.billing.dialog;

import android.view.View;

class PayTypeClickListener implements View.OnClickListener {
	final GameBillingDialog dialog;

	PayTypeClickListener(GameBillingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
        dialog.setSelectedTab(0);
        if((dialog.billingMode == 0 || dialog.billingMode == 1)){
        	if(dialog.landscape){
        		dialog.replaceContentView(dialog.buildInfoSidePage());
        	}else{
        		dialog.replaceContentView(dialog.buildInfoPage());
        	}
        }else if(dialog.billingMode == 2){
        	if(dialog.landscape){
        		dialog.replaceContentView(dialog.buildPhoneSidePage());
        	}else{
        		dialog.replaceContentView(dialog.buildPhonePage());
        	}
        }
	}
}
