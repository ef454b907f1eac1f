/*
 * Download button handler on the game detail dialog: when an SD card is available, it requests a
 * download URL for the shown game, and DownloadCallback handles the reply.
 */
package app.billing.dialog;

import android.view.View;

import app.billing.data.GameDetail;
import app.util.CommonUtils;
import app.util.ResourceHelper;

class DownloadClickListener implements View.OnClickListener {
    final GameDetailDialog owner;

    DownloadClickListener(GameDetailDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View view) {
        // Without an SD card, no request is sent and only a message is shown.
        if (!CommonUtils.isSdCardAvailable()) {
            CommonUtils.showMessage(owner.context, ResourceHelper.getString("gc_no_sdcard"));
        } else {
            GameDetail.fetchDownloadUrl(owner.game.getGameId(), "GH_DEFAULT", "03",
                    new DownloadCallback(this));
        }
    }
}
