/*
 * Keeps a single shared cache of texture frames, frame animations and character atlases, keyed by
 * name. loadTexture(file) loads a png directly or parses a plist sheet. The sheet's metadata names
 * the real texture, which is loaded once, and each frame entry becomes a TextureFrame on that
 * handle. Keys starting with "animation" also become HitAnimations cut into rows by cols. Png
 * frames are looked up by file name, and a cache hit calls retain() on the frame.
 */
package com.dornetia.beatmastersns.screen.game;

import android.util.Log;
import android.graphics.Rect;

import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.glView.CTextureLoader;
import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PListObject;
import com.longevitysoft.android.xml.plist.domain.PListObjectType;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The textures, frames, animations and character atlases of the scene (the copy's CGLTextureCacheService).
 */
public class TextureCache {

	protected static TextureCache instance = new TextureCache();
	protected HashMap<String, TextureFrame> frames = new HashMap<String, TextureFrame>();
	protected HashMap<String, AnimationInfo> animations = new HashMap<String, AnimationInfo>();
	protected HashMap<String, TextureAtlas> atlases = new HashMap<String, TextureAtlas>();

	private TextureCache() {
	}

	public static TextureCache getInstance() {
		return instance;
	}

	public TextureFrame getFrame(String name) {
		return frames.get(name);
	}

	/** The texture of a png, loaded if it is not in the cache and load is set. */
	public TextureFrame loadTexture(CFileResource file, boolean load) {
		// The key is the text after the last "/", so "res/img/a.png" becomes "a.png". A path with
		// no "/" gives index -1, so the whole path is used.
		TextureFrame frame = getLoaded(file.mPath.substring(file.mPath.lastIndexOf("/") + 1));
		if (frame == null && load) {
			Rect rect = new Rect();
			int handle = CTextureLoader.loadTexture(file, rect);
			// A handle of 0 or less returns null and caches nothing.
			if (handle > 0) {
				String key = file.mPath.substring(file.mPath.lastIndexOf("/") + 1);
				// The frame covers the whole image, with rect.right and rect.bottom used both as
				// its size and as the texture size.
				frame = new TextureFrame(key, 0, 0, rect.right, rect.bottom, handle, rect.right, rect.bottom, false);
				frame.setInUse(true);
				Log.v("opengl", "load texture:" + key + " texture_id:" + handle);
				frames.put(key, frame);
			}
		}
		return frame;
	}

	/**
	 * Loads a single png texture or a plist texture sheet.
	 * @return false if the plist file can't be opened
	 */
	public boolean loadTexture(CFileResource file) {
		// Any extension other than ".png" is read as a plist sheet.
		if (file.mPath.substring(file.mPath.lastIndexOf(".")).compareTo(".png") == 0) {
			loadTexture(file, true);
			return true;
		}
		InputStream is = CDataManager.mFileService.getInputStreamFromPath(file);
		if (is == null) {
			Log.w("res", "can't open plist file:" + file.mPath);
			return false;
		}
		try {
			PListXMLParser parser = new PListXMLParser();
			parser.setHandler(new PListXMLHandler());
			parser.parse(is);
			// Parse errors are only printed, so the method still returns true. The finally block
			// closes the stream either way.
			loadSheet((Dict) ((PListXMLHandler) parser.getHandler()).getPlist().getRootElement(), file);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	// a TexturePacker sheet: frames "animation..._<rows>x<cols>.png" are also frame animations
	private void loadSheet(Dict root, CFileResource file) {
		if (root == null)
			return;
		Dict meta = (Dict) root.getConfigurationObject("metadata");
		if (meta == null)
			return;
		String size = meta.getConfiguration("size").getValue();
		// The size is given as "{w,h}": the braces are stripped and the text is split on the
		// comma.
		String[] sizes = size.substring(1, size.length() - 1).split(",");
		int textureWidth = Integer.parseInt(sizes[0]);
		int textureHeight = Integer.parseInt(sizes[1]);
		String textureName = meta.getConfiguration("realTextureFileName").getValue();
		// The caller's resource is changed to point at the sheet's texture in the same base
		// directory.
		file.mPath = file.getBaseDirectory() + textureName;
		int handle = CTextureLoader.loadTexture(file, new Rect());
		if (handle == 0) {
			Log.w("texture", "can't load " + file.mPath);
			return;
		}
		Map<String, PListObject> sheet = ((Dict) root.getConfigurationObject("frames")).getConfigMap();
		for (String key : sheet.keySet()) {
			Dict frameDict = (Dict) sheet.get(key);
			String frameRect = frameDict.getConfiguration("frame").getValue();
			// For "{{2,4},{30,40}}", the substring is "2,4},{30,40", which splits into "2", "4}",
			// "{30" and "40". The next lines strip the stray braces to give x 2, y 4, w 30 and h
			// 40.
			String[] rect = frameRect.substring(2, frameRect.length() - 2).split(",");
			int x = Integer.parseInt(rect[0]);
			int y = Integer.parseInt(rect[1].substring(0, rect[1].length() - 1));
			int w = Integer.parseInt(rect[2].substring(1));
			int h = Integer.parseInt(rect[3]);
			boolean rotated = frameDict.getConfigurationObject("rotated").getType() != PListObjectType.FALSE;
			Log.v("res", "load res:" + key);
			TextureFrame frame = new TextureFrame(textureName, x, y, w, h, handle, textureWidth, textureHeight, rotated);
			String sourceRect = frameDict.getConfiguration("sourceColorRect").getValue();
			// For "{{3,5},{20,20}}", only the first two parts are used: "3" and "5}" give offsets
			// 3 and 5.
			String[] offsets = sourceRect.substring(2, sourceRect.length() - 1).split(",");
			frame.offsetX = Integer.parseInt(offsets[0]);
			frame.offsetY = Integer.parseInt(offsets[1].substring(0, offsets[1].length() - 1));
			// For "{64,32}", the split gives "{64" and "32}", so the original size is 64 by 32.
			String[] source = frameDict.getConfiguration("sourceSize").getValue().split(",");
			frame.originalWidth = Integer.parseInt(source[0].substring(1));
			frame.originalHeight = Integer.parseInt(source[1].substring(0, source[1].length() - 1));
			if (key.indexOf("animation") == 0) {
				// For "animation_hit_2x4.png", rows is the text between the last "_" and the last
				// "x", which is 2. Cols is the text between that "x" and the last ".", which is 4.
				int cols = Integer.parseInt(key.substring(key.lastIndexOf("x") + 1, key.lastIndexOf(".")));
				int rows = Integer.parseInt(key.substring(key.lastIndexOf("_") + 1, key.lastIndexOf("x")));
				HitAnimation animation = new HitAnimation();
				animation.addFrame(frame, rows, cols);
				animation.setOrder(null);
				animations.put(key, animation);
			}
			// Every frame is stored under its key, including those that also became animations.
			frames.put(key, frame);
		}
	}

	public void addAnimation(String name, AnimationInfo animation) {
		animations.put(name, animation);
	}

	public AnimationInfo getAnimation(String name) {
		return animations.get(name);
	}

	/**
	 * Always builds a new atlas and replaces any atlas already stored under the same name.
	 */
	public TextureAtlas getAtlas(String name, String chars) {
		TextureAtlas atlas = new TextureAtlas(name, chars);
		atlases.put(name, atlas);
		return atlas;
	}

	private TextureFrame getLoaded(String path) {
		synchronized (frames) {
			// A linear scan that compares each key with the path.
			Iterator<Map.Entry<String, TextureFrame>> it = frames.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, TextureFrame> entry = it.next();
				if (entry.getKey().compareTo(path) == 0) {
					entry.getValue().retain();
					return entry.getValue();
				}
			}
			return null;
		}
	}
}
