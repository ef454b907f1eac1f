/*
 * Shows how many characters are left for a share message. After every edit, the owner's counter
 * gets maxLength minus the typed length, minus the length of the attached share content.
 */
package com.dornetia.beatmastersns.screen.view;

import android.text.Editable;
import android.text.TextWatcher;

class ShareTextWatcher implements TextWatcher {
	final ShareScoreView owner;

	ShareTextWatcher(ShareScoreView owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A limit of 140, with 20 typed and 30 of content, shows 90; nothing here stops the count
		// going below zero.
		owner.remnantText.setText(owner.maxLength - s.length() - owner.shareContent.length() + "");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
