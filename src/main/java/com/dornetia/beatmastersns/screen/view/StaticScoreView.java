/*
 * Draws a fixed score as digit bitmaps. setValue stores the score's text and its left edge, then
 * invalidates, so that onDraw passes both to CPulsatileScoreView.drawDigits along with the ten
 * decoded images.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 最终分数：分数跳动结束后，从baseLeft起绘制分数的数字
 */
public class StaticScoreView extends View {
	/**
	 * Filled in order from CPulsatileScoreView.DIGITS and decoded only once, in the constructor.
	 */
	private Bitmap[] mDigits = new Bitmap[10];
	private String mText = "";
	private int mLeft;

	public StaticScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 10; i++)
			mDigits[i] = BitmapFactory.decodeResource(getResources(), CPulsatileScoreView.DIGITS[i]);
	}

	public void setValue(int _score, int _baseLeft) {
		mText = String.valueOf(_score);
		mLeft = _baseLeft;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CPulsatileScoreView.drawDigits(canvas, mText, mLeft, mDigits);
	}
}
