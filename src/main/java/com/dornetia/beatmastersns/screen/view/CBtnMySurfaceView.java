/*
 * Draws an animated banner on a translucent surface pinned to the bottom of the view. Two inner
 * bitmaps spin on the left piece while the two halves sit apart; after startCombine the halves
 * slide together, a sequence of frames plays over the joined piece, and the registered callback is
 * told. surfaceCreated loads and scales the bitmaps with initBitmap, then starts a worker thread
 * whose loop runs drawView then updateXY every 40 ms. The state, positions and angles are shared
 * between that thread and UI-thread callers such as startCombine. Clearing the running flag
 * through surfaceDestroyed or onExit ends the loop.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.games.beatmasterpad.R;

public class CBtnMySurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	public void resetData()
	{

	}

	/**
	 * States only move forward: ROTATE becomes COMBINE through startCombine, and updateXY moves
	 * COMBINE to ZOOM and ZOOM to END.
	 */
	public static final int STATE_ROTATE = 0;
	public static final int STATE_COMBINE = 1;
	public static final int STATE_ZOOM = 2;
	public static final int STATE_END = 3;

	/**
	 * Volatile because the UI thread writes it in surfaceDestroyed and onExit while the worker
	 * loop reads it.
	 */
	private volatile boolean isThreadRunning = true;
	private int state = STATE_ROTATE;
	private SurfaceHolder surfaceHolder;
	private Canvas canvas;
	/**
	 * Set up with the CLEAR transfer mode, so drawPaint wipes every pixel to transparent;
	 * otherwise earlier frames would show through the translucent surface.
	 */
	Paint paint;

	// 背景
	private Bitmap bg;
	/**
	 * Banner size in pixels; initBitmap scales every piece from these values.
	 */
	private int bg_w, bg_h;// 背景宽高
	// 收缩走左右旋耳
	private Bitmap left_head, left_tail, right_head, right_tail;
	private Bitmap inner1, inner2;
	/**
	 * Current x of each head and the x where the slide stops; the tails are placed relative to the
	 * heads.
	 */
	private float left_head_x, left_head_end;
	private float right_head_x, right_head_end;
	/**
	 * degree1 swings back and forth between -100 and 100, while degree2 turns continuously modulo
	 * 360.
	 */
	private float degree1, degree2;
	private int degree2_speed = 32;
	private int degree1_speed = 7;
	/**
	 * Pixels per frame while combining: positive for the left half, negative for the right.
	 */
	int left_speed, right_speed;
	// 缩放
	float inner2Scale_speed = 1f;
	private Bitmap zoom_bitmap;
	int[] zoomid;
	int zoom_index = 0;
	/**
	 * Top of the banner, set so it sits flush with the bottom of the view.
	 */
	int offsetY = 0;

	/**
	 * Overrides the size taken from the display, but only has an effect if called before
	 * initBitmap runs in surfaceCreated.
	 */
	public void setWH(int w, int h) {
		bg_w = w;
		bg_h = h;
	}

	/**
	 * This constructor does not register the surface callback or create the paint, so the
	 * animation only starts for views built through the attribute-set constructor.
	 */
	public CBtnMySurfaceView(Context context) {
		super(context);
	}

	public CBtnMySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		surfaceHolder = this.getHolder();
		// Registering this view is what lets surfaceCreated and surfaceDestroyed start and stop
		// the worker thread.
		surfaceHolder.addCallback(this);

		// 设置背景透明
		this.setZOrderOnTop(true);
		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		int w = outMetrics.widthPixels;
		int h = outMetrics.heightPixels;
		// Swaps so that w is the longer side, which sizes the banner for landscape in any
		// orientation; for example, 1080x1920 becomes w=1920, h=1080, giving
		// bg_h=(int)(0.2208333*1080)=238.
		if (w < h) {
			int temp = w;
			w = h;
			h = temp;
		}

		bg_h = (int) (0.22083333333333333 * h);
		bg_w = w;

		paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	/**
	 * Every piece is scaled by the factor that makes left_head exactly bg_h tall; bg is also
	 * stretched to bg_w, and the tails are stretched across to fill the sides.
	 */
	public void initBitmap() {
		bg = ((BitmapDrawable) getResources().getDrawable(R.drawable.p_cover_list_bg)).getBitmap();
		left_head = ((BitmapDrawable) getResources().getDrawable(R.drawable.p_cover_list_left_head)).getBitmap();
		left_tail = ((BitmapDrawable) getResources().getDrawable(R.drawable.p_cover_list_left_tail)).getBitmap();
		inner1 = ((BitmapDrawable) getResources().getDrawable(R.drawable.p_cover_list_left_inner1)).getBitmap();
		inner2 = ((BitmapDrawable) getResources().getDrawable(R.drawable.p_cover_list_left_inner2)).getBitmap();
		right_head = ((BitmapDrawable) getResources().getDrawable(R.drawable.p_cover_list_right_head)).getBitmap();
		right_tail = ((BitmapDrawable) getResources().getDrawable(R.drawable.p_cover_list_right_tail)).getBitmap();
		// 缩放倍数
		float scale_h = bg_h / (float) left_head.getHeight();
		Matrix matrix = new Matrix();
		// 缩放bg
		matrix.setScale(bg_w / (float) bg.getWidth(), scale_h);
		bg = Bitmap.createBitmap(bg, 0, 0, bg.getWidth(), bg.getHeight(), matrix, true);

		matrix.reset();
		matrix.setScale(scale_h, scale_h);
		left_head = Bitmap.createBitmap(left_head, 0, 0, left_head.getWidth(), left_head.getHeight(), matrix, true);
		inner1 = Bitmap.createBitmap(inner1, 0, 0, inner1.getWidth(), inner1.getHeight(), matrix, true);
		inner2 = Bitmap.createBitmap(inner2, 0, 0, inner2.getWidth(), inner2.getHeight(), matrix, true);
		right_head = Bitmap.createBitmap(right_head, 0, 0, right_head.getWidth(), right_head.getHeight(), matrix, true);

		matrix.reset();
		// Left tail width becomes (bg_w - head width) / 2, so when the head reaches left_head_end
		// the tail starts exactly at x=0.
		float scale_x = (bg_w - left_head.getWidth()) / 2.0f / (float) left_tail.getWidth();
		matrix.setScale(scale_x, scale_h);
		left_tail = Bitmap.createBitmap(left_tail, 0, 0, left_tail.getWidth(), left_tail.getHeight(), matrix, true);

		matrix.reset();
		// Right tail width becomes bg_w/2 - head width, so once the right head is at bg_w/2 its
		// tail ends exactly at bg_w.
		float scalse_x_right = (bg_w / 2.0f - right_head.getWidth()) / (float) right_tail.getWidth();
		matrix.setScale(scalse_x_right, scale_h);
		right_tail = Bitmap.createBitmap(right_tail, 0, 0, right_tail.getWidth(), right_tail.getHeight(), matrix, true);

		// The left head starts centred on the quarter mark and the right head starts at three
		// quarters. For example, with bg_w=1920 and a head 200 wide: left 380 to 860, right 1440
		// to 960.
		left_head_x = bg_w / 4.0f - left_head.getWidth() / 2.0f;
		right_head_x = bg_w * 3 / 4.0f;

		left_head_end = bg_w / 2.0f - left_head.getWidth() / 2.0f;
		right_head_end = bg_w / 2.0f;

		// The step covers the distance in about six frames (80 and -80 in the example); truncation
		// to int can leave a gap, which the end test in updateXY absorbs by snapping.
		left_speed = (int) ((left_head_end - left_head_x) / 6);
		right_speed = (int) ((right_head_end - right_head_x) / 6);

		// Ids of the zoom frames; drawView decodes one per tick from resources instead of keeping
		// them scaled in memory.
		zoomid = new int[] { R.drawable.pz0001, R.drawable.pz0002, R.drawable.pz0003, R.drawable.pz0004, R.drawable.pz0005, R.drawable.pz0006,
				R.drawable.pz0007, R.drawable.pz0008, R.drawable.pz0009, R.drawable.pz0010, R.drawable.pz0011, R.drawable.pz0012, R.drawable.pz0013,
				R.drawable.pz0014, R.drawable.pz0015, R.drawable.pz0016, R.drawable.pz0017, R.drawable.pz0018, };

	}

	/**
	 * Draw order matters: the canvas is cleared, then bg is drawn, then the two rotated inner
	 * bitmaps, then left_head over them and the tails outside the heads. Any exception is printed,
	 * and the canvas is still posted in finally.
	 */
	private void drawView() { // 绘制
		try {
			if (surfaceHolder != null) {
				canvas = surfaceHolder.lockCanvas();
				if (canvas == null) {
					Log.i("btn_surface", "canvas is null");
				}
				canvas.drawPaint(paint);
				// 画背景
				canvas.drawBitmap(bg, 0, offsetY, null);
				Matrix matrix = new Matrix();
				// 左右旋耳
				matrix.setTranslate(left_head_x, offsetY);
				// The pivot is the inner bitmap's centre at its drawn position, so it spins in
				// place rather than orbiting.
				matrix.postRotate(degree2, left_head_x + inner2.getWidth() / 2.0f, offsetY + inner2.getHeight() / 2.0f);
				canvas.drawBitmap(inner2, matrix, null);
				matrix.reset();
				matrix.setTranslate(left_head_x, offsetY);
				matrix.postRotate(degree1, left_head_x + inner1.getWidth() / 2.0f, offsetY + inner1.getHeight() / 2.0f);
				canvas.drawBitmap(inner1, matrix, null);
				canvas.drawBitmap(left_head, left_head_x, offsetY, null);
				// Tails are anchored to the outer edge of each head, so they move with the heads
				// during the slide.
				canvas.drawBitmap(left_tail, left_head_x - left_tail.getWidth(), offsetY, null);
				canvas.drawBitmap(right_head, right_head_x, offsetY, null);
				canvas.drawBitmap(right_tail, right_head_x + right_head.getWidth(), offsetY, null);
				// 缩放动画帧
				if (state == STATE_ZOOM) {
					zoom_bitmap = ((BitmapDrawable) getResources().getDrawable(zoomid[zoom_index])).getBitmap();
					// Centres the frame on left_head; by that point left_head_x equals
					// left_head_end, so the frame sits centred in the banner.
					int left = (int) (left_head_x + left_head.getWidth() / 2 - zoom_bitmap.getWidth() / 2);
					int top = offsetY + left_head.getHeight() / 2 - zoom_bitmap.getHeight() / 2;
					canvas.drawBitmap(zoom_bitmap, left, top, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Posting only a canvas that was actually locked keeps unlockCanvasAndPost from
			// receiving null.
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Advances one tick. The angles animate in the first three states; for example, degree1 runs
	 * 0, 7, …, 98, then 105 is clamped to 100 and the speed flips to -7. degree2 runs 0, 32, …,
	 * 352, then 384%360=24.
	 */
	private void updateXY() {
		switch (state) {
		case STATE_ROTATE:
			degree2 = (degree2 + degree2_speed) % 360;
			degree1 += degree1_speed;
			if (degree1 > 100) {
				degree1 = 100;
				degree1_speed = -degree1_speed;
			} else if (degree1 < -100) {
				degree1 = -100;
				degree1_speed = -degree1_speed;
			}
			break;
		case STATE_COMBINE:
			degree2 = (degree2 + degree2_speed) % 360;
			degree1 += degree1_speed;
			if (degree1 > 100) {
				degree1 = 100;
				degree1_speed = -degree1_speed;
			} else if (degree1 < -100) {
				degree1 = -100;
				degree1_speed = -degree1_speed;
			}
			left_head_x += left_speed;
			right_head_x += right_speed;
			// Reaching either end snaps both halves into place together, so they always meet at
			// the centre even with a truncated speed.
			if (left_head_x >= left_head_end || right_head_x <= right_head_end) {
				left_head_x = left_head_end;
				right_head_x = right_head_end;
				state = STATE_ZOOM;
			}
			break;
		case STATE_ZOOM:
			degree2 = (degree2 + degree2_speed) % 360;
			degree1 += degree1_speed;
			if (degree1 > 100) {
				degree1 = 100;
				degree1_speed = -degree1_speed;
			} else if (degree1 < -100) {
				degree1 = -100;
				degree1_speed = -degree1_speed;
			}
			// When the index reaches the last slot, the state switches to END.
			zoom_index++;
			if (zoom_index >= zoomid.length - 1) {
				zoom_index = zoomid.length - 1;
				state = STATE_END;
			}
			break;
		case STATE_END:
			// Runs on the worker thread and fires on every tick while the loop stays in END, so
			// the receiver sees repeated calls and must move to the UI thread for view work.
			if (callback != null) {
				callback.onCompleted();
			}
			break;
		}

	}

	/**
	 * Only acts from ROTATE, so repeated taps during or after the slide play no sound and change
	 * nothing.
	 */
	public void startCombine() {
		if (state == STATE_ROTATE) {
			CDataManager.mCSoundService.play("menu_select.mp3", false);
			state = STATE_COMBINE;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

	@Override
	public void run() {
		// Each pass draws first and then updates, so the first frame shows the starting layout; a
		// 40 ms sleep gives about 25 frames a second.
		while (isThreadRunning) {
			drawView();
			updateXY();
			try {
				Thread.sleep(40);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Bitmaps are reloaded and a new thread is started each time the surface is created.
		initBitmap();
		isThreadRunning = true;
		// 背景贴在视图底部
		offsetY = this.getHeight() - bg_h;
		new Thread(this).start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isThreadRunning = false;
		try {
			// The 300 ms wait gives a loop that sleeps 40 ms time to see the cleared flag before
			// the surface is released; the thread is not joined.
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {

	}

	private MyCallback callback;

	public void setCallback(MyCallback callback) {
		this.callback = callback;
	}

	public interface MyCallback {
		public void onCompleted();

	}

	/**
	 * Drawing recycled bitmaps throws inside drawView, so call this only after the loop has
	 * stopped.
	 */
	public void BitmapRecycle() {
		bg.recycle();
		left_head.recycle();
		left_tail.recycle();
		inner1.recycle();
		inner2.recycle();
		right_head.recycle();
		right_tail.recycle();
	}

	/**
	 * Stops the loop without waiting for the thread to finish its current tick.
	 */
	public void onExit() {
		isThreadRunning = false;
	}
}
