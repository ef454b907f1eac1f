/*
 * Stores game icons as PNG files in a private "game_cache" directory and reads them back. save
 * writes one file per game id. loadGameIcons decodes every file in the directory into a map keyed
 * by file name without ".png". The two methods share only the directory chosen in the constructor.
 */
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
		// getFileStreamPath only builds the path and does not create the directory, so both
		// methods check whether it exists.
		cacheDir = context.getFileStreamPath("game_cache");
	}

	public Map loadGameIcons() {
		Map map = null;
		Bitmap bitmap = null;
		File file;
		FileInputStream fileInputStream;
		BufferedInputStream bufferedInputStream;
		// If the directory is missing the result is null, not an empty map, so callers must handle
		// null.
		if (cacheDir.exists()) {
			map = new HashMap();
			fileInputStream = null;
			bufferedInputStream = null;
			// a missing file stops loading; the bitmaps read so far are returned
			try {
				for (int i = 0; i < cacheDir.listFiles().length; i++) {
					file = cacheDir.listFiles()[i];
					fileInputStream = new FileInputStream(file);
					bufferedInputStream = new BufferedInputStream(fileInputStream);
					// decodeStream returns null for a file it cannot decode, and that null is
					// still stored under the file's key.
					bitmap = BitmapFactory.decodeStream(bufferedInputStream);
					bufferedInputStream.close();
					// For example, "g42.png" becomes key "g42". replace removes every ".png" in
					// the name, not just a final suffix.
					map.put(file.getName().replace(".png", "").trim(), bitmap);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bufferedInputStream != null) {
					try {
						bufferedInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return map;
	}

	public void save(Bitmap bitmap, String gameId) {
		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}
		// For example, gameId "g42" gives game_cache/g42.png, matching the key loadGameIcons
		// derives later; an existing file with that name is overwritten.
		File file = new File(cacheDir.getAbsolutePath() + File.separator + gameId + ".png");
		BufferedOutputStream bufferedOutputStream = null;
		try {
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
			// PNG is lossless, so compress ignores the quality value 80.
			bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 80, bufferedOutputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (bufferedOutputStream != null) {
				try {
					// Flush and close each sit in their own try, so a failed flush still leads to
					// close.
					bufferedOutputStream.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					bufferedOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
