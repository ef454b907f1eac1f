/*
 * Close-button handler for the game detail dialog: it empties the screenshot list first, then
 * dismisses the dialog.
 */
package app.billing.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final GameDetailDialog owner;

    CloseClickListener(GameDetailDialog dialog) {
        this.owner = dialog;
    }

    public void onClick(View view) {
        owner.clearScreenshots();
        owner.dismiss();
    }
}
