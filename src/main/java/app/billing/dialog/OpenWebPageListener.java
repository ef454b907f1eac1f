/*
 * Opens a fixed game center web address through CommonUtils, using the dialog's context, on click.
 */
package app.billing.dialog;

import android.view.View;

import app.util.CommonUtils;

class OpenWebPageListener implements View.OnClickListener {
	final GameBillingDialog dialog;

	OpenWebPageListener(GameBillingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.openUrl(dialog.context, "http://gamecenter.example/eguc");
	}
}
