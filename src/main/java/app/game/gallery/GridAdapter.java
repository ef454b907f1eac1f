/*
 * Shows a list of Bitmaps as square ImageViews in a grid. Each image sits on a green background,
 * and per-position padding makes that green appear as borders between cells.
 */
package app.game.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 网格游戏列表适配器
 */
public class GridAdapter extends BaseAdapter {
	private List items;
	private Context context;
	private int itemSize;

	public GridAdapter(Context context, int size) {
		this.context = context;
		itemSize = size;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bitmap stored there.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ImageView imageView;
		if (view == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
			imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		} else {
			imageView = (ImageView) view;
		}

		// Positions come from getCount, which reports the list size, so the indexed read stays in
		// range.
		if (items != null && items.size() > 0) {
			Bitmap bitmap = (Bitmap) items.get(position);
			// A null or recycled bitmap keeps the view's current image.
			if (bitmap != null && !bitmap.isRecycled()) {
				imageView.setImageBitmap(bitmap);
			}
		}

		// The green shows only where padding leaves the background uncovered, in strips 2 pixels
		// wide.
		imageView.setBackgroundColor(Color.parseColor("#66CD00"));
		// Positions 0–2 get top, left and bottom padding, 3 also gets right, 4–6 get left and
		// bottom, and 7 gets left, right and bottom. Positions 8 and above keep the padding the
		// view already had, which is none for a new view.
		if (position < 3) {
			imageView.setPadding(2, 2, 0, 2);
		} else if (position == 3) {
			imageView.setPadding(2, 2, 2, 2);
		} else if (position >= 4 && position < 7) {
			imageView.setPadding(2, 0, 0, 2);
		} else if (position == 7) {
			imageView.setPadding(2, 0, 2, 2);
		}
		return imageView;
	}
}
