/*
 * Click listener that closes the owning unlock-song dialog on every click by calling its dismiss
 * method.
 */
package com.dornetia.beatmastersns.screen.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CDialogViewUnlockSong owner;

    DismissClickListener(CDialogViewUnlockSong owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
