/*
 * Lists every song in a vertical scroll view and relays messages between the song rows and the
 * parent view group, updating the song detail panel, which is found by tag. The constructor
 * inflates the layout and creates the handler. initData must run before refresh, initSelect,
 * updateScore or any handler case that uses mSongAdapter, because it creates the adapter, mLayout
 * and mSroll. While mBusy is true, all touches are swallowed. The handler clears mBusy after a
 * selection, an unlock or a detail update; nothing in this class sets it to true.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.common.CUserScore;
import com.dornetia.beatmastersns.common.PopuCDataSong;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;
import com.dornetia.beatmastersns.screen.CBaseViewGroup;
import com.dornetia.beatmastersns.screen.CComponentView;
import com.dornetia.beatmastersns.screen.IMessageHandler;
import com.dornetia.beatmastersns.screen.adapter.PopuCAdapterSongList;
import com.dornetia.games.beatmasterpad.R;

import java.util.ArrayList;

public class PopuCViewPraList extends CComponentView{
    public int mCurCount = 0;
    /**
     * Stays -1 until a song is chosen through the handler or initSelect.
     */
    private int selectedSongID = -1;
    ScrollView mSroll;
    /**
     * Public so that other classes can set it; the selected, unlocked and detail-update handler
     * cases reset it to false.
     */
    public boolean mBusy = false;//blocks touch input while set
    public int mCount = 0;
    protected LinearLayout mLayout;
	
	public PopuCAdapterSongList mSongAdapter;
	private ArrayList<PopuCDataSong> mDataSong;
	
	public PopuCViewPraList(Context _context, int _id,
			IMessageHandler _baseViewGroup ,CBaseViewGroup _viewGroup) {
		super(_context, _id, _baseViewGroup , _viewGroup);
		init();
		createHandler();
	}

	
	private void createHandler(){
		// A Handler made with no arguments uses the looper of the thread that runs the
		// constructor.
		mHandle = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case CBaseContentGroup.MSG_PUPOLARITY_PLAY_BEGIN:
					// sort request, passed on
					Message m = Message.obtain();
					m.what = msg.what;
					m.obj = msg.obj;
					sendViewMessage(m);
					break;
				case CBaseContentGroup.MSG_PUPOLARITY_SONG_SELECTED:
					// song selected
					PopuCSongDetail songDetail = (PopuCSongDetail)mViewGroup.getViewByTag(VIEW_POPULARITY_SONGDETAIL);
					// arg1 is the adapter position; the song object itself, not the index, is sent
					// on in obj.
					PopuCDataSong song = mSongAdapter.getItem(msg.arg1);
					selectedSongID = song.getmSongId();
					Log.i("songid", selectedSongID+"");
					songDetail.setData(song);
					Message _msg = Message.obtain();
					_msg.what = msg.what;
					_msg.obj = song;
					sendViewMessage(_msg);
					mBusy = false;
					Log.v("set busying", "not buzying---------------");
					break;

				case CBaseContentGroup.MSG_PUPOLARITY_SONG_UNLOCK:
					// unlock request, passed on
					Message m_unlock = Message.obtain();
					m_unlock.what = msg.what;
					m_unlock.arg1 = msg.arg1;
					m_unlock.arg2 = msg.arg2;
					m_unlock.obj = msg.obj;
					sendViewMessage(m_unlock);
					break;
					
				case CBaseContentGroup.MSG_PUPOLARITY_SEND_UNLOCK:
					// song unlocked
					mSongAdapter.update(msg.arg1);
					CDataManager.mAdListManager.uploadSong(msg.arg1);
					mBusy = false;
					Log.v("set busying", "not buzying---------------");
					break;
				case CBaseContentGroup.MSG_PUPOLARITY_DETAIL_UNLOCK:
					// score of the selected song changed
					PopuCSongDetail detailView = (PopuCSongDetail)mViewGroup.getViewByTag(VIEW_POPULARITY_SONGDETAIL);
					// obj must hold a PopuCDataSong, or this cast throws.
					PopuCDataSong changedSong = (PopuCDataSong)msg.obj;
					detailView.update(changedSong);
					mBusy = false;
					Log.v("set busying", "not buzying---------------");
					break;
				}
			}	
		};
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true without calling super consumes the event, so nothing reacts while busy.
		if(mBusy){
			Log.v("set busying", "press buzying---------------");
			return true;
		}else{
			Log.v("set busying", "press not buzying---------------");
			return super.onTouchEvent(event);
		}
		
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// Intercepting while busy keeps the events from reaching the child rows; onTouchEvent then
		// swallows them.
		if(mBusy){
			Log.v("set busying", "press buzying---------------");
			return true;
		}else{
			Log.v("set busying", "press not buzying---------------");
			return super.onInterceptTouchEvent(ev);
		}
	}

	
	/**
	 * The same score goes to the list row and to the detail panel; the panel changes only values,
	 * not visibility.
	 */
	public void updateScore(CUserScore _score){
		mSongAdapter.update(_score);
		
		PopuCSongDetail songDetail = (PopuCSongDetail)mViewGroup.getViewByTag(VIEW_POPULARITY_SONGDETAIL);
		songDetail.updateScore(_score);
	}

	@Override
	public void exit() {
		

	}

	@Override
	public void onStatusChange(CMissionInfo info) {

	}

	public int getSelectedSongId(){
		return selectedSongID;
	}

	
	public void init(){		
		inflate(mContext, R.layout.practice_all_layout, this);
	}
	
	/**
	 * getView is called with a null convertView for each position, so every song gets its own new
	 * row and a child's index in mLayout equals its list index, which initSelect depends on.
	 */
	public void initData(){
		mDataSong = CDataManager.mAdListManager.getSongList();
			
		mSroll = new ScrollView(mContext);
		mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mSroll.addView(mLayout);
		mSongAdapter = new PopuCAdapterSongList(mContext,this);
		mSongAdapter.setData(mDataSong);
		int l = mDataSong.size();
		for(int i=0; i<l; i++){
			View mview = mSongAdapter.getView(i, null, this);
			mLayout.addView(mview, i);
		}
		addView(mSroll);
	}
	
	/**
	 * No rows are added or removed here, so mLayout keeps the child count set up in initData.
	 */
	public void refresh(){
		mDataSong = CDataManager.mAdListManager.getSongList();
		mSongAdapter.setData(mDataSong);
		mSongAdapter.refresh();
	}
	
	/**
	 * i must be a valid index in both mDataSong and mLayout. The scroll offset is i times one
	 * row's measured height, which assumes equal rows, e.g. i 4 with height 120 scrolls to 480.
	 * Before the first layout the height is 0 and no scroll happens.
	 */
	public void initSelect(int i){
		mSongAdapter.clearPlay();
		mSongAdapter.setSelect(i);
		selectedSongID = mDataSong.get(i).getmSongId();
		PopuCSongDetail songDetail = (PopuCSongDetail)mViewGroup.getViewByTag(VIEW_POPULARITY_SONGDETAIL);
		songDetail.setData(mDataSong.get(i));
		
		// The cast relies on the adapter building its rows as PopuCItemSong.
		PopuCItemSong item = (PopuCItemSong) mLayout.getChildAt(i);
		item.setPlay();
		Message _msg = Message.obtain();
		_msg.what = CBaseContentGroup.MSG_PUPOLARITY_SONG_SELECTED;
		_msg.obj = mDataSong.get(i);
		sendViewMessage(_msg);
		int h = item.getMeasuredHeight();
		mSroll.scrollTo(0, i * h);
		Log.v("game", "initSelect:"+i);
	}
	
}
