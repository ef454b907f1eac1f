package app.billing.dialog;

import android.view.View;

class HorizontalSecondTabClickListener implements View.OnClickListener {
	final TabSwitcher switcher;

	HorizontalSecondTabClickListener(TabSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public void onClick(View v) {
		switcher.selectTab(1);
	}
}
