/*
 * Abstract layout that can be marked busy: while busy it swallows every touch and shows a centred
 * progress bar over a half-transparent background. Messages travel two ways: handle() posts them
 * to this layout's own messageHandler, while forwardMessage() hands them straight to the callback
 * given at construction. Subclasses supply prepare() and must assign messageHandler before
 * handle() is called, since the constructor leaves it unset.
 */
package com.dornetia.beatmastersns.screen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dornetia.beatmastersns.model.IResourceStatusNotify;
import com.dornetia.games.beatmasterpad.R;

/**
 * 내부적으로 ProgressBar를 가지는 RelativeLayout 객체.
 */
public abstract class BusyLayout extends RelativeLayout implements IResourceStatusNotify, MessageCallback {
    public Context context;					//Context
	protected boolean busy;					//Busy 여부
	protected MessageCallback messageTarget;
	protected boolean disabled;
	protected ProgressBar progressBar;
    protected int componentId;			    //레이아웃 고유 ID
    public Handler messageHandler;			//메시지 핸들러
    public GameLayout listener;				//메시지 핸들링 Listener
	public abstract void prepare();

	@Override
	public void handle(Message message) {
		messageHandler.sendMessage(message);
	}
	public void forwardMessage(Message message) {
		messageTarget.handle(message);
	}

    public BusyLayout(Context context, int id,
                      MessageCallback messageTarget, GameLayout listener) {
    	super(context);
    	this.context = context;
    	this.messageTarget = messageTarget;
    	this.componentId = id;
    	this.busy = false;
        this.listener = listener;
    }
    
    public int getID() {
    	return componentId;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true while busy claims every touch, so child views never receive it.
		return busy ? true : super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return busy ? true : super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean isFocused) {
		super.onWindowFocusChanged(isFocused);
	}

	// 컴포넌트의 Busy 상태를 설정
	public void setBusyStatus(boolean busy) {
		// Acts only on a real change, so repeated calls with the same value add no views and leave
		// the background untouched.
		if (this.busy != busy) {
			this.busy = busy;

			if(this.busy) this.setClickable(true);
			else this.setClickable(false);
			
			// Focus is the inverse of busy: a busy layout cannot take focus.
			setFocusable(busy ? false : true);
			
			if(this.busy) {
				// 잠시 기다려달라는 처리
				if(progressBar==null) {
					progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleInverse);
	
					// Starts from a copy of this layout's own params, then forces wrap-content
					// size and centring.
					RelativeLayout.LayoutParams _params = new RelativeLayout.LayoutParams(getLayoutParams());
					_params.width = LayoutParams.WRAP_CONTENT;
					_params.height = LayoutParams.WRAP_CONTENT;
					_params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
					addView(progressBar, _params);
					progressBar.setVisibility(View.VISIBLE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
				}
				
				setBackgroundResource(R.drawable.ccomponent_bkg);
				// Alpha 122 of 255 leaves the background about half transparent.
				getBackground().setAlpha(122);
			}
			else  {
				if(progressBar!=null)
					progressBar.setVisibility(View.INVISIBLE);
			}

		}
	}
	
	/**
	 * Only stores the flag; nothing in this class reads it.
	 */
	public void setDisable(boolean disabled) {
		this.disabled = disabled;
	}
}
