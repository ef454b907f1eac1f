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
			Bitmap bmp = (Bitmap) dialog.gameBitmaps.get(pos);
			if (bmp == null) {
				return;
			}
			// Find the game id whose icon is the clicked bitmap
			String gid = null;
			Map.Entry entry = null;
			Iterator it = dialog.gameIcons.entrySet().iterator();
			while (it.hasNext()) {
				entry = (Map.Entry) it.next();
				if (bmp == entry.getValue()) {
					gid = (String) entry.getKey();
					break;
				}
			}
			View v = dialog.createLoadingView(ResourceHelper
					.getString("gc_loading"));
			dialog.showInDialog(v);
			GameDetail.fetchGameInfo(gid, "GH_DEFAULT", "03",
					new ItemDownloadCallback(this, bmp));
		}
	}
}
