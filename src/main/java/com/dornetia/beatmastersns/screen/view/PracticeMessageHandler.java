package com.dornetia.beatmastersns.screen.view;

import android.util.Log;
import android.os.Handler;
import android.os.Message;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.common.PopuCDataSong;

class PracticeMessageHandler extends Handler {
    final PracticeAllView owner;

    PracticeMessageHandler(PracticeAllView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 12004: {

                Message m = Message.obtain();
                m.what = msg.what;
                m.obj = msg.obj;
                owner.forwardMessage(m);

                break;
            }
            case 12009: {

                PopularitySongDetailView songDetail = ((PopularitySongDetailView)owner.listener.findChildById(902));

                PopuCDataSong track = owner.songAdapter.getSong(msg.arg1);

                //store the selected songid
                owner.selectedSongId = track.getmSongId();
                Log.i("songid", String.valueOf(owner.selectedSongId));
                songDetail.setData(track);

                Message m = Message.obtain();
                m.what = msg.what;
                m.obj = track;
                owner.forwardMessage(m);

                owner.touchBlocked = false;
                Log.v("set busying", "not buzying---------------");
                break;
            }
            case 12010: {

                Message m = Message.obtain();
                m.what = msg.what;
                m.arg1 = msg.arg1;
                m.arg2 = msg.arg2;
                m.obj = msg.obj;
                owner.forwardMessage(m);

                break;
            }
            case 12011:

                owner.songAdapter.setPlayState(msg.arg1);

                CDataManager.mAdListManager.uploadSong(msg.arg1);

                owner.touchBlocked = false;
                Log.v("set busying", "not buzying---------------");
                break;
            case 12012:
                owner.listener.disableView(510, false);

                PopularitySongDetailView songDetail2 = ((PopularitySongDetailView)owner.listener.findChildById(902));
                songDetail2.updateSongState((PopuCDataSong)msg.obj);

                owner.touchBlocked = false;
                Log.v("set busying", "not buzying---------------");

                break;
            case 12014:
                owner.listener.disableView(510, false);
                break;
            default:
                break;
        }
    }
}
