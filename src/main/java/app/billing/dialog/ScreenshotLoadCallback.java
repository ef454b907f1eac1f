/*
 * Receives each downloaded screenshot for the game detail dialog, appends it to the dialog's list
 * and refreshes the gallery adapter.
 */
package app.billing.dialog;

import android.graphics.Bitmap;

import app.callback.Callback;

class ScreenshotLoadCallback implements Callback {
    final GameDetailDialog owner;

    ScreenshotLoadCallback(GameDetailDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void accept(Object result) {
        // The result must be a Bitmap; any other type throws ClassCastException.
        Bitmap image = (Bitmap) result;
        owner.screenshots.add(image);
        owner.screenshotAdapter.notifyDataSetChanged();
    }

    @Override
    public void accept(String message) {
    }
}
