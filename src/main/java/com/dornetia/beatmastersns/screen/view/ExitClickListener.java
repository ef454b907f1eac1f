/*
 * Handles taps on the login-select exit button by showing a dialog that asks whether to exit the
 * game, with OK wired to ExitConfirmListener and Cancel to ExitCancelListener.
 */
package com.dornetia.beatmastersns.screen.view;

import android.app.AlertDialog;
import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final LoginSelectView owner;

	ExitClickListener(LoginSelectView mainLoginView) {
		owner = mainLoginView;
	}

	@Override
	public void onClick(View v) {

			// The dialog is built on the owning view's context, which ExitConfirmListener later
			// casts to CBaseActivity.
			AlertDialog.Builder alert = new AlertDialog.Builder(
					owner.getContext());
			alert.setTitle("");
			alert.setMessage("是否退出游戏？");
			alert.setPositiveButton("确定", new ExitConfirmListener(this));
			alert.setNegativeButton("取消", new ExitCancelListener(this));
			alert.create().show();
	}
}
