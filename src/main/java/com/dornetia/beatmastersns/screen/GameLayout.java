/*
 * Root view group for a screen: a GL group inserted at child index 0 sits beneath BusyLayout child
 * views placed from rows of {id, left, top} with optional width and height. Children are found by
 * BusyLayout ID with a linear scan. GL shapes go into the GL group, so startGLLayer must run
 * before the GL methods. Pause and resume messages pass through handle to a LayoutHandler.
 */
package com.dornetia.beatmastersns.screen;

import android.util.Log;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import com.dornetia.beatmastersns.screen.glView.CGLBaseGroup;
import com.dornetia.beatmastersns.screen.glView.CGLBaseLayer;

public class GameLayout extends CBaseViewGroup implements MessageCallback {
	public CGLBaseGroup glLayer;

	protected boolean ready = true;
	public boolean paused = false;
	

	public GameLayout(Context context) {
		super(context);
		handler = new LayoutHandler(this);
	}

	protected Handler handler;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Finds a BusyLayout by ID, calls prepare and setDisable(true), then removes it from this
	 * group; an unknown ID is only logged.
	 */
	public void disableView(int ID, boolean stored) {
		BusyLayout view = (BusyLayout) findChildById(ID);
		if (view == null) {
			Log.v("msg", "The view is not found!");
			return;
		}
		view.prepare();
		view.setDisable(true);
		if (stored) {
			this.attachChild(view);
		}
		this.removeView(view);
	}

	private void attachChild(View child) {
	}

	private void detachChild(View child) {
	}

	@Override
	public void handle(Message msg) {
		if (handler == null) {
			(new Exception("mHandle is null")).printStackTrace();
		}
		handler.sendMessage(msg);
	}

	/**
	 * The view is added before its params are copied, so it already has params. A -1 in left or
	 * top centres it on that axis instead of setting a margin. For example, {11, -1, 66} is
	 * centred horizontally with a top margin of 66, and since that row has three values the view
	 * keeps its own size.
	 */
	public void addLayoutView(BusyLayout view, boolean stored, int viewLayout[]) {

		addView(view);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getLayoutParams());
		if (viewLayout[1] == -1) {
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		} else {
			lp.leftMargin = viewLayout[1];
		}
		if (viewLayout[2] == -1) {
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
		} else {
			lp.topMargin = viewLayout[2];
		}

		if (viewLayout.length == 5) {
			lp.width = viewLayout[3];
			lp.height = viewLayout[4];
		}

		view.setLayoutParams(lp);

		if (stored) {
			detachChild(view);
		}
	}

	public boolean startGLLayer() {

		Log.v("game", "start gl layer");
		glLayer = new CGLBaseGroup(this.getContext(), this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				BeatMasterSNSApp.mScreenWidth, BeatMasterSNSApp.mScreenHeight);
		glLayer.setLayoutParams(lp);
		// Index 0 makes the GL group the first child, so it is drawn behind the views added later.
		addView(glLayer, 0);
		return true;
	}

	/**
	 * Needs glLayer from startGLLayer and returns whatever removeLayer reports.
	 */
	public boolean handleGLEvent(int eventID) {
		return glLayer.removeLayer(eventID);
	}

	/**
	 * Only five-value rows carry a size, so a centred three-value row such as {10, -1, -1} returns
	 * false and adds nothing.
	 */
	public boolean addGLShape(CGLBaseLayer shape, int viewLayout[]) {
		boolean result;

		if (viewLayout.length == 5) {
			this.glLayer.addLayer(shape, viewLayout[1], viewLayout[2], viewLayout[3],
					viewLayout[4]);
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public void setBusyStatus(boolean stored) {

	}

	public CGLBaseGroup getGLLayer() {
		return glLayer;
	}

	/**
	 * Returns the first BusyLayout whose getID matches, skipping children of any other type;
	 * returns null when none match.
	 */
	public View findChildById(int ID) {
		BusyLayout view;
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof BusyLayout) {
				view = (BusyLayout) child;
				if (view == null) {
					continue;
				}
				if (view.getID() == ID) {
					return child;
				}
			}
		}
		return null;
	}

	/**
	 * Uses the same scan as findChildById but only reports whether a match exists.
	 */
	public boolean hasChildById(int ID) {
		BusyLayout view;
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof BusyLayout) {
				view = (BusyLayout) child;
				if (view == null) {
					continue;
				}
				if (view.getID() == ID) {
					return true;
				}
			}
		}
		return false;
	}
}
