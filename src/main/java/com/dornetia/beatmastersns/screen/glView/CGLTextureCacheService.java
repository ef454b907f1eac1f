/*
 * Holds all loaded GL textures in one shared instance, along with the named frames, frame
 * animations and character atlases built on them. loadTextureList loads a png or parses a plist
 * sheet into named frames, and getTexture(file, load) loads single images on demand with reference
 * counts. Owned ids go into mTextureList so clean can delete them. Source files go into
 * mTextureFileList so onResume can reload them after onPause and push each new id into the cached
 * entries through updateTextureInfo.
 */
package com.dornetia.beatmastersns.screen.glView;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.longevitysoft.android.xml.plist.domain.PListObject;
import com.longevitysoft.android.xml.plist.domain.PListObjectType;
import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.model.CDataManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CGLTextureCacheService {
	
	protected static CGLTextureCacheService mInstance = new CGLTextureCacheService();
	protected HashMap<String, CGLTextureInfo> mTextureCacheList = new HashMap<String, CGLTextureInfo>();
	protected ArrayList<Integer> mTextureList = new ArrayList<Integer>();
	protected HashMap<String, CGLAnimationInfo> mAnimationList = new HashMap<String, CGLAnimationInfo>();
	protected HashMap<String, CGLTextureAtlasInfo> mTextureAtlasList = new HashMap<String, CGLTextureAtlasInfo>();
	/**
	 * Source files of loaded textures, kept for reloading on resume; lookups and removal lock on
	 * this list.
	 */
	protected ArrayList<CFileResource> mTextureFileList = new ArrayList<CFileResource>();
	
	private CGLTextureCacheService()
	{
	}
	
	public static CGLTextureCacheService instance()
	{
		return mInstance;
	}
	
	/**
	 * Matches by exact path against the source files recorded at load time.
	 */
	public boolean isResourceLaoded(String _file_name)
	{
		synchronized(mTextureFileList){
			for(CFileResource res : mTextureFileList)
			{
				if(res.mPath.compareTo(_file_name)==0)
				{
					return true;
				}
			}
		}
		return false;
	}
	
	public CGLTextureInfo getTexture(String _texture_name)
	{
		CGLTextureInfo texture = mTextureCacheList.get(_texture_name);
		return texture;
	}
	
	public CGLTextureInfo getTexture(CFileResource _file,boolean _load)
	{
		// The key is the file name after the last slash, so same-named files in different folders
		// share one entry; a hit raises that entry's reference count.
		CGLTextureInfo info = getDynamicTextureAndClean(_file.mPath.substring(_file.mPath.lastIndexOf("/")+1));
		if(info==null&&_load)
		{
			Rect rect = new Rect();
			
			int _texture_id = CTextureLoader.loadTexture(_file,rect);
	        // Only a positive id counts as loaded; otherwise nothing is recorded and null is
	        // returned.
	        if(_texture_id>0)
	        {
	        	Log.v("opengl", "load texture:"+_file.mPath+" texture_id:"+_texture_id);
	        	mTextureList.add(_texture_id);
				String key = _file.mPath.substring(_file.mPath.lastIndexOf("/")+1);
		        // The whole image is the frame: origin 0,0 and size equal to the loaded bounds, so
		        // coordinates span 0 to 1. Marking the entry dynamic takes its first reference.
		        info = new CGLTextureInfo(key,0,0,rect.right,rect.bottom,_texture_id, rect.right, rect.bottom,false);
		        info.setDyamaicLoad(true);
				Log.v("opengl", "load texture:"+ key+" texture_id:"+_texture_id);
		        mTextureCacheList.put(key , info);
		        mTextureFileList.add(new CFileResource(_file));//for reload
	        }
		}
		return info;
	}
	
	/**
	 * Deletes each owned id through GLES20, which needs the GL context current on this thread,
	 * then empties all five collections.
	 */
	public boolean clean()
	{
		int[] buf = new int[1];
		for(Integer i: mTextureList)
		{
			Log.v("opengl", "to delete texture:"+i);
			buf[0] = i;
			GLES20.glDeleteTextures(1, buf,0);
			CGLBaseLayer.checkGlError("delete texture");
		}
		mTextureList.clear();
		mTextureCacheList.clear();
		mTextureFileList.clear();
		mAnimationList.clear();
		mTextureAtlasList.clear();
		return true;
	}
	
	/**
	 * Loads a single png texture or a plist texture sheet.
	 * @param _file the png or plist resource
	 * @return false if the plist file can't be opened
	 */
	public boolean loadTextureList(CFileResource _file)
	{
		// Only an exact .png extension takes the single-image path; anything else is parsed as a
		// plist.
		if(_file.mPath.substring(_file.mPath.lastIndexOf(".")).compareTo(".png")==0)
		{
			getTexture(_file,true);
			return true;//single png
		}
		InputStream is = CDataManager.mFileService.getInputStreamFromPath(_file);
		if(is == null)
		{
			Log.w("res", "can't open plist file:"+ _file.mPath);
			return false;
		}
		try {
			PListXMLParser parser = new PListXMLParser();
			PListXMLHandler handler = new PListXMLHandler();
			parser.setHandler(handler);
			parser.parse(is);
			PList plist = ((PListXMLHandler)parser.getHandler()).getPlist();
			// Parse errors are only logged and true is still returned, so false means only that
			// the file could not be opened.
			onPListParseDone(plist,_file);
		}catch (IllegalStateException e) {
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
	
	public void onPListParseDone(PList _pList,CFileResource _file)
	{
		Dict _root = (Dict)_pList.getRootElement();
		if(_root==null) return;
		Dict meta_data = (Dict)_root.getConfigurationObject("metadata");
		if(meta_data==null) return;
		
		String tSize = meta_data.getConfiguration("size").getValue();
		// The size has the form {w,h}: {1024,512} gives width 1024 and height 512.
		String[] tSizes = tSize.substring(1, tSize.length()-1).split(",");
		
		int texture_width = Integer.parseInt(tSizes[0]);
		int texture_height = Integer.parseInt(tSizes[1]);
		Rect size = new Rect();
		String texture_name = meta_data.getConfiguration("realTextureFileName").getValue();
		// Repoints the caller's resource at the image named in the metadata, inside the plist's
		// folder.
		_file.mPath = _file.getBaseDirectory()+texture_name;
		int texture_id = CTextureLoader.loadTexture(_file,size);
		if(texture_id==0)
		{
			Log.w("texture", "can't load "+_file.mPath);
			return;
		}
		Log.v("opengl", "load textuer :"+ texture_id);
		mTextureList.add(texture_id);
		mTextureFileList.add(new CFileResource(_file));
		Dict framesDict = (Dict)_root.getConfigurationObject("frames");
		Map<String, PListObject> frames = framesDict.getConfigMap();
		for(String key: frames.keySet())
		{
			Dict framed = (Dict)frames.get(key);
			String sRect = framed.getConfiguration("frame").getValue();
			// A frame like {{10,20},{30,40}} is cut to 10,20},{30,40 and then split, so the stray
			// brace on parts 1 and 2 is trimmed.
			String[] aRect = sRect.substring(2,sRect.length()-2).split(",");
			int rX = Integer.parseInt(aRect[0]);
			int rY = Integer.parseInt(aRect[1].substring(0,aRect[1].length()-1));
			int rWidth = Integer.parseInt(aRect[2].substring(1));
			int rHeight = Integer.parseInt(aRect[3]);
			boolean rotated = framed.getConfigurationObject("rotated").getType()!=PListObjectType.FALSE;
			Log.v("res", ("load res:")+key);
			CGLTextureInfo info = new CGLTextureInfo(texture_name,rX,rY,rWidth,rHeight,texture_id,texture_width,texture_height,rotated);
			String sColorRect = framed.getConfiguration("sourceColorRect").getValue();
			// Only the offset of sourceColorRect is kept: {{3,5},{30,40}} gives left 3 and top 5.
			String[] colorRect = sColorRect.substring(2,sColorRect.length()-1).split(",");
			info.mLeft = Integer.parseInt(colorRect[0]);
			info.mTop = Integer.parseInt(colorRect[1].substring(0,colorRect[1].length()-1));
			String sSrcRect = framed.getConfiguration("sourceSize").getValue();
			// sourceSize overrides the original size, which the constructor had copied from the
			// frame size.
			String[] srcRect = sSrcRect.split(",");
			info.mOriWidth = Integer.parseInt(srcRect[0].substring(1));
			info.mOriHeight = Integer.parseInt(srcRect[1].substring(0,srcRect[1].length()-1));
			
			// Animation frames carry their grid in the name. For animation_walk_4x3.png, rows is 4
			// (between the last underscore and the last x) and cols is 3 (between that x and the
			// last dot). The frame is also cached as a plain texture.
			if(key.indexOf("animation")==0)
			{
				int last_point_pos = key.lastIndexOf(".");
				int last_x_pos = key.lastIndexOf("x");
				int last_underline_pos = key.lastIndexOf("_");
				int cols = Integer.parseInt(key.substring(last_x_pos+1,last_point_pos));
				int rows = Integer.parseInt(key.substring(last_underline_pos+1,last_x_pos));
				CGLFrameAnimationInfo animation_info = new CGLFrameAnimationInfo();
				animation_info.addFrame(info,rows,cols);
				animation_info.setOrder(null);
				mAnimationList.put(key, animation_info);
			}
			mTextureCacheList.put(key,info);
		}
	}
	
	public void addAnimation(String _name,CGLAnimationInfo _animatin)
	{
		mAnimationList.put(_name, _animatin);
	}
	
	public CGLAnimationInfo getAnimation(String key)
	{
		return mAnimationList.get(key);
	}
	
	public CGLTextureAtlasInfo addAtlas(String _name,String _atlas_string)
	{
		CGLTextureAtlasInfo atlas = new CGLTextureAtlasInfo(_name,_atlas_string);
		mTextureAtlasList.put(_name, atlas);
		return atlas;
	}
	
	public CGLTextureAtlasInfo getatlas(String _name)
	{
		return mTextureAtlasList.get(_name);
	}
	
	/**
	 * Forgets the owned ids without deleting them; cached entries keep their old ids until
	 * onResume reloads the files.
	 */
	public boolean onPause()
	{
		mTextureList.clear();
		return true;
	}
	
	public boolean onResume()
	{
		// Each reloaded file is matched back by its file name, which is the name stored in entries
		// made from it, including the frames of a sheet.
		for(CFileResource _file:mTextureFileList)
		{
			Rect rect = new Rect();
			int _texture_id = CTextureLoader.loadTexture(_file,rect);
	        if(_texture_id>0)
	        {
	        	String key = _file.mPath.substring(_file.mPath.lastIndexOf("/")+1);
	        	int count = updateTextureInfo(key,_texture_id);
	        	Log.v("opengl", "reload texture:"+_file.mPath+"texture_id:"+_texture_id+" update total:"+count);
	        	mTextureList.add(_texture_id);
	        }
		}
		return true;
	}
	
	/**
	 * Sets the id on each cached entry whose mName equals the key, and on each atlas whose base
	 * texture has that name, then returns how many changed.
	 */
	public int updateTextureInfo(String _key,int _texture_id)
	{
		int count = 0;
		Iterator<Map.Entry<String,CGLTextureInfo>> iter =  mTextureCacheList.entrySet().iterator();
		while(iter.hasNext())
		{
			Map.Entry<String,CGLTextureInfo> entry = iter.next();
			CGLTextureInfo info = entry.getValue();
			if(info!=null&&info.mName.compareTo(_key)==0)
			{
				info.mTextureID = _texture_id;
				count ++;
			}
		}
		Iterator<Map.Entry<String,CGLTextureAtlasInfo>> atlas_iter =  mTextureAtlasList.entrySet().iterator();
		while(atlas_iter.hasNext())
		{
			Map.Entry<String,CGLTextureAtlasInfo> entry = atlas_iter.next();
			CGLTextureAtlasInfo info = entry.getValue();
			if(info!=null&&info.mBaseTextureInfo.mName.compareTo(_key)==0)
			{
				info.mBaseTextureInfo.mTextureID = _texture_id;
				Log.v("opengl", "update altlas texture:"+_key);
				count ++;
			}
		}
		return count;
	}
	
	/**
	 * Scans under the map's lock for an exact key and raises the found entry's reference count;
	 * returns null when nothing matches.
	 */
	public CGLTextureInfo getDynamicTextureAndClean(String _path)
	{
		synchronized (mTextureCacheList) {
			CGLTextureInfo ret = null;
			System.currentTimeMillis();
			Iterator<Map.Entry<String,CGLTextureInfo>> iter =  mTextureCacheList.entrySet().iterator();
			while(iter.hasNext())
			{
				Map.Entry<String,CGLTextureInfo> entry = iter.next();
				CGLTextureInfo info = entry.getValue();
				String key = entry.getKey();
				if (key.compareTo(_path)==0) {
					ret = info;
					info.retain();
					break;
				}
			}
			return ret;
		}
		
	}
	
	public boolean removeDyanmcResource(CGLTextureInfo _info)
	{
		int[] _textures = new int[1];
		// Passing an Integer removes by value rather than by index.
		mTextureList.remove(new Integer(_info.mTextureID));
		mTextureCacheList.remove(_info.mName);
		_textures[0] = _info.mTextureID;
		GLES20.glDeleteTextures(1, _textures,0);
		Log.v("opengl", "to delete texture:"+_textures[0]);
		synchronized(mTextureFileList)
		{
			CFileResource tobe_deleted = null;
			for(CFileResource _res:mTextureFileList)//for reload
			{
				// Only the first recorded file whose path ends with the entry name is removed.
				if(_res.mPath.endsWith(_info.mName))
				{
					tobe_deleted = _res;
					break;
				}
			}
			if(tobe_deleted!=null)
			{
				mTextureFileList.remove(tobe_deleted);
			}
		}
		return false;
	}

}
