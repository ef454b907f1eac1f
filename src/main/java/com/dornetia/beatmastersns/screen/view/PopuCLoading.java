/*
 * Adds a component view that only shows a progress bar inflated from its own layout; it keeps no
 * state, so mission status changes and exit need no work.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;
import android.widget.ProgressBar;

import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.screen.CBaseViewGroup;
import com.dornetia.beatmastersns.screen.CComponentView;
import com.dornetia.beatmastersns.screen.IMessageHandler;
import com.dornetia.games.beatmasterpad.R;

public class PopuCLoading extends CComponentView {
	private ProgressBar mProgessLoading;

	public PopuCLoading(Context _context, int _id,
			IMessageHandler _baseViewGroup, CBaseViewGroup _viewGroup) {
		super(_context, _id, _baseViewGroup, _viewGroup);
		inflate(_context, R.layout.popu_song_loading, this);
		mProgessLoading = (ProgressBar) findViewById(R.id.progress_loading);
		
	}

	/**
	 * Status updates are ignored; the bar's look comes entirely from the layout.
	 */
	@Override
	public void onStatusChange(CMissionInfo info) {

	}

	@Override
	public void exit() {

	}

}
