/*
 * Callback for the main surface view that turns its events into messages. Opening forwards a
 * song-list message with arg1 1. Selecting posts what 1 with the index to the owner's own handler.
 * Closing forwards a web message and plays the button sound.
 */
package com.dornetia.beatmastersns.screen.view;

import android.os.Message;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;

class PopularityMainCallback implements ViewCallback {
    final PopularityMainView owner;

    PopularityMainCallback(PopularityMainView owner) {
        this.owner = owner;
    }

    @Override
    public void onOpen() {
        Message msg = Message.obtain();
        msg.what = CBaseContentGroup.MSG_PUPOLARITY_SONG_LSIT;
        msg.arg1 = 1;
        owner.forwardMessage(msg);
    }

    @Override
    public void onSelect(int index) {
        Message msg = Message.obtain();
        // what 1 is the banner-click case read by PopularityMainHandler, and arg1 is the index
        // into the owner's items.
        msg.what = 1;
        msg.arg1 = index;
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onClose() {
        Message msg = Message.obtain();
        msg.what= CBaseContentGroup.MSG_PUPOLARITY_SINA_WEB;
        owner.forwardMessage(msg);
        CDataManager.mCSoundService.play("button_on.mp3", false);
    }
}
