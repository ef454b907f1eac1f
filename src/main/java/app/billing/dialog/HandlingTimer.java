/*
 * Animates a "handling" label on a button with one, two or three points while a billing request is
 * pending. It restarts itself when it finishes, so it keeps running until it is cancelled.
 */
package app.billing.dialog;

import android.os.CountDownTimer;
import android.widget.Button;

import app.util.ResourceHelper;

class HandlingTimer extends CountDownTimer {
	final GameBillingDialog owner;
    private final Button statusText;

    HandlingTimer(GameBillingDialog dialog, long length, long interval, Button text) {
        super(length, interval);

        owner = dialog;
        this.statusText = text;
    }

    public void onFinish() {
        // Calling start here makes the countdown loop without end.
        start();
    }

    public void onTick(long millis) {
        String text = ResourceHelper.getString("gc_billing_dialog_handling");

        // The remaining time picks the number of points. 3500 gives one point plus two spaces, and
        // 2500 gives two points plus one space. Anything else, including values above 4000, gives
        // three points.
        if (millis > 3000L && millis <= 4000L) {
            text = text + ResourceHelper.getString("gc_billing_dialog_point") + "  ";
        } else if (millis > 2000L && millis <= 3000L) {
            text = text + ResourceHelper.getString("gc_billing_dialog_point")
                    + ResourceHelper.getString("gc_billing_dialog_point") + " ";
        } else {
            text = text + ResourceHelper.getString("gc_billing_dialog_point")
                    + ResourceHelper.getString("gc_billing_dialog_point")
                    + ResourceHelper.getString("gc_billing_dialog_point");

        }

        this.statusText.setText(text);
    }
}
