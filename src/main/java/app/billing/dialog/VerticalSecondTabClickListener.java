package app.billing.dialog;

import android.view.View;

class VerticalSecondTabClickListener implements View.OnClickListener {
	final TabSwitcher switcher;

	VerticalSecondTabClickListener(TabSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public void onClick(View v) {
		switcher.selectTab(1);
	}
}
