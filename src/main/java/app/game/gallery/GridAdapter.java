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

	public GridAdapter(Context c, int size) {
		context = c;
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		ImageView imageview;
		if (view == null) {
			imageview = new ImageView(context);
			imageview.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
			imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		} else {
			imageview = (ImageView) view;
		}

		if (items != null && items.size() > 0) {
			Bitmap bitmap = (Bitmap) items.get(position);
			if (bitmap != null && !bitmap.isRecycled()) {
				imageview.setImageBitmap(bitmap);
			}
		}

		imageview.setBackgroundColor(Color.parseColor("#66CD00"));
		if (position < 3) {
			imageview.setPadding(2, 2, 0, 2);
		} else if (position == 3) {
			imageview.setPadding(2, 2, 2, 2);
		} else if (position >= 4 && position < 7) {
			imageview.setPadding(2, 0, 0, 2);
		} else if (position == 7) {
			imageview.setPadding(2, 0, 2, 2);
		}
		return imageview;
	}
}
