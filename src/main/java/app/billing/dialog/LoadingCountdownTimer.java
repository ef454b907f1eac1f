/*
 * Animates a button caption as a processing prefix followed by one, two or three dots, restarting
 * on finish so the cycle repeats until cancelled.
 */
package app.billing.dialog;

import android.os.CountDownTimer;
import android.widget.Button;

import app.util.ResourceHelper;

class LoadingCountdownTimer extends CountDownTimer {
	private final Button button;
	final BillingDialog dialog;

	LoadingCountdownTimer(BillingDialog dialog, long total, long interval,
			Button button) {
		super(total, interval);
		this.dialog = dialog;
		this.button = button;
	}

	@Override
	public void onFinish() {
		// Restart so the dot animation keeps cycling
		start();
	}

	@Override
	public void onTick(long time) {
		String prefix = ResourceHelper.getString("gc_billing_dialog_handling");
		String point = ResourceHelper.getString("gc_billing_dialog_point");
		String text = "";
		// Remaining time picks the dot count: 3500 ms gives one dot, 2500 gives two, anything else
		// three. One space is padded per missing dot.
		if (time > 3000 && time <= 4000) {
			text = prefix + point + "  ";
		} else if (time > 2000 && time <= 3000) {
			text = prefix + point + point + " ";
		} else {
			text = prefix + point + point + point;
		}
		button.setText(text);
	}
}
