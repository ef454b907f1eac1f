package com.dornetia.beatmastersns.screen.view;

import android.os.Message;

import com.dornetia.beatmastersns.model.CDataManager;

class PopularityMainCallback implements ViewCallback {
    final PopularityMainView owner;

    PopularityMainCallback(PopularityMainView owner) {
        this.owner = owner;
    }

    @Override
    public void onOpen() {
        Message msg = Message.obtain();
        msg.what = 12002;
        msg.arg1 = 1;
        owner.forwardMessage(msg);
    }

    @Override
    public void onSelect(int index) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = index;
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onClose() {
        Message msg = Message.obtain();
        msg.what= 12001;
        owner.forwardMessage(msg);
        CDataManager.mCSoundService.play("button_on.mp3", false);
    }
}
