package app.game.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BitmapCache {
	private File cacheDir;

	public BitmapCache(Context context) {
		cacheDir = context.getFileStreamPath("game_cache");
	}

	public Map loadGameIcons() {
		Map map = null;
		Bitmap bitmap = null;
		File file;
		FileInputStream fileinputstream;
		BufferedInputStream bufferedinputstream;
		if (cacheDir.exists()) {
			map = new HashMap();
			fileinputstream = null;
			bufferedinputstream = null;
			// a missing file stops loading; the bitmaps read so far are returned
			try {
				for (int i = 0; i < cacheDir.listFiles().length; i++) {
					file = cacheDir.listFiles()[i];
					fileinputstream = new FileInputStream(file);
					bufferedinputstream = new BufferedInputStream(fileinputstream);
					bitmap = BitmapFactory.decodeStream(bufferedinputstream);
					bufferedinputstream.close();
					map.put(file.getName().replace(".png", "").trim(), bitmap);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bufferedinputstream != null) {
					try {
						bufferedinputstream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fileinputstream != null) {
					try {
						fileinputstream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return map;
	}

	public void save(Bitmap bitmap, String pkgName) {
		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}
		File file = new File(cacheDir.getAbsolutePath() + File.separator + pkgName + ".png");
		BufferedOutputStream bufferedoutputstream = null;
		try {
			bufferedoutputstream = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 80, bufferedoutputstream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (bufferedoutputstream != null) {
				try {
					bufferedoutputstream.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					bufferedoutputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
