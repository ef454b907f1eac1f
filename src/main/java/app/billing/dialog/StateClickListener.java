/*
 * Back or cancel handler for the billing dialog; what it does depends on pageType. Some pages
 * return to the game page or the main page. Others dismiss the dialog and may notify the callback
 * or the host.
 */
package app.billing.dialog;

import android.view.View;

class StateClickListener implements View.OnClickListener {
    final GameBillingDialog owner;

    StateClickListener(GameBillingDialog dialog) {
        this.owner = dialog;
    }

    public void onClick(View view) {
    	// pageType values not listed here match no case, so the click does nothing.
    	switch (owner.pageType) {
    	case 1:
    	case 3:
    	case 9:
    	    owner.setContentView(owner.buildGamePage());
    	    break;
    	    
    	case 2:
    	case 4:
    	case 10:
    	    owner.setContentView(owner.buildMainPage());
    	    break;
    	    
    	case 5:
    	case 6:
    	    owner.dismiss();
    	    // Bitmaps are recycled after dismissal, and onCancel is sent only if a callback is
    	    // set.
    	    owner.recycleBitmaps();

    	    if (owner.callback != null)
    	        owner.callback.onCancel(owner.billingIndex);
    	    break;
    	
    	case 7:
    	case 8:
    	    owner.dismiss();
    	    
            if (owner.host != null)
                owner.host.onDismissed();
    	    break;
    	    
    	case 14:
    	case 15:
    	    
    	    owner.dismiss();
    	    break;
    	}
    }
}
