/*
 * Background thread that waits half a second, then passes a popularity-loading message to the
 * owning component view through forwardMessage. If the wait is interrupted, it prints the stack
 * trace and sends nothing.
 */
package com.dornetia.beatmastersns.screen.view;

import android.os.Message;

import com.dornetia.beatmastersns.screen.CBaseContentGroup;
import com.dornetia.beatmastersns.screen.CComponentView;

class DelayedMessageThread extends Thread {
    final CComponentView owner;

    DelayedMessageThread(CComponentView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
            try {
                Thread.sleep(500L);
                Message msg = Message.obtain();
                msg.what = CBaseContentGroup.MSG_PUPOLARITY_LOADING;
                owner.forwardMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
    }
}
