/*
 * Click handler that switches the shared tab switcher to its second tab, index 1.
 */
package app.billing.dialog;

import android.view.View;

class SecondTabAltClickListener implements View.OnClickListener {
	final TabSwitcher dialog;

	SecondTabAltClickListener(TabSwitcher dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.selectTab(1);
	}
}
