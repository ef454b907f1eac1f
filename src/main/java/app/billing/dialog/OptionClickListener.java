package app.billing.dialog;

import android.view.View;

/**
 * The clicked view is ignored, and index 0 is always the tab chosen.
 */
class OptionClickListener implements View.OnClickListener {

    final TabSwitcher owner;

    OptionClickListener(TabSwitcher owner2) {
        this.owner = owner2;
    }

    /*
    Selects the first tab and runs its listener.
     */
    @Override
    public void onClick(View view) {
        owner.selectTab(0);
    }
}
