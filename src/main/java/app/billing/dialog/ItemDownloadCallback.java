/*
 * Receives the game-info result started by a list tap. Both outcomes first dismiss the shared
 * loading dialog. A non-null detail opens a detail dialog with the tapped icon, and an error
 * string is shown as a message.
 */
package app.billing.dialog;

import android.graphics.Bitmap;

import app.billing.data.GameDetail;
import app.billing.data.GameInfoCallback;
import app.util.CommonUtils;

class ItemDownloadCallback extends GameInfoCallback {
	private final Bitmap bitmap;
	final ItemClickListener parent;

	ItemDownloadCallback(ItemClickListener parent, Bitmap icon) {
		this.parent = parent;
		this.bitmap = icon;
	}

	@Override
	public void onGameDetail(GameDetail detail) {
		if (parent.dialog.loadingDialog != null) {
			parent.dialog.loadingDialog.dismiss();
		}
		if (detail != null) {
			GameDetailDialog detailDialog = new GameDetailDialog(parent.dialog.context,
					detail, this.bitmap);
			detailDialog.show();
		}
	}

	@Override
	public void accept(String err) {
		if (parent.dialog.loadingDialog != null) {
			parent.dialog.loadingDialog.dismiss();
		}
		CommonUtils.showErrorMessage(parent.dialog.context, err);
	}
}
