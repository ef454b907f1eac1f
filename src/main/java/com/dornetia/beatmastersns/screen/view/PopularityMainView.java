/*
 * Home popularity screen that hosts a CMainSurfaceView sized to the full display and fills it with
 * banner bitmaps. initData decodes each AdInfo image through the file service and keeps only
 * banners that decode to a non-empty bitmap, adding each one to the surface view and to items at
 * the same step. The surface view's callback turns open, select and close events into messages.
 * Selections come back through the PopularityMainHandler held in handler, which reads items and
 * may call downloadFile. exit stops the surface view.
 */
package com.dornetia.beatmastersns.screen.view;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.common.AdInfo;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.CBaseViewGroup;
import com.dornetia.beatmastersns.screen.CComponentView;
import com.dornetia.beatmastersns.screen.IMessageHandler;
import com.dornetia.games.beatmasterpad.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PopularityMainView extends CComponentView 
{

	public CMainSurfaceView surfaceView;

	/**
	 * This is a field initializer, so it runs after the super constructor and getContext already
	 * returns the context passed in.
	 */
	final Context context = getContext();

	private int itemCount;

	/**
	 * Created along with the view, so it is bound to the thread that builds the view.
	 */
	Handler handler = new PopularityMainHandler(this);
	/**
	 * This holds only the banners whose image decoded, in surface-view order, and is replaced on
	 * every initData call.
	 */
	ArrayList items;

	protected final WindowManager windowManager;

	private String loginName;

	int screenWidth;
	int screenHeight;
	
	public PopularityMainView(Context context,
                              int id,
                              IMessageHandler callback,
                              CBaseViewGroup gameLayout)
	{
		super(context, id, callback,gameLayout);
		
		// The display size is read before initView, because initView uses screenWidth and
		// screenHeight for the surface view's layout params; without this order, the params would
		// be 0 by 0.
		this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels; // 屏幕宽度（像素）
        screenHeight = metric.heightPixels; // 屏幕高度（ 像素）

		initView();
	}
	
	void downloadFile(String bannerPath) 
	{
		
		// A null or empty path is skipped without touching the download service.
		if (bannerPath != null && bannerPath.length() > 0)
		{
			try
			{
				DownloadManager dm = (DownloadManager)context.getSystemService(context.DOWNLOAD_SERVICE);
				
				Uri uri = Uri.parse(bannerPath);	
				DownloadManager.Request req = new DownloadManager.Request(uri);
				
				// The request may use either mobile or Wi-Fi networks.
				req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
				
				// This hides the download from the system downloads list.
				req.setVisibleInDownloadsUi(false);
				
				// Any exception from parsing, building or enqueueing is caught and ignored, so a
				// failed download leaves no trace.
				dm.enqueue(req);
			}
			catch(Exception ex)
			{
				
			}
		}
	}

	@Override
	public void exit() 
	{
		
		// surfaceView is set in initView from the constructor, so it is non-null here.
		surfaceView.stop();

	}

	@Override
	public void onStatusChange(CMissionInfo mission) 
	{
		
	}

    /**
     * 更新广告
     * @param items 广告数组
     */
	public void initData(ArrayList items, String loginName) {
		
		// The list is replaced before the loop, so banners from earlier calls never stay in it.
		this.items = new ArrayList();

		// itemCount comes from the parameter, not the field, so it counts every banner offered,
		// including ones whose image fails to decode.
		itemCount = items.size();

		setLoginName(loginName);

		// Clearing the surface view and resetting its index happen only when the new list has
		// entries; with an empty list the surface view keeps what it had.
		if (itemCount > 0)
		{
			surfaceView.clearItems();
			
			for (int i = 0; i < itemCount; i++)
			{
				AdInfo banceConfig = (AdInfo) items.get(i);
				
				InputStream in = CDataManager.mFileService.getInputStreamFromPath(banceConfig);
				
				Bitmap tempBitmap = BitmapFactory.decodeStream(in);
				
				try
				{
					// The stream is closed after decoding whether or not the decode worked; a
					// close failure is ignored.
					if (in != null) in.close();
				}
				catch (IOException e)
				{
				}
				
				// A banner is kept only if its image decoded to a bitmap at least 1 by 1 pixel,
				// e.g. 3 offered with one bad image leaves 2 in both lists.
				if (tempBitmap != null 
					&& tempBitmap.getWidth() > 0 
					&& tempBitmap.getHeight() > 0)
				{
					surfaceView.addItem(tempBitmap);
					this.items.add(banceConfig);
				}
			}
				// The surface view starts again at the first kept banner.
				surfaceView.setIndex(0);
		}
	}
	
	public void initView()
	{
		inflate(context, R.layout.pupolarity_main, this);

		surfaceView = (CMainSurfaceView) findViewById(R.id.main_surface_view);
		// The surface view fills the whole screen, using the pixel size measured in the
		// constructor.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
		surfaceView.setLayoutParams(params);
		surfaceView.setCallback(new PopularityMainCallback(this));
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) 
	{
		boolean ret = true;
		

		ret = super.onTouchEvent(event);

		return ret;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
}
