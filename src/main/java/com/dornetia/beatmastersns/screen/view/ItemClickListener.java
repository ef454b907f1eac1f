/*
 * Handles a tap on a song row. If touches are not blocked and the row is not already selected, it
 * blocks further touches and moves the adapter's selection to this row. It then collapses the
 * previous row's play button, expands the new one and sends a song-selected message carrying the
 * row position to the list view.
 */
package com.dornetia.beatmastersns.screen.view;

import android.util.Log;
import android.os.Message;
import android.view.View;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;

class ItemClickListener implements View.OnClickListener {
	
	final SongListItemView owner;
	
	ItemClickListener(SongListItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener.touchBlocked)
			return;
		if (owner.dataSource.getSelectedPosition() != owner.position) {
			// touchBlocked stays set after this method, since nothing in this class clears it.
			owner.listener.touchBlocked = true;
			Log.v("set busying", "buzying---------------");
			owner.dataSource.setSelectedPosition(owner.position);
			int previousPosition = owner.dataSource.getPreviousPosition();
			int selectedPosition = owner.dataSource.getSelectedPosition();
			SongListItemView previousSong = owner.dataSource
					.getRow(previousPosition);
			previousSong.hidePlayButton();
			SongListItemView selectedSong = owner.dataSource
					.getRow(selectedPosition);
			selectedSong.showPlayButton();
			Message msg = Message.obtain();
			msg.what = CBaseContentGroup.MSG_PUPOLARITY_SONG_SELECTED;
			msg.arg1 = owner.position;
			owner.listener.handle(msg);

		}
	}

}
