/*
 * Supplies a list of Bitmaps to a Gallery as fixed-size ImageViews, reusing recycled views and
 * falling back to a default icon looked up by name. setItems must be called before the adapter is
 * queried, because getCount reads the list without a null check.
 */
package app.game.gallery;

import app.util.ResourceHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

/**
 * 滑动游戏列表适配器
 */
public class GalleryAdapter extends BaseAdapter {
	private Context context;
	private List items;

	private int imageWidth;
	private int imageHeight;

	public GalleryAdapter(Context context, int width, int height) {
		this.context = context;
		imageHeight = height;
		imageWidth = width;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list, or a position outside 0..size()-1, the result is null instead of an
		// exception.
		if (items == null || position <= -1 || position >= items.size()) {
			return null;
		}

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the same bounds as getItem: a valid position is its own id, and anything else gives
		// -1.
		if (items == null || position <= -1 || position >= items.size()) {
			return -1;
		}
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ImageView imageView;
		// A new view takes the width and height from the constructor and starts with the default
		// icon, so it shows something before a bitmap is set.
		if (view == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new Gallery.LayoutParams(imageWidth, imageHeight));
			imageView.setImageDrawable(ResourceHelper.getDrawable("generic_gamelist_defaulticon"));
			imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		} else {
			imageView = (ImageView) view;
		}
		if (items != null && items.size() > 0) {
			Bitmap bitmap = (Bitmap) items.get(position);
			// A null or recycled bitmap leaves the view's current image: the default icon on a new
			// view, or whatever a reused view showed last.
			if (bitmap != null && !bitmap.isRecycled()) {
				imageView.setImageBitmap(bitmap);
			}
		} else {
			// An empty list resets the view to the default icon.
			imageView.setImageDrawable(ResourceHelper.getDrawable("generic_gamelist_defaulticon"));
		}

		return imageView;
	}
}
