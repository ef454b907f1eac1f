/*
 * Handler for the practice song list's messages. It forwards play, selection and unlock events to
 * the owner's message path, updates the song-detail view, and calls disableView on the listener
 * with id 510 and false. The selection, unlock-sent and detail-unlock cases also clear the owner's
 * touchBlocked flag, so touches reach the list again.
 */
package com.dornetia.beatmastersns.screen.view;

import android.util.Log;
import android.os.Handler;
import android.os.Message;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.common.PopuCDataSong;
import com.dornetia.beatmastersns.screen.CComponentView;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;

class PracticeMessageHandler extends Handler {
    final PracticeAllView owner;

    PracticeMessageHandler(PracticeAllView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            // A new Message is built because the Looper recycles msg once handleMessage returns,
            // so the original cannot be passed on.
            case CBaseContentGroup.MSG_PUPOLARITY_PLAY_BEGIN: {

                Message m = Message.obtain();
                m.what = msg.what;
                m.obj = msg.obj;
                owner.forwardMessage(m);

                break;
            }
            // arg1 is a row position in the adapter; the song at that position becomes the
            // selection.
            case CBaseContentGroup.MSG_PUPOLARITY_SONG_SELECTED: {

                PopularitySongDetailView songDetail = ((PopularitySongDetailView)owner.listener.findChildById(CComponentView.VIEW_POPULARITY_SONGDETAIL));

                PopuCDataSong track = owner.songAdapter.getSong(msg.arg1);

                //store the selected songid
                owner.selectedSongId = track.getmSongId();
                Log.i("songid", String.valueOf(owner.selectedSongId));
                songDetail.setData(track);

                Message m = Message.obtain();
                m.what = msg.what;
                // The forwarded message carries the song object, not the position.
                m.obj = track;
                owner.forwardMessage(m);

                // Touch is unblocked only after the detail view and the selection message have
                // been updated.
                owner.touchBlocked = false;
                Log.v("set busying", "not buzying---------------");
                break;
            }
            case CBaseContentGroup.MSG_PUPOLARITY_SONG_UNLOCK: {

                Message m = Message.obtain();
                m.what = msg.what;
                m.arg1 = msg.arg1;
                m.arg2 = msg.arg2;
                m.obj = msg.obj;
                owner.forwardMessage(m);

                break;
            }
            // arg1 here is passed both to the adapter's play state and to uploadSong.
            case CBaseContentGroup.MSG_PUPOLARITY_SEND_UNLOCK:

                owner.songAdapter.setPlayState(msg.arg1);

                CDataManager.mAdListManager.uploadSong(msg.arg1);

                owner.touchBlocked = false;
                Log.v("set busying", "not buzying---------------");
                break;
            case CBaseContentGroup.MSG_PUPOLARITY_DETAIL_UNLOCK:
                // Runs before the detail view is refreshed with the unlocked song from obj.
                owner.listener.disableView(510, false);

                PopularitySongDetailView detailView = ((PopularitySongDetailView)owner.listener.findChildById(CComponentView.VIEW_POPULARITY_SONGDETAIL));
                detailView.updateSongState((PopuCDataSong)msg.obj);

                owner.touchBlocked = false;
                Log.v("set busying", "not buzying---------------");

                break;
            case CBaseContentGroup.MSG_PUPOLARITY_PLAYPREMUSIC:
                owner.listener.disableView(510, false);
                break;
            default:
                break;
        }
    }
}
