/*
 * On a click of the contacts button, opens a single-choice chooser over the contact strings.
 * ContactChoiceListener handles the pick and writes into the owning dialog's phone field.
 */
package app.billing.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import app.util.CommonUtils;
import app.util.ResourceHelper;

class ContactsClickListener implements View.OnClickListener {
    final GameBillingDialog owner;
    private final List contacts;

    ContactsClickListener(GameBillingDialog dialog, List contactList) {
        this.owner = dialog;
        this.contacts = contactList;
    }

    public void onClick(View view) {
    	// A null or empty list shows a long toast instead of opening an empty chooser.
    	if (contacts != null && contacts.size() > 0) {
    	    String[] items = CommonUtils.toStringArray(contacts);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.context);
            builder.setTitle(ResourceHelper.getStringId("gc_billing_net_contacts"));
            // Index 0 is checked at start, so the first contact shows as selected until the user
            // picks another.
            builder.setSingleChoiceItems(items, 0, new ContactChoiceListener(this, contacts));
            builder.create().show();
    	} else {
    	    CommonUtils.showToast(owner.context, ResourceHelper.getString("gc_billing_net_contacts_error"),
    	            Toast.LENGTH_LONG);
    	}
    }
}
