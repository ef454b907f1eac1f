/*
 * Opens the more-games screen through AppUtils, using the dialog's context, on click.
 */
package app.billing.dialog;

import android.view.View;

import app.login.AppUtils;

class MoreGamesClickListener implements View.OnClickListener {
	final BaseBillingDialog dialog;

	MoreGamesClickListener(BaseBillingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openMoreGames(dialog.context);
	}
}
