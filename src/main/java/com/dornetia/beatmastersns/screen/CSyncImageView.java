/*
 * Shows an image that the file service loads in the background, with optional overlays chosen by
 * flags. Each type value selects one bit of mTypes: TYPE_LOCK is bit 1 (value 2) and TYPE_FADE is
 * bit 2 (value 4).
 */
package com.dornetia.beatmastersns.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.games.beatmasterpad.R;

/**
 * 异步加载图片的ImageView：图片经文件服务从assets或存储读取，读完后淡入显示。
 * 叠加类型：1 锁定（变暗并显示锁），2 淡入
 */
public class CSyncImageView extends ImageView {
	public static final int TYPE_LOCK = 1;
	public static final int TYPE_FADE = 2;

	private int mTypes;
	private ImageLoadHandler mHandler = new ImageLoadHandler(this);

	public CSyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAsyncImage(int _key, int _addressType, String _path) {
		CFileResource file = new CFileResource();
		file.mResourceId = _key;
		file.mAddressType = _addressType;
		file.mIsTemperary = false;
		file.mResourceType = CFileResource.FILE_BITMAP;
		file.mPath = _path;
		setAsyncImage(file);
	}

	public void setAsyncImage(CFileResource _file) {
		// The loaded bitmap comes back through mHandler, which is bound to this view.
		CDataManager.mFileService.getResourceAsync(_file, mHandler);
	}

	public void synSetImageBitmap(Bitmap _bitmap) {
		setImageBitmap(_bitmap);
		// Without the fade flag, the bitmap appears at once.
		if ((mTypes & (1 << TYPE_FADE)) != 0) {
			AlphaAnimation anim = new AlphaAnimation(0f, 1f);
			anim.setDuration(300);
			anim.setAnimationListener(new SyncImageAnimFadeListener(this));
			startAnimation(anim);
		}
	}

	public void addType(int _type) {
		// invalidate makes onDraw show or remove the lock overlay at once.
		mTypes |= 1 << _type;
		invalidate();
	}

	public void clearType(int _type) {
		mTypes &= ~(1 << _type);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if ((mTypes & (1 << TYPE_LOCK)) != 0) {
			// Half-transparent black darkens the image before the lock is centred on it: a
			// 200-pixel view with a 64-pixel icon puts the icon at x 68.
			canvas.drawColor(0x80000000);
			Bitmap lock = ((BitmapDrawable) getResources().getDrawable(R.drawable.p_lock_icon)).getBitmap();
			canvas.drawBitmap(lock, (getWidth() - lock.getWidth()) / 2, (getHeight() - lock.getHeight()) / 2, null);
		}
	}
}
