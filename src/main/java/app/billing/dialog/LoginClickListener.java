/*
 * Login button handler. It reads the account and password fields and, only if UserInfo accepts
 * them, shows a logging-in loading view and starts the login through the session's login service.
 * The result callback dismisses that loading view.
 */
package app.billing.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.billing.data.UserInfo;
import app.login.AppUtils;
import app.util.ResourceHelper;

class LoginClickListener implements View.OnClickListener {
	private final EditText accountField, passwordField;
	final GameBillingDialog dialog;

	LoginClickListener(GameBillingDialog dialog, EditText etAccount,
			EditText etPassword) {
		this.dialog = dialog;
		this.accountField = etAccount;
		this.passwordField = etPassword;
	}

	@Override
	public void onClick(View v) {
		String account = accountField.getText().toString();
		String password = passwordField.getText().toString();
		// Rejected input stops here and no request is sent.
		if (UserInfo.validateCredentials(dialog.context, account, password)) {
			LinearLayout progressView = dialog.createLoadingView(ResourceHelper
					.getString("gc_package_loginning"));
			dialog.showInDialog(progressView);
			AppUtils.getSession().getLoginService().login(account, password,
					new LoginResultCallback(this));
		}
	}
}
