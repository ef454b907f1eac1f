package app.billing.dialog;

import android.view.View;

class VerticalFirstTabClickListener implements View.OnClickListener {

    final TabSwitcher switcher;

    VerticalFirstTabClickListener(TabSwitcher switcher) {
        this.switcher = switcher;
    }

    /*
    Selects the first tab and runs its listener.
     */
    @Override
    public void onClick(View view) {
        switcher.selectTab(0);
    }
}
