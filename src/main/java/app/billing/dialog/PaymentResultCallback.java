/*
 * Completes a payment started from a BillingDialog. Both outcomes stop the countdown animation and
 * show a result view in the order dialog, reusing it if it exists and creating it with showContent
 * otherwise. They then restore the pay button and the close icon. Success always submits the
 * package order for the payer's uid and sets the session state to 1. Failure does so only when the
 * error text matches one specific tip string.
 */
package app.billing.dialog;

import android.widget.Button;

import app.billing.data.UserInfo;
import app.callback.Callback;
import app.login.AppUtils;
import app.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

class PaymentResultCallback implements Callback {
	private final UserInfo payInfo;
	/**
	 * Decides which close icon to re-enable: the parent dialog's for a membership purchase,
	 * otherwise this dialog's own.
	 */
	private final boolean isMember;
	private final Button button;
	final BillingDialog dialog;

	PaymentResultCallback(BillingDialog dialog, UserInfo info, Button button,
			boolean isMember) {
		this.dialog = dialog;
		this.payInfo = info;
		this.button = button;
		this.isMember = isMember;
	}

	@Override
	public void accept(Object result) {
		dialog.cancelCountDown();
		List<String> billingList = new ArrayList<String>();
		billingList.add(AppUtils.getSession().getPackageInfo().getPackageId());
		AppUtils.getSession().setState(1);
		AppUtils.submitOrder(payInfo.getUid(), billingList);
		if (dialog.orderDialog != null) {
			dialog.orderDialog.replaceContent(dialog.createResultView(1, null));
		} else {
			// showContent returns the dialog, so it is kept for later replaceContent calls.
			dialog.orderDialog = dialog.showContent(dialog.createResultView(1,
					null));
		}
		button.setEnabled(true);
		button.setBackgroundResource(ResourceHelper
				.getDrawableId("gc_billing_green_selector"));
		if (isMember) {
			button.setText(ResourceHelper.getString("gc_billing_member_join"));
			dialog.parentDialog.cancelView.setEnabled(true);
			dialog.parentDialog.cancelView.setImageResource(ResourceHelper
					.getDrawableId("gc_billing_cancel_selector"));
		} else {
			dialog.cancelView.setEnabled(true);
			dialog.cancelView.setImageResource(ResourceHelper
					.getDrawableId("gc_billing_cancel_selector"));
		}
	}

	@Override
	public void accept(String result) {
		dialog.cancelCountDown();
		// The check compares against the localized string itself, so it depends on the resource
		// text and the error text being identical.
		if(ResourceHelper.getString("gc_billing_order_fail_tip_4").equals(result))
		{
			List<String> billingList = new ArrayList<String>();
			billingList.add(AppUtils.getSession().getPackageInfo().getPackageId());
			AppUtils.getSession().setState(1);
			AppUtils.submitOrder(payInfo.getUid(), billingList);
		}
		
		if (dialog.orderDialog != null) {
			// Result type 2 carries the message; success uses type 1 with no message.
			dialog.orderDialog.replaceContent(dialog.createResultView(2, result));
		} else {
			dialog.orderDialog = dialog
					.showContent(dialog.createResultView(2, result));
		}
		button.setEnabled(true);
		button.setBackgroundResource(ResourceHelper
				.getDrawableId("gc_billing_green_selector"));
		if (isMember) {
			button.setText(ResourceHelper.getString("gc_billing_member_join"));
			dialog.parentDialog.cancelView.setEnabled(true);
			dialog.parentDialog.cancelView.setImageResource(ResourceHelper
					.getDrawableId("gc_billing_cancel_selector"));
		} else {
			dialog.cancelView.setEnabled(true);
			dialog.cancelView.setImageResource(ResourceHelper
					.getDrawableId("gc_billing_cancel_selector"));
		}
	}
}
