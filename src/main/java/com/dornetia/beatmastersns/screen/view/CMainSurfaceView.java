/*
 * Draws a game-selection screen on a translucent SurfaceView from its own render thread. The
 * screen has a strip of slide bitmaps that scrolls between three slots, a bottom cover bar whose
 * page pieces slide together and spin before opening, and top-bar and page-indicator decorations.
 * Touch handling on the UI thread only records pointer coordinates, a touch zone and a touch
 * state. Each pass of run() turns that state into motion in updateScroll, paints everything in
 * drawFrame, then advances the cover animation. Slides enter through addItem and are shown through
 * setIndex. Results go out through the callback's onSelect, onOpen and onClose.
 */
package com.dornetia.beatmastersns.screen.view;

import android.util.Log;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.util.AccessTokenKeeper;
import com.dornetia.beatmastersns.util.Logger;
import com.dornetia.beatmastersns.util.Tools;
import com.dornetia.games.beatmasterpad.R;

import java.util.ArrayList;

/**
 * The fields mPointX, mPointY, touchState and touchZone are written by onTouchEvent on the UI
 * thread and read by updateScroll on the render thread. Only enabled is volatile.
 */
public class CMainSurfaceView extends SurfaceView implements GestureDetector.OnGestureListener,SurfaceHolder.Callback, Runnable{
    int []frameIds;//开书动画帧

	private Bitmap iconBitmap;//图标

	private SurfaceHolder holder; //句柄SurfaceHolder
	private Canvas canvas;//画布
	/**
	 * This is the render loop's condition, set by surfaceCreated and cleared by stop() and
	 * surfaceDestroyed. The loop checks it only at the top of each pass, so the frame already in
	 * progress still finishes.
	 */
	private volatile boolean enabled; //绘制线程是否运行
	private boolean running;
  	private Paint clearPaint; //清除画笔

	public Bitmap weiboIcon; //微博图标
	private Bitmap loginNameBitmap;

  	//list目录选择
	private Bitmap radioBitmap; //未被选择的radio图片
	private Bitmap radioSelBitmap; //被选中的radio图片

	private int itemWidth; 
	private int itemHeight; 
	private int marginX; //内容条最左侧
	private int stripTop; //内容条顶部
	private int stripBottom; //内容条底部
	private int prevIndex; //横向缩略图-前一图片索引


    //游戏封面动画
	private Bitmap coverTopBitmap;//游戏封面的顶部
	private Bitmap bgBitmap;//游戏封面列表背景图
	private Bitmap leftHeadBitmap;//左翻头页
	private Bitmap leftTailBitmap;//左翻尾页
	private Bitmap leftInner1Bitmap;//左翻内部页
	private Bitmap leftInner2Bitmap;//左翻内部页
	private Bitmap rightHeadBitmap;//右翻头页
	private Bitmap rightTailBitmap;//右翻尾页
	/**
	 * rotation is in degrees and advances by rotationStep modulo 360 each frame. wobbleOffset is
	 * also used as a rotation angle and bounces between -100 and 100 by wobbleStep.
	 */
	private float rotation;//旋转角度
	private float wobbleOffset;//摇晃偏移量
	private int  rotationStep=25;//旋转步长
	private int  wobbleStep=6;//摇晃步长
	private float leftX;//左下X的坐标
	private float leftTargetX;//左下X相对静止时的坐标
	private float rightX;//右下X的坐标
	private float rightTargetX;//右下X相对静止时的坐标
	/**
	 * Both are set in loadBitmaps to one sixth of the distance to the target. stepX is positive
	 * because the left piece moves right; stepY is negative because the right piece moves left.
	 */
	int stepX;//左侧X步长
	int stepY;//右侧X步长
	private int  coverY;//翻页位置Y轴坐标
	/**
	 * 0 is idle, 1 slides the cover pieces toward the centre, 2 plays the opening frames, and 3
	 * fires onOpen and returns to 0.
	 */
	private int  animState; //翻页动画状态



	Bitmap frameBitmap; //缩略图边框
	public int touchZone; //触碰区域：0 顶部工具栏，1 缩略图区，2 底部按钮区
	int screenWidth, screenHeight;
	float scale=1F;
	int frameIndex=0;
	/**
	 * frameDelta is the time one loop pass is credited with: frameInterval when the pass finished
	 * early, otherwise the real elapsed milliseconds. It drives the idle auto-advance timer.
	 */
	private int frameInterval=40,frameDelta=frameInterval;
	Paint backgroundPaint, wordPaint;

  	  /**
  	   * The rows are the previous, current and next slots; column 0 is x and column 1 is y.
  	   */
  	  private int[][] itemPositions = new int[3][2]; //item位置集合
	private int viewWidth; //视图的宽度
	private ArrayList items; //item集合

	private int currentIndex; //横向缩略图-当前选择的索引
	private int headerHeight; //头的高度
	private ViewCallback callback; //回调监听
	



	private int orientation; //横向或者是纵向的模式
	private float downX, downY, prevX, prevY,mPointX,mPointY, lastX, lastY, flingDx, flingDy; //put起点X和y,moveX和y,lastX和y
	public static boolean weiboIconDirty=false;//微博图标是否需要刷新
	private int touchState; //TOUCH状态：0 空闲，1 按下，2 抛出，3 拖动
    /**
     * This is the slide index the settling animation lands on. When it equals currentIndex, the
     * strip only springs back to offset 0.
     */
    private int targetIndex; //目标索引
	/**
	 * velocity is measured in pixels per frame. While dragging, it is the pointer's movement since
	 * the last frame.
	 */
	private float downOffset,velocity; //移动偏移量，速度

	private long  frameStart,frameEnd,frameTime;

	/**
	 * idleTime counts milliseconds at rest. When it passes idleLimit (5000), the strip
	 * auto-advances; a non-positive idleLimit turns this off. accel is added to velocity on every
	 * settling frame.
	 */
	private int idleTime;
	private int idleLimit=5000;
	private float accel;
	
	 private GestureDetector gestureDetector;
	public CMainSurfaceView(Context context,AttributeSet attrs) {
		super(context, attrs);
		enabled = true;
		running=true;
		animState=0;
		scale=1F;
		frameIndex=0;
		frameInterval=40;
		frameDelta=frameInterval;
		clearPaint = new Paint();
		items = new ArrayList();
		holder = getHolder();
		holder.addCallback(this);				
        setZOrderOnTop(true);		
	    holder.setFormat(PixelFormat.TRANSLUCENT);	    
	    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	    // The ratios must be set before computeItemSize runs below. Otherwise itemWidth and
	    // itemHeight would come out as 0.
	    setScaleRatio(0.969555F, 0.6354167F);
	    
	    
		holder = getHolder();
		holder.addCallback(this);				
        setZOrderOnTop(true);		
	    holder.setFormat(PixelFormat.TRANSLUCENT);	         
		WindowManager wm =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm=new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth  =dm.widthPixels;
		screenHeight =dm.heightPixels;		
		// The layout assumes landscape, so the longer side always becomes screenWidth.
		if(screenWidth<screenHeight){
			int temp=screenHeight;
			screenHeight=screenWidth;
			screenWidth=temp;
		}		
		// All vertical bands scale with screenHeight. For a 480-pixel height, headerHeight is 106
		// and stripTop is 56, and the strip ends about three quarters of the way down.
		headerHeight=(int)(0.22083333333333333*screenHeight);	
		viewWidth=screenWidth;			
	  backgroundPaint = new Paint();		
	  backgroundPaint.setColor(Color.BLACK);		
	  wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	  wordPaint.setColor(Color.WHITE);
	  wordPaint.setTextAlign(Paint.Align.CENTER);
	  wordPaint.setTextSize(0.06F * screenHeight);
	  // Rows above stripTop are the top bar, rows from stripTop up to stripBottom are the slide
	  // strip, and the cover bar starts at coverY.
	  marginX      = (int) (0.01522248243559719*screenWidth);
	  stripTop    =(int) (0.11666666666666667 * screenHeight);
	  stripBottom =(int) (0.7520833333333333 * screenHeight);
	  coverY       = (int) (0.7791666666666667 * screenHeight);
	  gestureDetector=new GestureDetector(this);
	  // Item size comes from the app-wide screen size in BeatMasterSNSApp, not from the local
	  // screenWidth and screenHeight.
	  computeItemSize();
	}

	@Override
    public boolean onTouchEvent(MotionEvent ev) {
    		 // These coordinates are the latest pointer position that updateScroll reads on the
    		 // next frame.
    		 mPointX = ev.getX();
    		 mPointY = ev.getY();
    		 int weiboX=0;
    		 // In the VISION_CODE 4 layout, any top-bar tap at or right of this x counts as a tap
    		 // on the weibo icon. That area starts 10 pixels left of the icon's own width from the
    		 // right edge.
    		 if(BeatMasterSNSApp.VISION_CODE==4){
    			 weiboX=screenWidth-weiboIcon.getWidth() - 10;
    		 }else{
    			 weiboX=0;
     		 }    		
    		Logger.i("touch", "mPointX="+ mPointX+
    				" ,"+				
       				"mPointX"+mPointX);
    		Logger.i("touch", "view pager......");
    		 
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:            	
            	  // Finishing a drag hands the gesture to updateScroll as a release (state 2).
            	  // updateScroll then decides whether to page or to spring back.
            	  if(touchState == 3){
    	              flingDx = mPointX - downX;
    	              flingDy = mPointY - downY;  	
    	              touchState = 2;        
    	              Logger.i("touch", "view pager......"+"ACTION_UP...AND MOVE ");
            	  }else if (touchState == 1) {
            		switch (touchZone) {
					case 0:
						//微博按钮
						if(BeatMasterSNSApp.VISION_CODE==4){
	                       if (mPointX>=weiboX){
	                    	   if(callback!= null)
	                    		   callback.onClose();
	                       }
						}
						break;
					case 1:
                        if(callback!= null) 
                        	callback.onSelect(currentIndex); 
						break;
					case 2:
						open();
						break;
					default:
						break;
					}
                      // The tap is consumed here. A release from a drag keeps state 2 until the
                      // render thread processes it.
                      touchState = 0;
            	 }
            
                break;

            case MotionEvent.ACTION_DOWN:            	
            	touchState = 1;       
            	// The zone is fixed at ACTION_DOWN from the y position, and the move handling
            	// below may only change it to the strip zone.
            	downOffset = scrollOffset;  
               prevX =lastX = downX = mPointX;
              prevY =lastY = downY = mPointY;
              if(mPointY<stripTop){
          		touchZone=0;
          	  }else if(mPointY>=stripTop&&mPointY<stripBottom){
          		touchZone=1;
          	  }else if(mPointY>=stripBottom){
          		touchZone = 2;
          	  }
              Logger.i("touch1", "view....ACTION_TOUCH_DOWN");
              break;

            case MotionEvent.ACTION_MOVE:            	
            	   flingDx = mPointX - downX;
                   flingDy = mPointY - downY;
                  // The drag threshold is 35 pixels from the down point, or 15 when the press
                  // began inside the slide strip.
                  int touchMove=35;  
    		      if(touchZone == 1) {
    		    	  touchMove=15;  
    		      }   		     
                  //15,35
                  if (Tools.getDistance(flingDx, flingDy) > touchMove) {    
              	    // When a strip drag leaves the strip vertically, it is treated as released
              	    // right there, so the strip settles without waiting for ACTION_UP.
              	    if (touchZone == 1 && touchState == 3 && !(mPointY>=stripTop&&mPointY<stripBottom)) { 
	                       flingDx = mPointX - downX;
	                       flingDy = mPointY - downY;  	
	                       touchState = 2;
	           		       Logger.i("touch1", "hhhhhh......"+"ACTION_TOUCH_DOWN..auto move");
	           		       break;
                    }
                    if (touchState == 1) {
                       touchState = 3;	                     
                    }
                    // A drag that started outside the strip but now moves inside it restarts from
                    // the current point as a strip drag.
                    if(touchZone != 1 && mPointY>=stripTop&&mPointY <stripBottom){
                        downX  	   = mPointX;
                        downY 		   = mPointY;	                                                  
                        //起点X,moveX,lastX
                        prevX =lastX = downX;
                        prevY =lastY = downY;
                        touchZone = 1;
                    }
                    break;
                 }
                  // Within the threshold, the gesture counts as a press again. Moving back near
                  // the start therefore turns a drag back into a tap.
                  touchState = 1;
                  break;
            default:
                 break;
            }
            // The detector runs after the switch, so its callbacks see the touchState this event
            // has already set.
            gestureDetector.onTouchEvent(ev);
            return true;
        }

    
	/**
	 * This sets the slide size from the current ratios and resets scrollOffset. The page threshold
	 * becomes one item width, which matches orientation 0.
	 */
	public void computeItemSize() { 
		    itemWidth  = (int) (BeatMasterSNSApp.mScreenWidth * widthRatio);
		    itemHeight = (int) (BeatMasterSNSApp.mScreenHeight * heightRatio);
		    swipeThreshold = itemWidth;
		    scrollOffset=0;
	      }

	/**
	 * This scales the frame overlay to exactly one item's size so it lines up with the current
	 * slot at marginX and stripTop.
	 */
	public void createFrameBitmap() { 
	    Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.pop_main_frame)).getBitmap();
		Matrix matrix = new Matrix();	
		matrix.setScale(itemWidth/ (float) bitmap.getWidth(), itemHeight
				/ (float) bitmap.getHeight());				
		frameBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(),matrix, true);					
	 }
	

	
	public void initLayout()
	{
	}

	/**
	 * The new ratios take effect only on the next computeItemSize call.
	 */
	public void setScaleRatio(float widthRatio, float heightRatio) {
		this.widthRatio = widthRatio;
		this.heightRatio = heightRatio;
	}

	/**
	 * The loop exits after its current pass; the surface callbacks are left registered.
	 */
	public void stop() {
		enabled = false;
	}

	public void clearItems() {
		if (items != null) {
			items.clear();
		}
	}

	
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	public void setCallback(ViewCallback callback) {
		this.callback = callback;
	}

	public void setDuration(int duration) {
		
	}

	/**
	 * Neighbours wrap around. With 5 items, index 0 gives previous 4 and next 1, and index 4 gives
	 * previous 3 and next 0. An index out of range only logs.
	 */
	public void setIndex(int currIndex) {
		if (currIndex >= 0 && currIndex < items.size()) {
			currentIndex = currIndex;
			prevIndex = currIndex - 1;
			nextIndex = currIndex + 1;
			if (prevIndex < 0) {
				prevIndex = items.size() - 1;
			}
			if (nextIndex >= items.size()) {
				nextIndex = 0;
			}			
			// This is the offset-0 layout: the current slot sits at marginX or stripTop, with the
			// other two slots exactly one item before and after it.
			for (int i = 0; i < 3; i++) {
				if (orientation == 0) {
					itemPositions[i][1] = stripTop;
					itemPositions[i][0] = -itemWidth + itemWidth * i
							+ marginX;
				} else {
					itemPositions[i][0] = marginX;
					itemPositions[i][1] = -itemHeight
							+ itemHeight * i + stripTop;
				}
			}

			// The three slot bitmaps are replaced here, and drawFrame draws whatever these fields
			// hold.
			prevBitmap = (Bitmap) items.get(prevIndex);
			curBitmap = (Bitmap) items.get(currentIndex);
			nextBitmap = (Bitmap) items.get(nextIndex);
		} else {
			Log.v("PopuScrollView", currIndex + ":越界");
		}
	}


	

	public void setLoginName(Bitmap bitmap){		
		loginNameBitmap=bitmap;	
		
	}
	/**
	 * 返回总长
	 */
	public int getCount() {
		return items.size();
	}


	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		 // This acts only while touchState is still 3. A pointer more than 10 pixels from the down
		 // point counts as a release; otherwise the current slide is selected.
		 if (touchState==3) {
			 flingDx = mPointX - downX;
             flingDy = mPointY - downY;
             int fTouch = 10;
             if (Tools.getDistance(flingDx, flingDy) > fTouch) {              	            	
						 touchState = 2; 
             }else  if(callback != null) {	            		
						   callback.onSelect(currentIndex);
	           	 }						   
             Logger.i("touch", "onFling/....."+"AND MOVE ");
		 }
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {		
		Logger.i("touch", "onLongPress/.....");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
			Logger.i("touch", "onScroll/.....");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
	}

	/**
	 * The page threshold follows the scroll axis: item width when orientation is 0, item height
	 * otherwise.
	 */
	public void setOrientation(int var) {
		this.orientation = var;
		if (this.orientation == 0) {
			swipeThreshold = itemWidth;
		} else {
			swipeThreshold = itemHeight;
		}
	}

	private Bitmap prevBitmap;// 影像--上一个
	private Bitmap curBitmap;// 影像--当前
	private Bitmap nextBitmap;// 影像--下一个
	private float widthRatio, heightRatio;// 关联画面尺寸比例--宽高

	private int     nextIndex; //横向缩略图-下一个图片索引
    /**
     * This is the offset in pixels that completes a page. A quarter of it decides whether a
     * released drag pages or springs back.
     */
    private int     swipeThreshold;//翻页阈值
	private float   scrollOffset;//偏移量
	
	
	/**
	 * This runs once per frame on the render thread. Its behaviour depends on touchState: 0
	 * integrates the settle motion, 2 turns a release into a settle, and 3 follows the finger. The
	 * result is applied to slot positions at the end.
	 */
	public void updateScroll() {
		// With one slide or none there is nothing to scroll, so positions stay where setIndex left
		// them.
		if (items.size() <= 1) {
			return;
		}
		if (touchState == 0) {
			// The velocity is updated before the offset. From scrollToNext (-200, +2), the offset
			// runs -198, -394, -588, -780, -970.
			velocity += accel;
			scrollOffset += velocity;			
			// When springing back, motion stops as soon as the offset crosses 0 in the direction
			// of travel. An offset of 100 pushed at -198 ends in a single frame.
			if (targetIndex == currentIndex) {
				if (velocity > 0) {
					if (scrollOffset > 0) {
						velocity = 0;
						scrollOffset = 0;
						idleTime = 0;
						accel = 0;
					}
				} else if (velocity < 0) {
					if (scrollOffset < 0) {
						velocity = 0;
						scrollOffset = 0;
						idleTime = 0;
						accel = 0;
					}
				} else {
					// Once at rest, idle time accumulates. At 40 ms per frame, the count reaches
					// 5000 after 125 frames, so the 126th frame (5040 > 5000) starts an automatic
					// scroll to the next slide.
					if (idleLimit > 0) {
						idleTime += frameDelta;
						if (idleTime > idleLimit) {	
							scrollToNext();
						}
					}
				}
			} else {
				// Paging completes once the offset passes a full threshold. For an 828-pixel item,
				// the sequence above passes -828 on its fifth frame, and setIndex then moves every
				// slot one step while the offset returns to 0.
				if (velocity > 0) {
					if (scrollOffset > swipeThreshold) {
						velocity = 0;
						scrollOffset = 0;
						accel = 0;
						idleTime = 0;
						setIndex(targetIndex);
					}
				} else if (velocity < 0) {
					if (scrollOffset < -swipeThreshold) {
						scrollOffset = 0;
						velocity = 0;
						accel = 0;
						idleTime = 0;
						setIndex(targetIndex);
					}
				} else {
					if (idleLimit > 0) {
						idleTime += frameDelta;
						if (idleTime > idleLimit) {
							scrollToNext();
						}
					}
				}
			}
		} else if (touchState == 2) {
			// The && binds tighter than ||. A fast last move (above 12 pixels per frame) in the
			// offset's direction pages, and so does any offset beyond a quarter page, such as 208
			// or more for an 828-pixel item.
			if (velocity > 12 && scrollOffset > 0 || scrollOffset > swipeThreshold / 4) {
				scrollToPrev();
			} else if (velocity < -12 && scrollOffset < 0 || scrollOffset < -swipeThreshold / 4) {
				scrollToNext();
			} else {
				// Otherwise the strip gets the same -200/+2 or +200/-2 push, but toward offset 0
				// with the current index as target.
				if (scrollOffset > 0) {
					velocity = -200;
					accel = 2;
				} else {
					velocity = 200;
					accel = -2;
				}
				targetIndex = currentIndex;
			}
			touchState = 0;
 			Logger.i("touch1", "update....."+"ACTION_TOUCH_NONE..");
		} else if(touchState == 3){
			if (touchZone == 1) {  		   
				prevX  = lastX;
				lastX = mPointX;
		        prevY  = lastY;
		        lastY = mPointY;				        
		        if (orientation == 0) {
			           velocity = mPointX - prevX;
			    } else {
			           velocity = mPointY - prevY;
		        }
		        scrollOffset += velocity;
			 }      	 
		}
		// The float offset is truncated to whole pixels for drawing.
		setScrollOffset((int)scrollOffset);// 设置当前缩略布
	}

	/**
	 * This shifts all three slots by the same amount along the scroll axis from their offset-0
	 * layout. Because the offset is applied to that layout, calls do not build on each other.
	 */
	public void setScrollOffset(int scrollOffset) {				
		for (int i = 0; i < 3; i++) {
			if (orientation == 0) {
				itemPositions[i][1] = stripTop;
				itemPositions[i][0] = -itemWidth + itemWidth * i + marginX
						+ scrollOffset;				
			} else {
				itemPositions[i][0] = marginX;
				itemPositions[i][1] = -itemHeight + itemHeight * i + stripTop
						+ scrollOffset;
			}
		}
	}

	/**
	 * Each slide is scaled to the current item size as it is added. The item size must therefore
	 * be final before slides arrive, and the source bitmap is left as it is.
	 */
	public void addItem(Bitmap bmp) {
		Matrix matrix = new Matrix();		
		matrix.setScale(itemWidth / (float) bmp.getWidth(), itemHeight / (float) bmp.getHeight());		
		Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),bmp.getHeight(),matrix, true);
		items.add(bitmap);		
	}

	/**
	 * With a starting speed of 200 pixels per frame slowing by 2, the strip covers up to 10,000
	 * pixels before the speed reaches zero. updateScroll stops it at the page threshold.
	 */
	public void scrollToNext() {
		velocity = -200;
		accel = 2;
		targetIndex = nextIndex;		
	}

	public void scrollToPrev() {
		velocity = 200;
		accel = -2;
		targetIndex = prevIndex;	
	}

   //获得影像
	public void loadBitmaps() {
		// This is called from surfaceCreated. Each bitmap is decoded and then replaced by a copy
		// scaled to the current screen.
		bgBitmap =((BitmapDrawable)getResources().getDrawable(R.drawable.p_cover_list_bg)).getBitmap();
		leftHeadBitmap =((BitmapDrawable)getResources().getDrawable(R.drawable.p_cover_list_left_head)).getBitmap();
		leftTailBitmap =((BitmapDrawable)getResources().getDrawable(R.drawable.p_cover_list_left_tail)).getBitmap();
		leftInner1Bitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.p_cover_list_left_inner1)).getBitmap();
		leftInner2Bitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.p_cover_list_left_inner2)).getBitmap();
		rightHeadBitmap =((BitmapDrawable)getResources().getDrawable(R.drawable.p_cover_list_right_head)).getBitmap();
		rightTailBitmap =((BitmapDrawable)getResources().getDrawable(R.drawable.p_cover_list_right_tail)).getBitmap();
		
		
		// One vertical scale is shared by the whole cover bar, so the left head piece comes out
		// headerHeight pixels tall and the other pieces keep their proportions with it.
		float  ratio1 = (float) headerHeight/ leftHeadBitmap.getHeight();
		 Matrix matrix = new Matrix();			 
		 matrix.setScale(viewWidth / (float) bgBitmap.getWidth(),ratio1);
		 bgBitmap = Bitmap.createBitmap(bgBitmap, 0, 0, bgBitmap.getWidth(),bgBitmap.getHeight(),matrix, true);
		
		 matrix.reset();
		 matrix.setScale(ratio1,ratio1);
		 leftHeadBitmap = Bitmap.createBitmap(leftHeadBitmap, 0, 0, leftHeadBitmap.getWidth(),leftHeadBitmap.getHeight(),matrix, true);		
		 leftInner1Bitmap = Bitmap.createBitmap(leftInner1Bitmap, 0, 0, leftInner1Bitmap.getWidth(),leftInner1Bitmap.getHeight(),matrix, true);
		 leftInner2Bitmap = Bitmap.createBitmap(leftInner2Bitmap, 0, 0, leftInner2Bitmap.getWidth(),leftInner2Bitmap.getHeight(),matrix, true);					
		 rightHeadBitmap = Bitmap.createBitmap(rightHeadBitmap, 0, 0, rightHeadBitmap.getWidth(),rightHeadBitmap.getHeight(),matrix, true);
		 matrix.reset();
		 // The left tail is stretched to fill the half of the remaining width that lies to the
		 // left of the head. The right tail fills from the head to mid-screen.
		 matrix.setScale(((float)(viewWidth-leftHeadBitmap.getWidth())/2)/(float)leftTailBitmap.getWidth(),ratio1);		 
		 leftTailBitmap = Bitmap.createBitmap(leftTailBitmap, 0, 0, leftTailBitmap.getWidth(),leftTailBitmap.getHeight(),matrix, true);
	
		 matrix.reset();
		 matrix.setScale((float)((float)viewWidth/2-(float)rightHeadBitmap.getWidth())/(float)rightTailBitmap.getWidth(),ratio1);
		 rightTailBitmap = Bitmap.createBitmap(rightTailBitmap, 0, 0, rightTailBitmap.getWidth(),rightTailBitmap.getHeight(),matrix, true);
		
		 //翻页
		 leftX = (float)viewWidth/4-(float)leftHeadBitmap.getWidth()/2;
		 // The pieces start centred at one quarter and three quarters of the width. Their targets
		 // meet near the centre, with the left head ending 7 pixels short of centring on
		 // mid-screen.
		 rightX = (float)viewWidth*3/4;
		 leftTargetX=(float)viewWidth/2-(float)leftHeadBitmap.getWidth()/2-2-5;
		 rightTargetX=(float)viewWidth/2;
		 // Truncation can leave the last step short. For an 800-pixel view and a 100-pixel head,
		 // leftX goes 150 toward 343 in steps of 32 and rightX goes 600 toward 400 in steps of
		 // -33. The seventh step overshoots, and updateAnimation clamps it.
		 stepX=(int)((leftTargetX-leftX)/6);
		 stepY=(int)((rightTargetX-rightX)/6);//右侧X步长
		 // These are the opening-animation frames, indexed by frameIndex in state 2 and decoded
		 // anew each frame they are drawn.
		 frameIds=new int[]{  R.drawable.pz0001, R.drawable.pz0002,R.drawable.pz0003,
         		              R.drawable.pz0004, R.drawable.pz0005, R.drawable.pz0006,
       		                R.drawable.pz0007, R.drawable.pz0008, R.drawable.pz0009,
       		                R.drawable.pz0010,R.drawable.pz0011, R.drawable.pz0012,
       		                R.drawable.pz0013,R.drawable.pz0014,R.drawable.pz0015,
       		                R.drawable.pz0016,R.drawable.pz0017,R.drawable.pz0018
	                };	
		 //顶部封面
	     coverTopBitmap =((BitmapDrawable)getResources().getDrawable(R.drawable.p_cover_top)).getBitmap();
		 matrix.reset();
		 // The top cover is stretched to fill the whole top bar, which spans the full width and
		 // stripTop in height.
		 matrix.setScale((float)screenWidth/coverTopBitmap.getWidth(), (float)(stripTop)/coverTopBitmap.getHeight());			 
		 coverTopBitmap = Bitmap.createBitmap(coverTopBitmap, 0, 0, coverTopBitmap.getWidth(),coverTopBitmap.getHeight(),matrix, true);	
		// 微博图标
		 setWeiboIcon(AccessTokenKeeper.readAccessToken(getContext()).isSessionValid());
		 initLayout();
		 
        //未选择item
	   radioBitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.radio)).getBitmap();
	    //被选择item
	   radioSelBitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.radio_sel)).getBitmap();
	    matrix.reset();		   
	
       //适配分辨率
	    float   ratio2 = (float) (0.01875*screenHeight)/ radioBitmap.getHeight();			  
	    matrix.setScale(ratio2, ratio2);				
	    radioBitmap = Bitmap.createBitmap(radioBitmap, 0, 0, radioBitmap.getWidth(),radioBitmap.getHeight(),matrix, true);
	    radioSelBitmap = Bitmap.createBitmap(radioSelBitmap, 0, 0, radioSelBitmap.getWidth(),radioSelBitmap.getHeight(),matrix, true);				
		}

	
		//设置微博图标
     	public void setWeiboIcon(boolean bLogined){
		// Outside the VISION_CODE 4 layout, weiboIcon is not built here, and the touch and draw
		// code read it only in that layout.
		if( BeatMasterSNSApp.VISION_CODE==4 )			{
			Matrix matrix = new Matrix();		
			Bitmap iconBitmap0;
            if(bLogined){
            	iconBitmap0= ((BitmapDrawable) getResources().getDrawable(R.drawable.bt_sina_web_bind)).getBitmap();							   
            	}else{
            	iconBitmap0=((BitmapDrawable) getResources().getDrawable(	R.drawable.bt_sina_web_unbind)).getBitmap();												
             }		
	         matrix.reset();
             float ratio = (float)(0.10416666666666667* screenHeight)/ iconBitmap0.getHeight();		
	         matrix.setScale(ratio,ratio);		
	         weiboIcon = Bitmap.createBitmap(iconBitmap0, 0, 0, iconBitmap0.getWidth(),iconBitmap0.getHeight(),matrix, true);
		}
	}	
		
	 /**
	  * This runs after each drawn frame, so a state change shows up in the next drawFrame.
	  */
	 private void updateAnimation() {
	    	 switch(animState){
	    	 case 0:
	    		 break;
	    	 case 1:
	    		 //跑动
	    		 leftX+=stepX;
	    		 // Each frame moves both pieces one step; once either reaches its target, both
	    		 // snap to their targets and the spin state begins.
	    		 rightX+=stepY;
	    		 if(leftX>=leftTargetX||rightX<=rightTargetX){
	    			 leftX=leftTargetX;
	    			 rightX=rightTargetX;
	    			 animState=2;
	    		 }	    		
	    		 break;	    	
	    	 case 2:
	    	 {
	    		 //旋转
	    		 rotation=(rotation+rotationStep)%360;
	    		 //摇晃
	    		 wobbleOffset+=wobbleStep;
	    		 // The wobble angle rises or falls by 6 per frame, flipping direction when it is
	    		 // clamped at 100 or -100.
	    		 if(wobbleOffset>100){
	    			wobbleOffset=100;
	    			wobbleStep=-wobbleStep;
	    		 }else if(wobbleOffset<-100){
	    			wobbleOffset=-100;
	    			wobbleStep=-wobbleStep;		    			
	    		 }
	    		 //读图
	    	     frameIndex++;
	    	     // After 17 frames frameIndex stops at the last index and state 3 follows. The
	    	     // frame drawn after that change no longer shows the icon, because animState is no
	    	     // longer 2.
	    	     if(frameIndex>=frameIds.length-1){
	    	    	 frameIndex=frameIds.length-1;
	    	    	 animState=3;
	    	    }
	    	    return;
			}
	    	 case 3:
	    	 //开书
	    	 if(callback!=null) callback.onOpen();		
	    	 // onOpen fires exactly once per opening, and the cover then goes idle. The pieces
	    	 // stay at their target positions.
	    	 animState=0;
	    	 return;
	    	 default:
	    	 return;
	    }
	    	 //旋转
	    	 rotation=(rotation+rotationStep)%360;
	    	 //摇晃
	    	 wobbleOffset+=wobbleStep;
	    	 // States 0 and 1 leave the switch with break and land here, so the spin and wobble
	    	 // keep running while idle and while sliding.
	    	 if(wobbleOffset>100){
	    		wobbleOffset=100;
	    		wobbleStep=-wobbleStep;
	    	 }else if(wobbleOffset<-100){
	    		wobbleOffset=-100;
	    		wobbleStep=-wobbleStep;		    			
	    	 }
	 }
    
    /**
     * Only an idle cover starts the sequence, so taps during an opening are ignored and do not
     * replay the sound.
     */
    public  void open(){
    	if(animState==0){	    		
    		CDataManager.mCSoundService.play("menu_select.mp3", false);
    		animState=1;	
    	}    	 	    	
    }
	
    /**
     * The draw order sets what overlaps what. The cover top, weibo icon and indicator dots are
     * painted last, so they sit above the slides.
     */
    private void drawFrame() {
		try {
			if (holder == null) {
				return;
			}
			canvas = holder.lockCanvas();
			if (canvas == null) {
				return;
			}	
			// The CLEAR paint wipes every pixel to transparent, so on this translucent,
			// top-ordered surface only what is drawn afterwards is visible.
			canvas.drawPaint(backgroundPaint);	    	
			canvas.drawColor(Color.BLACK);
			clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPaint(clearPaint);
			//画可视内容		
			canvas.drawBitmap(prevBitmap, itemPositions[0][0],	itemPositions[0][1], null);
		    // The slots are drawn at their scrolled positions, then the frame overlay is drawn.
		    // Black rectangles to the left and right of the current slot's column hide the
		    // neighbouring slides outside the frame.
		    canvas.drawBitmap(curBitmap, itemPositions[1][0],itemPositions[1][1], null);
		    canvas.drawBitmap(nextBitmap, itemPositions[2][0],itemPositions[2][1], null);
		    //缩略图边框
		    canvas.drawBitmap(frameBitmap, marginX, stripTop, null);
		    //左侧截头去尾
		    canvas.drawRect(0, stripTop, marginX,stripTop+curBitmap.getHeight(),backgroundPaint);
		    //右侧截头去尾
		    canvas.drawRect(marginX+curBitmap.getWidth(), stripTop, 
		    		        screenWidth,stripTop+curBitmap.getHeight(),
		    		        backgroundPaint);
		    //封面背景
		    canvas.drawBitmap(bgBitmap, -3, coverY, null);
		 
		    
			//左翻翻页_0
		    Matrix matrix=new Matrix();
		    // The inner page is translated to the left piece's position and then spun by rotation
		    // degrees about its own centre.
		    matrix.setTranslate(leftX, coverY);
		    matrix.postRotate(rotation,leftX+leftInner2Bitmap.getWidth()/2.0F,coverY+leftInner2Bitmap.getHeight()/2.0F);
		    canvas.drawBitmap(leftInner2Bitmap,matrix, null);
		    
		    //左翻翻页_1
		    matrix.reset();
		    matrix.setTranslate(leftX, coverY);
		    // The second inner page rotates about its centre by wobbleOffset, so it swings back
		    // and forth by up to 100 degrees.
		    matrix.postRotate(wobbleOffset,leftX+leftInner1Bitmap.getWidth()/2.0F,coverY+leftInner1Bitmap.getHeight()/2.0F);
		    canvas.drawBitmap(leftInner1Bitmap,matrix, null);	    
		    //左翻翻页_2
		    canvas.drawBitmap(leftHeadBitmap,leftX, coverY, null);	    
		    //左翻翻页_3
		    canvas.drawBitmap(leftTailBitmap,leftX-leftTailBitmap.getWidth(), coverY, null);	    
		    //右翻翻页_1
	    	canvas.drawBitmap(rightHeadBitmap,rightX, coverY, null);	
		    //右翻翻页_0
		    canvas.drawBitmap(rightTailBitmap,rightX+rightHeadBitmap.getWidth(), coverY, null);
		    // The label is centred horizontally, and its baseline sits one third of the text size
		    // below the middle of the cover bar.
		    canvas.drawText("歌曲列表", screenWidth / 2, coverY + headerHeight / 2 + wordPaint.getTextSize() / 3, wordPaint);
		   
		    
		    //开动关动画	 	    
		    if(animState==2) {
		    	// The current animation frame is decoded from resources here on every frame while
		    	// in state 2.
		    	Drawable drawable = getResources().getDrawable(frameIds[frameIndex]);
		    	iconBitmap=((BitmapDrawable)drawable).getBitmap();
		    	// The frame is centred on the left head piece, so it follows leftX.
		    	int iconX=(int)(leftX+leftHeadBitmap.getWidth()/2-iconBitmap.getWidth()/2);
		    	int iconY=coverY+leftHeadBitmap.getHeight()/2-iconBitmap.getHeight()/2;		    	
		    	canvas.drawBitmap(iconBitmap,iconX, iconY, null);
		    }
		   //微博绑定图标
			if(BeatMasterSNSApp.VISION_CODE==4 && weiboIconDirty){
			 	   setWeiboIcon(AccessTokenKeeper.readAccessToken(getContext()).isSessionValid());
			 	   weiboIconDirty = false;
			}
		    //封面头部
		    canvas.drawBitmap(coverTopBitmap, 0, 0, null);
			//微博绑定图标
			if(BeatMasterSNSApp.VISION_CODE==4){
				canvas.drawBitmap(weiboIcon, screenWidth-weiboIcon.getWidth()-5,(stripTop-weiboIcon.getHeight())/2, null);
			}		   
	        //画游戏选择radio游戏
			for(int i=0;i<items.size();i++){
				// Dots are spaced two dot-widths apart around mid-screen using integer division.
				// With 5 items and 9-pixel dots, index 0 sits 36 pixels left of centre, index 2 at
				// centre and index 4 at 36 right. The highlighted dot marks currentIndex.
				if(currentIndex==i){					
					canvas.drawBitmap(radioSelBitmap,screenWidth/2-(items.size()/2-i)*2*(radioBitmap.getWidth()),
							          stripBottom+(coverY-stripBottom-radioBitmap.getWidth())/2+2,
							          null);
				}else{
					canvas.drawBitmap(	radioBitmap,
							screenWidth/2-(items.size()/2-i)*2*(radioBitmap.getWidth()),
							stripBottom+(coverY-stripBottom-radioBitmap.getWidth())/2+2,
							null);
				}
			}	    


		} catch (Exception e) {
			// Any failure while drawing is only printed, and the loop goes on to the next frame.
			e.printStackTrace();
		} finally {
			// A locked canvas is always posted, even after an exception, so the surface is not
			// left locked.
			if (canvas != null) {	    			    			
				holder.unlockCanvasAndPost(canvas);			// 解锁画布，提交画好的图像
			}
		}
	}

	 //开始线程
		public void run() {
			// Each pass scrolls, draws, then animates, in that order, so touch state from the UI
			// thread is applied before the frame is drawn.
			while (enabled) {
				      frameStart=System.currentTimeMillis();  
                      //更新滚动
                      updateScroll();	
                      //绘制一帧
                      drawFrame();                   
                      updateAnimation();                                       
                      frameEnd=System.currentTimeMillis();                                      
                      frameTime=frameEnd-frameStart;                      
				try {
					// Passes are held to at least 40 ms. A pass of 15 ms sleeps 25 ms and is
					// credited 40; a pass of 60 ms does not sleep and is credited 60.
					if(frameTime<frameInterval){
						frameDelta=frameInterval;
					  Thread.sleep(frameInterval-frameTime);
					}else
					{
						frameDelta=(int)frameTime;	
					}
				 } catch (Exception e) {
					e.printStackTrace();
				 }
			}
		}
		@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.v("surface :", "change ==================");
	}

	// 在surface创建时激发
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Bitmaps and the frame overlay are built before the thread starts, since drawFrame uses
		// them from its first pass.
		loadBitmaps();
		enabled = true;		
        createFrameBitmap();
		Log.v("surface :", "create ==================");			
		// 开启线程
		new Thread(this).start();	
	}

	// 在surface销毁时激发
	public void surfaceDestroyed(SurfaceHolder holder) {
		enabled = false;
		Log.v("surface :", "destroy ==================");
		// 等待绘制线程结束
		try {
			// This gives the loop time to see enabled=false and finish its pass before the surface
			// goes away, without joining the thread.
			Thread.sleep(300);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}

	}

}
