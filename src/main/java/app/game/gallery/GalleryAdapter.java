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

	public GalleryAdapter(Context c, int width, int height) {
		context = c;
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
	public Object getItem(int i) {
		if (items == null || i <= -1 || i >= items.size()) {
			return null;
		}

		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		if (items == null || i <= -1 || i >= items.size()) {
			return -1;
		}
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ImageView imageview;
		if (view == null) {
			imageview = new ImageView(context);
			imageview.setLayoutParams(new Gallery.LayoutParams(imageWidth, imageHeight));
			imageview.setImageDrawable(ResourceHelper.getDrawable("generic_gamelist_defaulticon"));
			imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		} else {
			imageview = (ImageView) view;
		}
		if (items != null && items.size() > 0) {
			Bitmap bitmap = (Bitmap) items.get(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				imageview.setImageBitmap(bitmap);
			}
		} else {
			imageview.setImageDrawable(ResourceHelper.getDrawable("generic_gamelist_defaulticon"));
		}

		return imageview;
	}
}
