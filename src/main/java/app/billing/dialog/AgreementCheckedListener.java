/*
 * Keeps the login service's stored agreement flag in step with a checkbox, and clears the saved
 * login whenever the box is unchecked.
 */
package app.billing.dialog;

import android.widget.CompoundButton;

import app.login.AppUtils;

class AgreementCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final GameBillingDialog dialog;

	AgreementCheckedListener(GameBillingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			buttonView.setChecked(true);
			AppUtils.getSession().getLoginService().setAgreement("true");
		} else {
			buttonView.setChecked(false);
			AppUtils.getSession().getLoginService().setAgreement("false");
			// Unchecking also clears the saved login, not only the flag.
			AppUtils.getSession().getLoginService().clearSavedLogin();
		}
	}
}
