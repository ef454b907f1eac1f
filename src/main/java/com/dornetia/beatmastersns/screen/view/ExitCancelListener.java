/*
 * Negative-button handler for the exit confirmation dialog; its click does nothing, and the dialog
 * closes on the button press anyway.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
	final ExitClickListener owner;

	ExitCancelListener(ExitClickListener listener) {
		owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// nothing
	}
}
