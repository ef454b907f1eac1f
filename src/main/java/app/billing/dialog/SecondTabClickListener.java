/*
 * Selects tab index 1 on the tab switcher it was built with when clicked.
 */
package app.billing.dialog;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
	final TabSwitcher dialog;

	SecondTabClickListener(TabSwitcher dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.selectTab(1);
	}
}
