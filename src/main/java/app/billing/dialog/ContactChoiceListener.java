/*
 * Copies the phone part of the picked contact entry into the billing dialog's phone field, then
 * closes the chooser.
 */
package app.billing.dialog;

import android.content.DialogInterface;

import java.util.List;

class ContactChoiceListener implements DialogInterface.OnClickListener {
	final ContactsClickListener owner;
    private final List contacts;

    ContactChoiceListener(ContactsClickListener listener, List contactList) {
        this.owner = listener;
        this.contacts = contactList;
    }

    public void onClick(DialogInterface dialog, int which) {
    	String contact = (String) contacts.get(which);
    	// Keeps the text after the first hyphen, so "Home-12345" gives "12345". With no hyphen,
    	// indexOf returns -1, so the whole entry is used.
    	owner.owner.phoneInput.setText(contact.substring(contact.indexOf("-") + 1, contact.length()));
    	dialog.dismiss();
    }
}
