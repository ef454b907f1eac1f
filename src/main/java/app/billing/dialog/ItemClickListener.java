/*
 * Handles taps on the game list. With no network it shows an error message. Otherwise it maps the
 * tapped position to its icon and finds the game id stored under that same icon. It then shows a
 * loading view and fetches the game's details, passing the icon on to the callback.
 */
package app.billing.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import app.billing.data.GameDetail;
import app.util.CommonUtils;
import app.util.ResourceHelper;

import java.util.Iterator;
import java.util.Map;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final GameBillingDialog dialog;

	ItemClickListener(GameBillingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		if (!CommonUtils.isNetworkAvailable(dialog.context))
			CommonUtils.showMessage(dialog.context,
					ResourceHelper.getString("gc_billing_error_network"));
		else {
			Bitmap icon = (Bitmap) dialog.gameBitmaps.get(pos);
			// With no icon at this position, the tap is ignored.
			if (icon == null) {
				return;
			}
			// Find the game id whose icon is the clicked bitmap
			String gameId = null;
			Map.Entry entry = null;
			Iterator iterator = dialog.gameIcons.entrySet().iterator();
			while (iterator.hasNext()) {
				entry = (Map.Entry) iterator.next();
				// Identity comparison: an id is found only if the map holds the very same Bitmap
				// object as the list.
				if (icon == entry.getValue()) {
					gameId = (String) entry.getKey();
					break;
				}
			}
			View loadingView = dialog.createLoadingView(ResourceHelper
					.getString("gc_loading"));
			dialog.showInDialog(loadingView);
			GameDetail.fetchGameInfo(gameId, "GH_DEFAULT", "03",
					new ItemDownloadCallback(this, icon));
		}
	}
}
