package com.dornetia.beatmastersns.screen.view;

import android.util.Log;
import android.os.Message;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
	
	final SongListItemView owner;
	
	ItemClickListener(SongListItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener.busy2)
			return;
		if (owner.dataSource.getSelectedPosition() != owner.position) {
			owner.listener.busy2 = true;
			Log.v("set busying", "buzying---------------");
			owner.dataSource.setSelectedPosition(owner.position);
			int ppp = owner.dataSource.getPreviousPosition();
			int spp = owner.dataSource.getSelectedPosition();
			SongListItemView previousSong = owner.dataSource
					.getRow(ppp);
			previousSong.showUnlockedState();
			SongListItemView selectedSong = owner.dataSource
					.getRow(spp);
			selectedSong.showLockedState();
			Message msg = Message.obtain();
			msg.what = 12009;
			msg.arg1 = owner.position;
			owner.listener.handle(msg);

		}
	}

}
