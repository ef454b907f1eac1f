package com.dornetia.beatmastersns.screen.view;

import android.os.Message;

class DelayedMessageThread extends Thread {
    final MessageRelay owner;

    DelayedMessageThread(MessageRelay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
            try {
                Thread.sleep(500L);
                Message msg = Message.obtain();
                msg.what = 12013;
                owner.forwardMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
    }
}
