/*
 * Main-thread handler for banner clicks on the popularity screen. For what 1 it reads the AdInfo
 * at arg1 from the owner's items list and acts on its click_type. Type 0 is ignored. Any other
 * type logs a TalkingData event and plays the button sound first. Type 1 then forwards a song-list
 * message, type 2 opens click_url in an activity, type 3 queues a download, and unknown types do
 * nothing more.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.dornetia.beatmastersns.common.AdInfo;
import com.dornetia.beatmastersns.model.CDataManager;
import com.tendcloud.tenddata.TCAgent;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;

class PopularityMainHandler extends Handler {
    final PopularityMainView owner;

    PopularityMainHandler(PopularityMainView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                // items is filled in initData in the same order as the surface view's bitmaps, so
                // the selected index lines up with this list.
                AdInfo banner = (AdInfo)owner.items.get(msg.arg1);
                int bannerId = banner.click_type;
                String bannerPath = banner.click_url;

                // Zero means the banner is not clickable, so neither the event nor the sound
                // happens for it.
                if (bannerId != 0) {
                    TCAgent.onEvent(owner.context, "C_Home_AdsPicture");

                    CDataManager.mCSoundService.play("button_on.mp3", false);

                    switch (bannerId) {
                        case 1:
                            // click_url is used as a key into indexMap. A missing key, or a value
                            // that does not parse as an integer, drops the click without any
                            // message.
                            String missionId = CDataManager.mAdListManager.indexMap.get(bannerPath);
                            if (missionId != null) {
                                try {
                                    int value = Integer.parseInt(missionId);
                                    Message m = Message.obtain();
                                    m.what = CBaseContentGroup.MSG_PUPOLARITY_SONG_LSIT;
                                    m.arg1 = 1;
                                    // arg2 carries the parsed id, e.g. the mapped value "12" gives
                                    // arg2 12, next to the same arg1 1 the open callback sends.
                                    m.arg2 = value;
                                    owner.forwardMessage(m);
                                } catch (Exception ex) {
                                    //do nothing
                                }
                            }
                            break;
                        case 2:
                            Uri uri = Uri.parse(bannerPath);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            owner.context.startActivity(intent);
                            break;
                        case 3:
                            // downloadFile ignores a null or empty path and swallows any failure,
                            // so a bad URL does nothing visible.
                            owner.downloadFile(bannerPath);
                            break;
                        default:
                            //not process
                            break;
                    }
                }
                break;
        }
    }
}
