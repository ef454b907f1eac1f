/*
 * Shows a score counting up on a transparent surface drawn over other views. setValue makes 20
 * rising steps, and canAnimate draws the latest shown step with a shrinking pulse over 6 frames.
 * Each number is centred by getBaseLeft using the width of the zero digit. When message 1 arrives,
 * the listener gets the left edge of the final value, so a static display can take over at the
 * same place.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.dornetia.games.beatmasterpad.R;

import java.util.ArrayList;

/**
 * 分数跳动视图：分数从0逐步增加到最终值，每个数字放大后回落；结束后通知监听者静态数字的起始位置
 */
public class CPulsatileScoreView extends SurfaceView {

	public interface CommpleteListener {
		void onCommplete(int baseLeft);
	}

	static final int[] DIGITS = { R.drawable.popularity_game_complete_score_00, R.drawable.popularity_game_complete_score_01,
			R.drawable.popularity_game_complete_score_02, R.drawable.popularity_game_complete_score_03,
			R.drawable.popularity_game_complete_score_04, R.drawable.popularity_game_complete_score_05,
			R.drawable.popularity_game_complete_score_06, R.drawable.popularity_game_complete_score_07,
			R.drawable.popularity_game_complete_score_08, R.drawable.popularity_game_complete_score_09 };
	private static final int STEPS = 20;
	private static final int PULSE_FRAMES = 6;

	boolean surfaceReady;
	int originX, originY, offset;
	ArrayList<Integer> values = new ArrayList<Integer>();
	ArrayList<Integer> shownValues = new ArrayList<Integer>();
	private Bitmap[] mDigits = new Bitmap[10];
	private int mValue;
	private int mFrame;
	private int mShown;
	private CommpleteListener mListener;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message other than 1 is ignored, as is a message that arrives before a listener
			// is set.
			if (msg.what == 1 && mListener != null)
				mListener.onCommplete(getBaseLeft(mValue));
		}
	};

	public CPulsatileScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Putting the surface on top with a translucent format lets the cleared pixels show what
		// lies beneath it.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		for (int i = 0; i < 10; i++)
			mDigits[i] = BitmapFactory.decodeResource(getResources(), DIGITS[i]);
	}

	public void setCommpleteListener(CommpleteListener _listener) {
		mListener = _listener;
	}

	public void setValue(int _value) {
		mValue = _value;
		values.clear();
		// Integer division gives rising steps that end exactly at the value. For example, 95 gives
		// 4, 9, 14, ... 95. The value × 20 must fit in an int.
		for (int i = 1; i <= STEPS; i++)
			values.add(_value * i / STEPS);
	}

	public void startShow() {
		getHolder().addCallback(new SurfaceChangedCallback(this));
		new PulseAnimThread(this).start();
	}

	/** 绘制最新数字的一帧，数字的放大回落结束时返回false */
	boolean canAnimate() {
		int value = shownValues.get(shownValues.size() - 1);
		// A new entry restarts the pulse, so each step gets its own 6 frames. An empty shownValues
		// throws before this point.
		if (shownValues.size() != mShown) {
			mShown = shownValues.size();
			mFrame = 0;
		}
		if (mFrame >= PULSE_FRAMES)
			return false;
		// The scale drops from 1 + 0.3×5/6 = 1.25 on frame 0 to 1.0 on frame 5, around the view's
		// centre.
		float scale = 1f + 0.3f * (PULSE_FRAMES - 1 - mFrame++) / PULSE_FRAMES;
		Canvas canvas = getHolder().lockCanvas();
		if (canvas != null) {
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
			drawDigits(canvas, String.valueOf(value), getBaseLeft(value), mDigits);
			getHolder().unlockCanvasAndPost(canvas);
		}
		return true;
	}

	public void clearSurface() {
		Canvas canvas = getHolder().lockCanvas();
		if (canvas != null) {
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			getHolder().unlockCanvasAndPost(canvas);
		}
	}

	private int getBaseLeft(int _value) {
		// This assumes all digit bitmaps are as wide as digit 0. For example, a 400-pixel view
		// with three 40-pixel digits starts at (400−120)/2 = 140.
		return (getWidth() - String.valueOf(_value).length() * mDigits[0].getWidth()) / 2;
	}

	static void drawDigits(Canvas _canvas, String _text, int _left, Bitmap[] _digits) {
		for (int i = 0; i < _text.length(); i++) {
			// Each character indexes the digit bitmaps by its offset from '0', so only
			// non-negative numbers can be drawn.
			Bitmap digit = _digits[_text.charAt(i) - '0'];
			_canvas.drawBitmap(digit, _left + i * digit.getWidth(), 0, null);
		}
	}
}
