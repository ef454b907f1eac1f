package app.billing.dialog;

import android.view.View;

class HorizontalFirstTabClickListener implements View.OnClickListener {
	final TabSwitcher switcher;

	HorizontalFirstTabClickListener(TabSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public void onClick(View v) {
		switcher.selectTab(0);
	}
}
