/*
 * Builds a game layer's scene from a plist configuration file. loadScene opens the file through
 * the data manager's file service and loads its texture lists and named animations into the shared
 * texture cache. It then creates and places the backgrounds, tracks, touch zones, note sprites,
 * score, combo, multiplier, start and progress-bar sprites on the given CGLGameLayer. Plist
 * positions are in a 480-pixel-high design space: they are multiplied by mParamScale, shifted left
 * by mOffset, and converted to GL world units through CGLBaseLayer. The scales are static and set
 * by the constructor, and mOffset is set inside loadScene, so an instance must be built first;
 * loadSprite and loadAnimationSprite read the same values.
 */
package com.dornetia.beatmastersns.screen.glView;

import android.graphics.Rect;
import android.util.Log;

import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PListObject;
import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.service.CFileService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class CGLGameSceneLoader 
{
	/**
	 * Ratio of screen height to the 480-pixel design height; every position and size read from the
	 * plist is multiplied by it. It is static, so it is shared by all loaders and by CTrackInfo,
	 * and the latest constructor wins. Example: a 720-pixel-high screen gives 1.5.
	 */
	protected static float mParamScale;
	/**
	 * Same ratio, but applied to texture and animation pixel sizes rather than plist coordinates;
	 * with both heights fixed at 480 it always equals mParamScale.
	 */
	protected static float mAssetScale;
	/**
	 * Set in loadScene before any track or sprite is positioned, and subtracted from every scaled
	 * x coordinate.
	 */
	protected static float mOffset;//屏幕左边到音轨左边的距离是多少像素
	/**
	 * Cache obtained once in the constructor; textures and animations that loadScene loads into it
	 * are looked up by name later in the same call.
	 */
	protected CGLTextureCacheService mCacheService;
	
	/**
	 * Straight line of one track, parsed from an "x1,y1:x2,y2" string and stored in GL world
	 * coordinates with its slope, intercept, angle and sine, which CGameTrack receives through
	 * setTrack, setLeftTrack and setRightTrack.
	 */
	protected class CTrackInfo
	{
		protected float x1;
		protected float y1;
		protected float x2;
		protected float y2;
		protected float angle;  //角度值
		/**
		 * Intercept of the line y = k*x + offset, computed from the second point.
		 */
		protected float offset;
		protected float k;   //短点式直线的k值
		protected float sinValue;  
		
		/**
		 * Returns false unless the string has exactly two points of two comma-separated values
		 * each. A non-integer value makes Integer.parseInt throw NumberFormatException, which
		 * loadScene does not catch. _offset is subtracted only from x values, after scaling.
		 */
		public boolean init(String _info,float _offset){
			String[] points = _info.split(":");
			if ( points.length != 2) 
				return false;
			String[] pt1 = points[0].split(",");
			String[] pt2 = points[1].split(",");
			if ( pt1.length != 2 || pt2.length != 2) 
				return false;
			x1 = CGLBaseLayer.convertToGLWorld(
					Integer.parseInt(pt1[0])*mParamScale-_offset, true);
			y1 = CGLBaseLayer.convertToGLWorld(
					Integer.parseInt(pt1[1])*mParamScale, 
					false);
			x2 = CGLBaseLayer.convertToGLWorld(
					Integer.parseInt(pt2[0])*mParamScale-_offset, true);
			y2 = CGLBaseLayer.convertToGLWorld(
					Integer.parseInt(pt2[1])*mParamScale, false);
			// Slope in world units. When both x values are equal, the float division yields an
			// infinite k, which atan maps to 90 degrees.
			k = (y1-y2)/(x1-x2);
			offset = y2 - k*x2;
			// Angle in degrees in the range 0 to 180: atan returns -90..90, so negative results
			// are shifted by 180. Example: points (0,0) and (1,-1) give k = -1, atan -45 degrees,
			// stored angle 135.
			angle = (float) ((Math.atan(k)*180)/Math.PI);
			if ( angle < 0 )
				angle += 180;
			// Sine of the unsigned angle to the x axis, so it is the same for k and -k; for k = 1
			// it is about 0.707.
			sinValue = (float)Math.sin(Math.abs(Math.atan(k)));
			return true;
		}
	}
	
	/**
	 * Both heights are 480, so on a 480-pixel-high screen both scales are 1 and plist values are
	 * used as screen pixels. The app's screen height is read here, so it must be set before
	 * construction.
	 */
	public CGLGameSceneLoader(){
		float design_height;
		float asset_height;
		design_height = 480;
		asset_height = 480;
		mParamScale = BeatMasterSNSApp.mScreenHeight/design_height;
		mAssetScale = BeatMasterSNSApp.mScreenHeight/asset_height;
		
		mCacheService = CGLTextureCacheService.instance();
	}
	
	/**
	 * Returns false when the file can't be opened, the "bg_x4" background fails, a track string is
	 * malformed, a touch zone lacks four values, or parsing throws IllegalStateException or
	 * IOException; other runtime exceptions propagate. Returns true when the root element is
	 * missing, leaving the layer untouched.
	 */
	public boolean loadScene(String _config_file,CGLGameLayer _layer){
		CFileService service = CDataManager.mFileService;
		CFileResource res = new CFileResource();
		// This same CFileResource is reused below for each texture list path, so its base
		// directory is read before mPath is overwritten.
		res.mAddressType = 0;
		res.mPath = _config_file;
		InputStream is  = service.getInputStreamFromPath(res);
		if ( is == null ){
			Log.w("res","can't open plist file:"+res.mPath);
			return false;
		}
		try{
			PListXMLParser parser = new PListXMLParser();
			PListXMLHandler handler = new PListXMLHandler();
			parser.setHandler(handler);
			parser.parse(is);
			// Half the difference between the width a 16:9 screen of this height would have and
			// the real width. Example: 480 high and 800 wide gives (853.33 - 800) / 2 = 26.67
			// pixels. A screen wider than 16:9 gives a negative offset, which moves content right.
			mOffset = BeatMasterSNSApp.mScreenHeight*16.0f/9-BeatMasterSNSApp.mScreenWidth;
			mOffset = mOffset/2;
			Dict root = (Dict)((PListXMLHandler) parser.getHandler()).getPlist().getRootElement();
			// Resources and animations are loaded first because every later getTexture and
			// getAnimation call finds names in the cache they fill.
			if ( root != null ){
				//resource资源url
				Dict frames = (Dict)root.getConfigurationObject("resources");
				Map<String,PListObject> frameMap = frames.getConfigMap();
				// Base directory of the plist file; each texture list name is resolved relative to
				// it.
				String base_dir = res.getBaseDirectory();
				for ( String key : frameMap.keySet() ){
					com.longevitysoft.android.xml.plist.domain.String plist = (com.longevitysoft.android.xml.plist.domain.String)frameMap.get(key);
					res.mPath = base_dir+plist.getValue();
					Log.v("texture","load plist resource file:"+res.mPath);
					CGLTextureResInfo info = new CGLTextureResInfo();
					info.mRes = res;
					info.mPersistence = false;
					mCacheService.loadTextureList(res);
				}
				//资源动画文件
				Dict animations = (Dict)root.getConfigurationObject("animations");
				Map<String,PListObject> animationMap = animations.getConfigMap();
				for ( String key : animationMap.keySet() ){
					CGLAnimationInfo info = CGLAnimationInfo.loadAnimation(key, 
							(Dict)animationMap.get(key),
							false);
					if ( info != null ){
						// Only animations that CGLAnimationInfo.loadAnimation returns are cached;
						// others are skipped without failing the scene.
						mCacheService.addAnimation(key, info);
						Log.v("game", "add animation :"+key);
					}
				}
				//load背景图片
				CGameSprite _normal_bg = loadSprite(root.getConfigurationObject("bg_x4"));
				CGameSprite _8x_bg = loadSprite(root.getConfigurationObject("bg_x8"));
				// Only the normal background is required; when "bg_x8" is missing, both slots of
				// mBackGroundList hold the same normal sprite.
				if ( _normal_bg == null){
					Log.w("scene","can't load normal background");
					return false;
				}
				_layer.mBackGroundList[0]= _normal_bg;
				if ( _8x_bg == null ){
					_layer.mBackGroundList[1]= _normal_bg;
				}else{
					_layer.mBackGroundList[1]= _8x_bg;
				}
				
				//轨道配置
				Dict tracks = (Dict)root.getConfigurationObject("tracks");
				Map<String,PListObject> trackMap = tracks.getConfigMap();
				int i = 0;
				// Only 4 or 9 track entries are handled; any other count leaves mTrackList as it
				// is, and the touch-zone loop below relies on tracks already there. Entries are
				// taken in the map's key iteration order, so that order decides track indexes.
				int track_number = trackMap.size();
				if ( track_number == 4 ){
					//正常的轨道信息
					for ( String key:trackMap.keySet() ){
						String pt = ((com.longevitysoft.android.xml.plist.domain.String)trackMap.get(key)).getValue();
						CTrackInfo info = new CTrackInfo();
						// With four entries, track i gets only its centre line; any parse failure
						// aborts the whole load.
						if ( info.init(pt, mOffset) ){
							_layer.mTrackList[i] = new CGameTrack(i);
							_layer.mTrackList[i].setTrack(info);
							++i;
						}else{
							return false;
						}
					}
				}else if ( track_number == 9 ){
					//8x轨道信息
					int track_index = 0;
					for (String key:trackMap.keySet()) {
						// An existing track object is reused. A new track after the first is built
						// from the previous one through the CGameTrack constructor that takes a
						// track.
						if ( _layer.mTrackList[track_index] == null ){
							if ( track_index > 0 ){
								_layer.mTrackList[track_index] = new CGameTrack(_layer.mTrackList[track_index-1]);
							}else{
								_layer.mTrackList[track_index] = new CGameTrack(track_index);
							}
						}
						String pt = ((com.longevitysoft.android.xml.plist.domain.String)trackMap.get(key)).getValue();
						CTrackInfo info = new CTrackInfo();
						if ( info.init(pt, mOffset) ){
							if ( i==track_index*2){
								_layer.mTrackList[track_index].setLeftTrack(info);
							}else if ( i == track_index*2+1 ){
								_layer.mTrackList[track_index].setTrack(info);
							}else if ( i == track_index*2+2 ){
								_layer.mTrackList[track_index].setRightTrack(info);
								++track_index;
							}
							++i;
						}else{
							return false;
						}
					}
				}
				
				//注意剩余的轨道
				//轨道touch区域配置
				Dict rects = (Dict)root.getConfigurationObject("touch_zone");
				Map<String,PListObject> rectMap = rects.getConfigMap();
				i=0;
				for ( String key : rectMap.keySet() ){
					String value = ((com.longevitysoft.android.xml.plist.domain.String)rectMap.get(key)).getValue();
					String[] sRect = value.split(",");
					if ( sRect.length != 4 ) return false;
					Rect rect = new Rect();
					// Left is scaled and shifted by mOffset, then width and height are scaled and
					// added, each truncated to int separately. Example with scale 1.5 and offset
					// 0: "10,20,100,50" gives left 15, top 30, right 165, bottom 105. The rect
					// stays in screen pixels, not world units.
					rect.left = (int) (Integer.parseInt(sRect[0])*mParamScale-mOffset);
					rect.top = (int) (Integer.parseInt(sRect[1])*mParamScale);
					rect.right = rect.left+(int) (Integer.parseInt(sRect[2])*mParamScale);
					rect.bottom = rect.top +(int)(Integer.parseInt(sRect[3])*mParamScale);
					_layer.mTrackList[i].setTouchRect(rect);
					++i;
				}
				
				//miss精灵设置动画
				CGLTextureInfo missed_texture = mCacheService.getTexture("miss.png");
				float missed_width = CGLBaseLayer.convertToGLWorldLength(missed_texture.mWidth*mAssetScale,true);
				float missed_height = CGLBaseLayer.convertToGLWorldLength(missed_texture.mHeight*mAssetScale,false);
				CGLAnimationInfo fading_animation = mCacheService.getAnimation("missed_fading");
				for ( i = 0; i < 4; ++i ){
					Rect rect = _layer.mTrackList[i].mTouchRect;
					_layer.mMissedSpriteList[i]= new CGameSprite(missed_texture);
					//添加miss的烟雾动画
					float x = CGLBaseLayer.convertToGLWorld(rect.centerX(),true);
					float y = CGLBaseLayer.convertToGLWorld(rect.centerY(),false);
					//添加渐变动画效果
					CGameAnimation fading_animate = new CGameAnimation();
					fading_animate.addAnimation(fading_animation);
					fading_animate.setRepeatTimes(1);
					//添加位移动画效果
					CGameAnimation moving_animate = new CGameAnimation();
					CGLMovingAnimationInfo moving_info = new CGLMovingAnimationInfo();
					moving_info.setStartPoistion(x, y);
					// The sprite rises 0.2 world units from the zone centre over a duration of
					// 500. The moving animation hides the sprite when done, and both animations
					// run once.
					moving_info.setDstPosition(x, y+0.2f);
					moving_info.setDuration(500);
					moving_animate.addAnimation(moving_info);
					
					moving_animate.setHideAfterFinish(true,null);
					moving_animate.setRepeatTimes(1);
					
					// The sprite is centred on the zone centre and starts hidden until a miss
					// shows it.
					_layer.mMissedSpriteList[i].setPosition(x-missed_width/2, y-missed_height/2, missed_width, missed_height);
					_layer.mMissedSpriteList[i].animation(moving_animate);
					_layer.mMissedSpriteList[i].animation(fading_animate);
					_layer.mMissedSpriteList[i].setVisiable(false);
				}
				
				//四个音块信息
				Dict balls = (Dict)root.getConfigurationObject("balls");
				Map<String,PListObject> ballMap = balls.getConfigMap();
				i=0;
				// Ball entries are matched to tracks by position in key order, so the touch rect
				// with the same index must exist. A missing ball entry is logged and still
				// consumes an index.
				for ( String key : ballMap.keySet() ){
					Dict ball = (Dict)ballMap.get(key);
					if ( ball != null ){
						Rect rect = _layer.mTrackList[i].mTouchRect;
						_layer.mNormalBallList[i] = loadSprite(ball.getConfigurationObject("x4"));
						_layer.mNormalBallList[i].useBatchMode(_layer.mBackGroundBatchLayer);
						// Tail bodies use relative positioning. Tail ends are optional: they are
						// null-checked before batch mode is set.
						_layer.mNormalTailBody[i] = loadSprite(ball.getConfigurationObject("x4tail"));
						_layer.mNormalTailBody[i].useRelativePosition(true);
						_layer.mNormalTailHead[i] = loadSprite(ball.getConfigurationObject("x4tail_end"));
						if ( _layer.mNormalTailHead[i] != null)
							_layer.mNormalTailHead[i].useBatchMode(_layer.mBackGroundBatchLayer);
						// The hit animation is looked up by the name stored in the ball entry and
						// cast to a frame animation; its size places the hit sprite below.
						_layer.mNormalHitAnimation[i] = (CGLFrameAnimationInfo) mCacheService.getAnimation(
								ball.getConfiguration("x4_hit_animation").getValue());
						_layer.mEightBallList[i] = loadSprite(ball.getConfigurationObject("x8"));
						_layer.mEightBallList[i].useBatchMode(_layer.mBackGroundBatchLayer);
						_layer.mEightTailBody[i] = loadSprite(ball.getConfigurationObject("x8tail"));
						_layer.mEightTailHead[i] = loadSprite(ball.getConfigurationObject("x8tail_end"));
						if ( _layer.mEightTailHead[i] != null)
							_layer.mEightTailHead[i].useBatchMode(_layer.mBackGroundBatchLayer);
						_layer.mEightHitAnimation[i] = (CGLFrameAnimationInfo) mCacheService.getAnimation(
								ball.getConfiguration("x8_hit_animation").getValue());
						
						_layer.mHitSpriteList[i] = new CGLAnimateSprite();
						// The hit sprite is placed in pixels, horizontally centred on the touch
						// zone with its bottom edge on the zone's bottom. Example: zone centre x
						// 200, bottom 400, animation 100x80 at scale 1 gives x 150, y 320, size
						// 100x80. It is sized from the x4 hit animation only and starts hidden.
						_layer.mHitSpriteList[i].setPositionInt(
								rect.centerX()-(int)((_layer.mNormalHitAnimation[i].mWidth*mAssetScale)/2), 
								rect.bottom-(int)(_layer.mNormalHitAnimation[i].mHeight*mAssetScale), 
								(int)(_layer.mNormalHitAnimation[i].mWidth*mAssetScale), 
								(int)(_layer.mNormalHitAnimation[i].mHeight*mAssetScale));
						_layer.mHitSpriteList[i].setVisiable(false);
					}else{
						Log.w("scene","load ball info fail");
					}
					++i;
				}
				
				// These three animation infos are shared by every CGameAnimation built below: a
				// zoom from 1.0 to 1.1 over 160, back to 1.0 over 160, then a fade from opaque to
				// transparent over 1000.
				CGLFadingAnimationInfo fading = new CGLFadingAnimationInfo();
				fading.setSrcAlpha(1.0f);
				fading.setDstAlpha(0.0f);
				fading.setDuration(1000);
				
				CGLZoomAnimationInfo zoom_in = new CGLZoomAnimationInfo();
				zoom_in.setSrcZoom(1.0f);
				zoom_in.setDstZoom(1.1f);
				zoom_in.setDuration(160);
				
				CGLZoomAnimationInfo zoom_out = new CGLZoomAnimationInfo();
				zoom_out.setSrcZoom(1.1f);
				zoom_out.setDstZoom(1.0f);
				zoom_out.setDuration(160);
				
				//最大分数
				String name;
				CGameAnimation max_animation;
				// Eleven sprites in reverse order: slot k shows "Max" followed by 10-k, so slot 0
				// holds Max10.png and slot 10 holds Max0.png. Each sprite gets its own
				// CGameAnimation, which runs once and then hides the sprite.
				for ( int k = 0; k <= 10; ++k ){
					max_animation = new CGameAnimation();
					max_animation.addAnimation(zoom_in);
					max_animation.addAnimation(zoom_out);
					max_animation.addAnimation(fading);
					max_animation.setRepeatTimes(1);
					max_animation.setHideAfterFinish(true,null);
					
					name = String.format("Max%d.png", 10-k);
					_layer.mMaxScoreSpriteList[k] = new CGameSprite(mCacheService.getTexture(name));
					float max_sprite_width = CGLBaseLayer.convertToGLWorldLength(_layer.mMaxScoreSpriteList[k].mTexture.mOriWidth*mAssetScale,true);
					float max_sprite_height = CGLBaseLayer.convertToGLWorldLength(_layer.mMaxScoreSpriteList[k].mTexture.mOriHeight*mAssetScale,false);
					// x is set to -w/2, so the sprite is centred on world x 0 at a fixed y of
					// 0.05. Its size comes from the texture's mOriWidth and mOriHeight rather than
					// mWidth.
					_layer.mMaxScoreSpriteList[k].setPosition(-max_sprite_width/2, 0.05f, max_sprite_width, max_sprite_height);
					_layer.mMaxScoreSpriteList[k].animation(max_animation);
				}
				
				//Combo
				Dict combo_dict = (Dict)root.getConfigurationObject("Combo");
				// The combo section is optional. When it is present, the label and value sprites
				// get separate animation objects built from the same zoom and fade infos, and both
				// start hidden.
				if ( combo_dict != null ){
					//Combo Label 动画
					CGameAnimation combo_label_animation = new CGameAnimation();
					combo_label_animation.addAnimation(zoom_in);
					combo_label_animation.addAnimation(zoom_out);
					combo_label_animation.addAnimation(fading);
					combo_label_animation.setRepeatTimes(1);
					combo_label_animation.setHideAfterFinish(true,null);
					
					//Combo value 动画
					CGameAnimation combo_value_animation = new CGameAnimation();
					combo_value_animation.addAnimation(zoom_in);
					combo_value_animation.addAnimation(zoom_out);
					combo_value_animation.addAnimation(fading);
					combo_value_animation.setRepeatTimes(1);
					combo_value_animation.setHideAfterFinish(true,null);
					
					Dict combo_label = (Dict)combo_dict.getConfigurationObject("ComboLabel");
					_layer.mComboLabel = loadSprite(combo_label);
					Dict combo_atlas = (Dict)combo_dict.getConfigurationObject("ComboAtlas");
					// The atlas is registered in the cache from its texture name and its character
					// string; the sprite's width and height are one character cell of that atlas.
					_layer.mComboAtlas = new CGLAtlasSprite(
							mCacheService.addAtlas(
									combo_atlas.getConfiguration("res").getValue(), 
									combo_atlas.getConfiguration("content").getValue()));
					// "pos" is "x,y" in design units, parsed as floats and scaled and shifted as
					// in loadSprite, but used directly without the half-size shift that loadSprite
					// applies.
					String pos[] = combo_atlas.getConfiguration("pos").getValue().split(",");
					float x = CGLBaseLayer.convertToGLWorld(Float.parseFloat(pos[0])*mParamScale-mOffset, true);
					float y = CGLBaseLayer.convertToGLWorld(Float.parseFloat(pos[1])*mParamScale, false);
					float w = _layer.mComboAtlas.mCharWidth;
					float h = _layer.mComboAtlas.mCharHeight;
					_layer.mComboAtlas.setPosition(x, y, w, h);
					_layer.mComboLabel.animation(combo_label_animation);
					_layer.mComboLabel.setVisiable(false);
					_layer.mComboAtlas.animation(combo_value_animation);
					_layer.mComboAtlas.setVisiable(false);
				}
				
				//分数
				Dict dic_score = (Dict)root.getConfigurationObject("score");
				// Optional score section: a background sprite from loadSprite plus an atlas sprite
				// positioned like the combo atlas. Neither gets an animation.
				if ( dic_score != null ){
					Dict score_label = (Dict)dic_score.getConfigurationObject("ScoreBackground");
					_layer.mScoreBackGround = loadSprite(score_label);
					Dict score_atlas = (Dict)dic_score.getConfigurationObject("ScoreAtlas");
					_layer.mScoreSprite = new CGLAtlasSprite(
							mCacheService.addAtlas(
									score_atlas.getConfiguration("res").getValue(),
									score_atlas.getConfiguration("content").getValue()));
					String pos[] = score_atlas.getConfiguration("pos").getValue().split(",");
					float x = CGLBaseLayer.convertToGLWorld(Float.parseFloat(pos[0])*mParamScale-mOffset, true);
					float y = CGLBaseLayer.convertToGLWorld(Float.parseFloat(pos[1])*mParamScale, false);
					float w = _layer.mScoreSprite.mCharWidth;
					float h = _layer.mScoreSprite.mCharHeight;
					_layer.mScoreSprite.setPosition(x, y, w, h);
				}
				
				//加载动画资源
				Dict dic_fixed_animations = (Dict)root.getConfigurationObject("fixed_animations");
				Map<String,PListObject> fixedAnimationMap = dic_fixed_animations.getConfigMap();
				for ( String key : fixedAnimationMap.keySet() ){
					Dict ani = (Dict) fixedAnimationMap.get(key);
					if ( ani != null ){
						// Entries that fail to load are logged and skipped, so the list may hold
						// fewer sprites than the section has entries.
						CGameSprite sprite = loadAnimationSprite(ani);
						if ( sprite != null )
							_layer.mFixedAnimationList.add(sprite);
						else
							Log.w("game","load animation fail,why?");
					}
				}
				
				//加载动画资源
				Dict dic_back_fixed_animations = (Dict)root.getConfigurationObject("back_fixed_animations");
				Map<String,PListObject> backFixedAnimationMap = dic_back_fixed_animations.getConfigMap();
				for ( String key : backFixedAnimationMap.keySet() ){
					Dict ani = (Dict) backFixedAnimationMap.get(key);
					if ( ani != null ){
						CGameSprite sprite = loadAnimationSprite(ani);
						if ( sprite != null ){
							// Background animations are set to draw through the layer's background
							// batch layer before being listed.
							sprite.useBatchMode(_layer.mBackGroundBatchLayer);
							_layer.mBackFixedAnimationList.add(sprite);
						}else
							Log.w("game","load animation fail,why?");
					}
				}
				
				//加载x4动画资源
				Dict dic_x4_animations = (Dict)root.getConfigurationObject("normal_animations");
				// Stage animations are kept in separate lists for normal (x4) and 8x play.
				Map<String, PListObject> x4AnimationMap = dic_x4_animations.getConfigMap();
				for ( String key : x4AnimationMap.keySet() ){
					Dict ani = (Dict)x4AnimationMap.get(key);
					if ( ani != null ){
						CGameSprite sprite = loadAnimationSprite(ani);
						if ( sprite != null )
							_layer.mNormalStageAnimation.add(sprite);
						else 
							Log.w("game","load animation fail,why?");
					}
				}
				
				//加载x8动画资源
				Dict dic_x8_animations = (Dict)root.getConfigurationObject("8x_animations");
				Map<String, PListObject> x8AnimationMap = dic_x8_animations.getConfigMap();
				for ( String key : x8AnimationMap.keySet() ){
					Dict ani = (Dict)x8AnimationMap.get(key);
					if ( ani != null ){
						CGameSprite sprite = loadAnimationSprite(ani);
						if ( sprite != null )
							_layer.mEightStageAnimation.add(sprite);
						else 
							Log.w("game","load animation fail,why?");
					}
				}
				
				//倍数动画
				Dict multiple_dict = (Dict)root.getConfigurationObject("multiple_animations");
				if ( multiple_dict != null ){
					// One moving animation info from the cache is shared by all four multiplier
					// sprites. Each sprite gets its own CGameAnimation, which plays once and does
					// not hide the sprite afterwards.
					CGLMovingAnimationInfo animation_info = (CGLMovingAnimationInfo) mCacheService.getAnimation("multiple_animation");
					
					Dict ani_dict = (Dict)multiple_dict.getConfigurationObject("res_x2");
					if ( ani_dict != null ){
						// Slots 0 to 3 hold the x2, x3, x4 and x8 sprites; a missing entry leaves
						// its slot untouched.
						_layer.mMutipleAnimationList[0] = loadSprite(ani_dict);
						_layer.mMutipleAnimationList[0].setVisiable(false);
						CGameAnimation multiple_animation = new CGameAnimation();
						multiple_animation.addAnimation(animation_info);
						multiple_animation.setRepeatTimes(1);
						multiple_animation.setHideAfterFinish(false, null);
						_layer.mMutipleAnimationList[0].animation(multiple_animation);
					}
					
					ani_dict = (Dict)multiple_dict.getConfigurationObject("res_x3");
					if ( ani_dict != null ){
						_layer.mMutipleAnimationList[1] = loadSprite(ani_dict);
						_layer.mMutipleAnimationList[1].setVisiable(false);
						CGameAnimation multiple_animation = new CGameAnimation();
						multiple_animation.addAnimation(animation_info);
						multiple_animation.setRepeatTimes(1);
						multiple_animation.setHideAfterFinish(false, null);
						_layer.mMutipleAnimationList[1].animation(multiple_animation);
					}
					
					ani_dict = (Dict)multiple_dict.getConfigurationObject("res_x4");
					if ( ani_dict != null ){
						_layer.mMutipleAnimationList[2] = loadSprite(ani_dict);
						_layer.mMutipleAnimationList[2].setVisiable(false);
						CGameAnimation multiple_animation = new CGameAnimation();
						multiple_animation.addAnimation(animation_info);
						multiple_animation.setRepeatTimes(1);
						multiple_animation.setHideAfterFinish(false, null);
						_layer.mMutipleAnimationList[2].animation(multiple_animation);
					}
					
					ani_dict = (Dict)multiple_dict.getConfigurationObject("res_x8");
					if ( ani_dict != null ){
						_layer.mMutipleAnimationList[3] = loadSprite(ani_dict);
						_layer.mMutipleAnimationList[3].setVisiable(false);
						CGameAnimation multiple_animation = new CGameAnimation();
						multiple_animation.addAnimation(animation_info);
						multiple_animation.setRepeatTimes(1);
						multiple_animation.setHideAfterFinish(false, null);
						_layer.mMutipleAnimationList[3].animation(multiple_animation);
					}
				}
				
				//加载按钮资源
				//pause 资源
				Dict pause_dict = (Dict)root.getConfigurationObject("pausebtn");
				// loadSprite places the pause button from its own "pos". The result is null if the
				// section or its texture is missing.
				_layer.mPauseSprite =  loadSprite(pause_dict);
				
				//游戏开始动画
				CGLFrameAnimationInfo welcome_animation = (CGLFrameAnimationInfo)mCacheService.getAnimation("game_start");
				CGLFadingAnimationInfo welcome_animation_show = (CGLFadingAnimationInfo) mCacheService.getAnimation("game_start_show");
				CGLFadingAnimationInfo welcome_animation_fading = (CGLFadingAnimationInfo) mCacheService.getAnimation("game_start_fading");
				_layer.mGameStartSprite = new CGLAnimateSprite(welcome_animation);
				_layer.mGameStartSprite.setPositionInt(BeatMasterSNSApp.mScreenWidth/2-(int)(welcome_animation.mWidth*mAssetScale/2),
						BeatMasterSNSApp.mScreenHeight/2-(int)(welcome_animation.mHeight*mAssetScale/2),
						(int)(welcome_animation.mWidth*mAssetScale),
						(int)(welcome_animation.mHeight*mAssetScale));
				CGLGameStartCallback start_callback = new CGLGameStartCallback(_layer);
				CGameAnimation animation = new CGameAnimation();
				animation.addAnimation(welcome_animation_show);
				animation.addAnimation(welcome_animation_fading);
				animation.setRepeatTimes(4);
				animation.setHideAfterFinish(false, null);
				_layer.mGameStartSprite.animation(animation);
				_layer.mGameStartSprite.setVisiable(false);
				_layer.mGameStartSprite.resetAnimationEveryFrame(true);
				_layer.mGameStartSprite.setAnimationFinishedCallback(start_callback);
				
				// fps 
				_layer.mFPSSprite = new CGLAtlasSprite(mCacheService.addAtlas("fps.png", "./1234567890"));
				// Fixed world-space rectangle, neither scaled nor shifted; the atlas string lists
				// the characters it can draw.
				_layer.mFPSSprite.setPosition(-1.2f, -0.2f, 0.40f, 0.20f);
				
				//进度条
				_layer.mProcessBarSprite[0] = 
						new CGameSprite(mCacheService.getTexture("process_bar_1.png"));
				// Both progress bars cover the same rectangle: from -mRatio to +mRatio
				// horizontally, near the bottom at y -0.95, with height 0.05.
				_layer.mProcessBarSprite[0].setPosition(-BeatMasterSNSApp.mRatio, -0.95f, BeatMasterSNSApp.mRatio*2, 0.05f);
				_layer.mProcessBarSprite[1] =
						new CGameSprite(mCacheService.getTexture("process_bar_2.png"));
				_layer.mProcessBarSprite[1].setPosition(-BeatMasterSNSApp.mRatio, -0.95f, BeatMasterSNSApp.mRatio*2, 0.05f);
			}
		}catch(IllegalStateException e){
			e.printStackTrace();
			return false;
		}catch(IOException e){
			e.printStackTrace();
			return false;
		}finally{
			// Once opened, the stream is closed on every path, including the early returns inside
			// the try; a failure to close is only printed.
			try{
				is.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		
		return true;
	}
	
	/**
	 * Places a texture sprite described by a Dict with "res" and an optional "pos". Returns null
	 * when the object is null, the texture isn't cached, or "pos" doesn't have exactly two values.
	 * Without "pos", the sprite is centred on the screen.
	 */
	protected CGameSprite loadSprite(PListObject _obj){
		CGameSprite sprite = null;
		Dict dict = (Dict)_obj;
		if ( _obj == null ||  dict == null)
			return sprite;
		String res = dict.getConfiguration("res").getValue();
		float p_x = BeatMasterSNSApp.mScreenWidth/2;
		float p_y = BeatMasterSNSApp.mScreenHeight/2;
		CGLTextureInfo info = mCacheService.getTexture(res);
		if ( info == null ){
			return sprite;
		}
		if ( dict.getConfiguration("pos")!=null){
			String pos = dict.getConfiguration("pos").getValue();
			String[] tPos = pos.split(",");
			if ( tPos.length != 2 )
				return sprite;
			p_x = Float.parseFloat(tPos[0])*mParamScale-mOffset;
			p_y = Float.parseFloat(tPos[1])*mParamScale;
		}
		sprite = new CGameSprite(info);
		float sprite_width = info.mWidth*mAssetScale;
		float sprite_height = info.mHeight*mAssetScale;
		// Centres the scaled texture on the point, then shifts it by half of the texture's mLeft
		// and mTop offsets. Example at scale 1: point x 400, width 100 and mLeft 20 give 400 - 50
		// + 10 = 360 pixels, which are converted to world units next.
		float sprite_x = p_x-sprite_width/2+info.mLeft/2.0f*mAssetScale;
		float sprite_y = p_y-sprite_height/2+info.mTop/2.0f*mAssetScale;
		Log.v("scene","add sprite at:"+sprite_x+"x"+sprite_y+"x"+sprite_width+"x"+sprite_height);
		sprite_x = CGLBaseLayer.convertToGLWorld(sprite_x, true);
		sprite_y = CGLBaseLayer.convertToGLWorld(sprite_y, false);
		sprite_width = CGLBaseLayer.convertToGLWorldLength(sprite_width, true);
		sprite_height = CGLBaseLayer.convertToGLWorldLength(sprite_height, false);
		sprite.setPosition(sprite_x,
						sprite_y,
						sprite_width,
						sprite_height);
		return sprite;
	}
	
	/**
	 * Like loadSprite, but for a cached animation named by "res": the sprite gets a CGameAnimation
	 * wrapping it and is centred on the point with no mLeft or mTop shift. Returns null on a null
	 * object, an uncached animation or a malformed "pos".
	 */
	protected CGameSprite loadAnimationSprite(PListObject _obj){
		CGameSprite sprite = null;
		Dict dict = (Dict)_obj;
		if ( _obj == null ||  dict == null)
			return sprite;
		String res = dict.getConfiguration("res").getValue();
		CGLAnimationInfo info = mCacheService.getAnimation(res);
		if ( info == null ){
			return sprite;
		}
		float p_x = BeatMasterSNSApp.mScreenWidth/2;
		float p_y = BeatMasterSNSApp.mScreenHeight/2;
		if ( dict.getConfiguration("pos")!=null){
			String pos = dict.getConfiguration("pos").getValue();
			String[] tPos = pos.split(",");
			if ( tPos.length != 2 )
				return null;
			p_x = Float.parseFloat(tPos[0])*mParamScale-mOffset;
			p_y = Float.parseFloat(tPos[1])*mParamScale;
		}
		CGameAnimation animation = new CGameAnimation();
		animation.addAnimation(info);
		sprite = new CGameSprite();
		// "repeat" is optional; when it is absent or unreadable, the exception is swallowed and 0
		// is passed to setRepeatTimes.
		int repeat_times = 0;
		try{
			repeat_times = dict.getConfigurationInteger("repeat").getValue();
		}catch(Exception e){
			
		}
		animation.setRepeatTimes(repeat_times);
		sprite.animation(animation);
		float sprite_width = info.mWidth*mAssetScale;
		float sprite_height = info.mHeight*mAssetScale;
		float sprite_x = p_x-sprite_width/2;
		float sprite_y = p_y-sprite_height/2;
		Log.v("scene","add sprite at:"+sprite_x+"x"+sprite_y+"x"+sprite_width+"x"+sprite_height);
		sprite_x = CGLBaseLayer.convertToGLWorld(sprite_x, true);
		sprite_y = CGLBaseLayer.convertToGLWorld(sprite_y, false);
		sprite_width = CGLBaseLayer.convertToGLWorldLength(sprite_width, true);
		sprite_height = CGLBaseLayer.convertToGLWorldLength(sprite_height, false);
		sprite.setPosition(sprite_x,
						sprite_y,
						sprite_width,
						sprite_height);
		// Frame animations also update their vertices from the sprite's position and size, so this
		// must run after setPosition.
		if ( info instanceof CGLFrameAnimationInfo)
			((CGLFrameAnimationInfo)info).updateVertex(sprite);
		return sprite;
	}
	
	/**
	 * Same slope formula as in CTrackInfo, with both x values passed before both y values; equal x
	 * values give an infinite or NaN result.
	 */
	protected static float calcSlope(float _x1,float _x2,float _y1,float _y2){
		return (_y1-_y2)/(_x1-_x2);
	}
	
	/**
	 * Builds a sprite for a single animation that plays once and then hides. Takes a pixel point,
	 * converts it to world units, centres the sprite horizontally there, and adds half the height
	 * to y in world units.
	 */
	private CGameSprite createSpriteFromAnimation(CGLAnimationInfo _animation, float _x,float _y){
		CGameSprite sprite = new CGameSprite();
		CGameAnimation animation = new CGameAnimation();
		animation.addAnimation(_animation);
		animation.setHideAfterFinish(true,null);
		animation.setRepeatTimes(1);
		sprite.animation(animation);
		float w = CGLBaseLayer.convertToGLWorldLength(_animation.mWidth*mAssetScale,true);
		float h = CGLBaseLayer.convertToGLWorldLength(_animation.mHeight*mAssetScale,false);
		float x = CGLBaseLayer.convertToGLWorld(_x,true)-w/2;
		float y = CGLBaseLayer.convertToGLWorld(_y,false)+h/2;
		sprite.setPosition(x, y, w, h);
		
		return sprite;
	}
}
