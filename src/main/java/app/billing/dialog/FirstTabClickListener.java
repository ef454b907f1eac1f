/*
 * Click handler that switches the shared tab switcher to its first tab, index 0.
 */
package app.billing.dialog;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
	final TabSwitcher dialog;

	FirstTabClickListener(TabSwitcher dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.selectTab(0);
	}
}
