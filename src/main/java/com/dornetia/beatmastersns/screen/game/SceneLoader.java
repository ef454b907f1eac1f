/*
 * Builds a game screen from a plist scene file. It opens the file, loads the listed textures and
 * animations into the shared texture cache, and then fills the screen's backgrounds, tracks, touch
 * zones, flashes, notes, labels, animation layers and buttons. The static scale, baseScale and
 * offsetX turn coordinates from a 480-pixel-high layout into screen pixels, and CGLBaseLayer then
 * maps those to GL world units. Steps depend on order: cached animations must exist before they
 * are looked up by name, and the touch zones must exist before the flashes and ball sprites that
 * read them.
 */
package com.dornetia.beatmastersns.screen.game;

import android.util.Log;
import android.graphics.Rect;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.service.CFileService;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.glView.CGLBaseLayer;
import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PListObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

public class SceneLoader {

	/**
	 * Screen height divided by 480, so a 720-pixel-high screen gives 1.5. It is static, so
	 * TrackLine reads it through its loader reference.
	 */
	protected static float scale;
	/**
	 * Set to the same height ratio as scale; it sizes textures and animations rather than
	 * positions.
	 */
	protected static float baseScale;
	/**
	 * Set in loadScene before any sprite or track line is built; each layout x value is reduced by
	 * it.
	 */
	protected static float offsetX;
	
	protected TextureCache cache;
	
	public SceneLoader(){
		cache = TextureCache.getInstance();
		scale = (float)BeatMasterSNSApp.mScreenHeight/480.0f;
		baseScale = (float)BeatMasterSNSApp.mScreenHeight/480.0f;
    }
	
	/**
	 * Returns null when the entry is missing, its texture frame is not cached, or its pos does not
	 * split into exactly two numbers.
	 */
	protected Sprite createSprite(PListObject root) {
		Dict dict = (Dict) root;
		if (root == null) {
			return null;
		}
		if (dict == null) {
			return null;
		}
		// With no pos entry, the sprite is centred on the screen.
		String res = dict.getConfiguration("res").getValue();float x= BeatMasterSNSApp.mScreenWidth/2;
		float y= BeatMasterSNSApp.mScreenHeight/2;
		TextureFrame frame = cache.getFrame(res);
		if(frame==null)
			return null;
		if (dict.getConfiguration("pos") != null) {
			String pos = dict.getConfiguration("pos").getValue();
			String[] nums = pos.split(",");
			if (nums.length != 2) {
				return null;
			}
			// Layout values are scaled to pixels, and x is shifted left by the centring offset.
			x = Float.parseFloat(nums[0]) * scale - offsetX;
			y = Float.parseFloat(nums[1]) * scale;
		}
		Sprite sprite = new Sprite(frame);
		float w = frame.width*baseScale;
		float h = frame.height*baseScale;
		// pos is the sprite's centre, so half the scaled size moves it to the origin corner, and
		// half the frame's offset is added. For example, a 100x50 frame at baseScale 1.5 centred
		// at x 400 starts at x 325 plus offsetX*0.75.
		x = x - w / 2.0f + frame.offsetX/2.f*baseScale;
		y = y - h / 2.0f + frame.offsetY/2.f*baseScale;
		Log.v("scene", "add sprite at:" + x + "x" + y + "x"
				+ w + "x" + h);
		sprite.setPositionSize(CGLBaseLayer.convertToGLWorld(x, true),
				CGLBaseLayer.convertToGLWorld(y, false), CGLBaseLayer.convertToGLWorldLength(w, true),
				CGLBaseLayer.convertToGLWorldLength(h, false));
		return sprite;
	}
	
	/**
	 * Returns false if the file can't be opened, the normal background is missing, a track line or
	 * touch zone string is malformed, or the parser throws IllegalStateException or IOException.
	 * An empty root returns true with nothing filled in.
	 */
	public boolean loadScene(String fileName,GameScreen scene){
		CFileService fs = CDataManager.mFileService;
		CFileResource sceneFile = new CFileResource();
		sceneFile.mAddressType = 0;
		sceneFile.mPath = fileName;
		// Address type 0 is passed to the file service as it stands.
		InputStream fstream = fs.getInputStreamFromPath(sceneFile);
		if(fstream == null){
			Log.w("res", "can't open plist file:"+sceneFile.mPath);
			return false;
		}
		try {
			PListXMLParser parser = new PListXMLParser();
			parser.setHandler(new PListXMLHandler());
			parser.parse(fstream);
			
			// horizontal offset that centres a 16:9 layout on the screen
			offsetX = (float)BeatMasterSNSApp.mScreenHeight*16.f/9.f-BeatMasterSNSApp.mScreenWidth;
			offsetX /= 2;

			Dict rootDict = (Dict)((PListXMLHandler)parser.getHandler()).getPlist().getRootElement();
			
			// The early returns inside the try still run the finally block, so the stream is
			// closed on every path.
			if(rootDict ==null){
				return true;
			}
			Dict resourcesDict=(Dict)rootDict.getConfigurationObject("resources");
			Map<String, PListObject> resMap = resourcesDict.getConfigMap();
			// Each resource value is a file name relative to the scene file's own directory.
			String assetDir = sceneFile.getBaseDirectory();
			for(String key:resMap.keySet()){
				com.longevitysoft.android.xml.plist.domain.String res = (com.longevitysoft.android.xml.plist.domain.String)resMap.get(key);
				// The same CFileResource is reused for each texture, so after the loop its path
				// names the last resource loaded.
				sceneFile.mPath = assetDir+res.getValue();
				Log.v("texture", "load plist resource file:"+sceneFile.mPath);
				TextureResInfo info = new TextureResInfo();
				info.file = sceneFile;
				info.persistent = false;
				cache.loadTexture(sceneFile);
			}
			
			Dict animDict=(Dict)rootDict.getConfigurationObject("animations");
			Map<String,PListObject> animations = animDict.getConfigMap();
			// Animations go into the cache by name so that the later lookups of hit, miss, start
			// and combo animations can find them; entries that AnimationInfo.create rejects are
			// skipped.
			for(String animName : animations.keySet()){
				AnimationInfo animation = AnimationInfo.create(animName, 
						(Dict)animations.get(animName), false);
				if(animation!=null){
					cache.addAnimation(animName, animation);
					Log.v("game", "add animation :"+animName);
				}
			}
			Sprite bg_x4 = createSprite(rootDict.getConfigurationObject("bg_x4"));
			Sprite bg_x8 = createSprite(rootDict.getConfigurationObject("bg_x8"));
			if(bg_x4==null){
				Log.w("scene", "can't load normal background");
				return false;
			}
			scene.bgImages[0] = bg_x4;
			// A missing x8 background falls back to the x4 one, so both slots are always filled
			// when this step is reached.
			if(bg_x8==null){
				scene.bgImages[1] = bg_x4;
			}else{
				scene.bgImages[1] = bg_x8;
			}
			
			Dict trackDict=(Dict)rootDict.getConfigurationObject("tracks");
			Map<String,PListObject> tracks = trackDict.getConfigMap();
			int trackCount = tracks.size();
			// Four entries give one main line per track, assigned in the map's key iteration
			// order.
			if(trackCount == 4){
				int index=0;
				for(Iterator it = tracks.keySet().iterator();it.hasNext();){
					String key = (String)it.next();
					com.longevitysoft.android.xml.plist.domain.String line = (com.longevitysoft.android.xml.plist.domain.String)tracks.get(key);
					String linestr = line.getValue();
					TrackLine tl = new TrackLine(this);
					if(!tl.parseLine(linestr, offsetX)){
						return false;
					}
					scene.tracks[index] = new NoteTrack(index);
					scene.tracks[index].setMainLine(tl);
					index++;
				}
			}else if(trackCount == 9){
				int index=0;
				int lineIndex = 0;
				for(Iterator it = tracks.keySet().iterator();it.hasNext();){
					String key = (String)it.next();
					if(scene.tracks[index] == null){
						if(index >0){
							scene.tracks[index] = new NoteTrack(scene.tracks[index-1]);
						}else{
							scene.tracks[index] = new NoteTrack(index);
						}
					}
					com.longevitysoft.android.xml.plist.domain.String line = (com.longevitysoft.android.xml.plist.domain.String)tracks.get(key);
					String linestr = line.getValue();
					TrackLine tl = new TrackLine(this);
					if(!tl.parseLine(linestr, offsetX)){
						return false;
					}
					if(lineIndex == index*2){
						scene.tracks[index].setLeftLine(tl);
					}else if(lineIndex == index*2 + 1){
						scene.tracks[index].setMainLine(tl);
					}else if(lineIndex == index*2 + 2){
						scene.tracks[index].setRightLine(tl);
						index++;
					}
					lineIndex++;
				}
			}
			// Each zone is "x,y,w,h" in layout pixels, and zones are assigned to tracks 0, 1, 2
			// and so on in key order.
			Dict touchDict=(Dict)rootDict.getConfigurationObject("touch_zone");
			Map<String,PListObject> touch_zone = touchDict.getConfigMap();
			int index = 0;
			for(Iterator it = touch_zone.keySet().iterator();it.hasNext();){
				String key = (String)it.next();
				com.longevitysoft.android.xml.plist.domain.String touchItem=(com.longevitysoft.android.xml.plist.domain.String)touch_zone.get(key);
				String str = touchItem.getValue();
				String[] pos = str.split(",");
				if (pos.length != 4) {
					return false;
				}
				Rect zone = new Rect();
				// For example, "100,300,80,60" at scale 1.5 with offsetX 26.67 gives left 123, top
				// 450, right 243 and bottom 540.
				zone.left = (int) (Integer.parseInt(pos[0]) * scale - offsetX);
				zone.top = (int) (Integer.parseInt(pos[1]) * scale);
				zone.right = zone.left + (int) (Integer.parseInt(pos[2]) * scale);
				zone.bottom = zone.top + (int) (Integer.parseInt(pos[3]) * scale);
				scene.tracks[index].setTouchZone(zone);
				index++;
			}
			// The miss flash size is converted once and shared by all four tracks.
			TextureFrame flash = cache.getFrame("miss.png");
			float flash_w = CGLBaseLayer.convertToGLWorldLength(flash.width * baseScale, true);
			float flash_h = CGLBaseLayer.convertToGLWorldLength(flash.height * baseScale, false);
			AnimationInfo missAnim=cache.getAnimation("missed_fading");
			// Each of the four tracks gets a hidden flash centred on its touch zone. One player
			// lifts the flash 0.2 GL units over 500 ms, and another runs the cached missed_fading
			// animation once.
			for (int i = 0; i < 4; i++) {
				Rect zone = scene.tracks[i].touchZone;
				scene.hitFlashes[i] = new Sprite(flash);
				float channelCenterX = CGLBaseLayer.convertToGLWorld(zone.centerX(), true);
				float channelCenterY = CGLBaseLayer.convertToGLWorld(zone.centerY(), false);
				AnimationPlayer fadePlayer = new AnimationPlayer();
				fadePlayer.addAnimation(missAnim);
				fadePlayer.setLoopCount(1);
				AnimationPlayer movePlayer = new AnimationPlayer();
				MoveAction move = new MoveAction();
				move.setStart(channelCenterX,channelCenterY);
				move.setEnd(channelCenterX,channelCenterY+0.2f);
				move.setDuration(500);
				movePlayer.addAnimation(move);
				movePlayer.setListener(true, null);
				movePlayer.setLoopCount(1);
				
				scene.hitFlashes[i].setPositionSize(
						channelCenterX - flash_w/2.f, channelCenterY - flash_h/2.f,
						flash_w, flash_h);
				scene.hitFlashes[i].addAnimation(movePlayer);
				scene.hitFlashes[i].addAnimation(fadePlayer);
				scene.hitFlashes[i].setVisible(false);
			}
			
			// Ball entries fill channels in key order; channel advances even when an entry is not
			// a Dict, so that channel's slots stay unset.
			Dict ballsDict = (Dict)rootDict.getConfigurationObject("balls");
			Map<String,PListObject> ballEntries = ballsDict.getConfigMap();
			int channel = 0;
			for(Iterator it = ballEntries.keySet().iterator();it.hasNext();){
				String key = (String)it.next();
				Dict ballDict = (Dict)ballEntries.get(key);
				
				if (ballDict!=null) {
					Rect zone = scene.tracks[channel].touchZone;
					
					scene.noteRowA[channel] = createSprite(ballDict.getConfigurationObject("x4"));
					scene.noteRowA[channel].setBatchRenderer(scene.renderer);
				
					scene.normalTailBodies[channel] = createSprite(ballDict.getConfigurationObject("x4tail"));
					scene.normalTailBodies[channel].setUseOffsetBuffer(true);
					scene.normalTailHeads[channel] = createSprite(ballDict.getConfigurationObject("x4tail_end"));
				
					if(scene.normalTailHeads[channel]!=null){
						scene.normalTailHeads[channel].setBatchRenderer(scene.renderer);
					}
					// The hit animation is looked up by the name stored in the ball entry, so it
					// must already be in the cache from the animations step.
					scene.normalHitAnimations[channel] = (HitAnimation)cache.getAnimation(ballDict.getConfiguration("x4_hit_animation").getValue());
					
					scene.noteRowB[channel] = createSprite(ballDict.getConfigurationObject("x8"));
					scene.noteRowB[channel].setBatchRenderer(scene.renderer);
				
					scene.eightTailBodies[channel] = createSprite(ballDict.getConfigurationObject("x8tail"));
					scene.eightTailHeads[channel] = createSprite(ballDict.getConfigurationObject("x8tail_end"));
					if(scene.eightTailHeads[channel]!=null){
						scene.eightTailHeads[channel].setBatchRenderer(scene.renderer);
					}
					scene.eightHitAnimations[channel] = (HitAnimation)cache.getAnimation(ballDict.getConfiguration("x8_hit_animation").getValue());

					scene.hitSprites[channel] = new TimedSequence();
					// The hit sprite is centred horizontally on the zone, its bottom sits on the
					// zone's bottom edge, and it is sized by the x4 hit animation times baseScale.
					scene.hitSprites[channel].setRect(zone.centerX() - (int)(scene.normalHitAnimations[channel].width*baseScale/2.0f), 
							        zone.bottom - (int)(scene.normalHitAnimations[channel].height*baseScale), 
									(int)(scene.normalHitAnimations[channel].width*baseScale), 
									(int)(scene.normalHitAnimations[channel].height*baseScale));
					scene.hitSprites[channel].setVisible(false);
					
				} else {
					Log.w("scene", "load ball info fail");
				}
				channel++;
			}
			// These three actions go into every scale-and-fade player below: grow to 1.1 over 160
			// ms, shrink back over 160 ms, then fade from full to zero alpha over 1000 ms.
			FadeOutAction fadeOut = new FadeOutAction();
			fadeOut.setStartAlpha(1.0f);
			fadeOut.setEndAlpha(0.f);
			fadeOut.setDuration(1000);
			ScaleAnimation zoomIn = new ScaleAnimation();
			zoomIn.setStartScale(1.0f);
			zoomIn.setEndScale(1.1f);
			zoomIn.setDuration(160);
			ScaleAnimation zoomOut = new ScaleAnimation();
			zoomOut.setStartScale(1.1f);
			zoomOut.setEndScale(1.0f);
			zoomOut.setDuration(160);
	
			// Builds eleven judgement sprites; index i shows Max(10-i).png, so index 0 uses
			// Max10.png and index 10 uses Max0.png.
			for(int i=0;i<=10;i++){
				AnimationPlayer  scaleFade = new AnimationPlayer();
				scaleFade.addAnimation(zoomIn);
				scaleFade.addAnimation(zoomOut);
				scaleFade.addAnimation(fadeOut);
				scaleFade.setLoopCount(1);
				scaleFade.setListener(true, null);
				String res = String.format("Max%d.png", 10-i);
				scene.noteSprites[i] = new Sprite(cache.getFrame(res));
				float res_w = CGLBaseLayer.convertToGLWorldLength(scene.noteSprites[i].texture.originalWidth * baseScale, true);
				float res_h = CGLBaseLayer.convertToGLWorldLength(scene.noteSprites[i].texture.originalHeight * baseScale, false);
				// A left edge at minus half the width centres the sprite on GL x 0.
				scene.noteSprites[i].setPositionSize(
						-res_w/2.f,
						0.05f,
						res_w,
						res_h);
				scene.noteSprites[i].addAnimation(scaleFade);
			}
			
			// The combo section is optional; when present, both its label sprite and its number
			// label start hidden and pulse with the same scale-and-fade sequence.
			Dict comboDict = (Dict)rootDict.getConfigurationObject("Combo");
			if(comboDict!=null){
				AnimationPlayer scaleFade = new AnimationPlayer();
				scaleFade.addAnimation(zoomIn);
				scaleFade.addAnimation(zoomOut);
				scaleFade.addAnimation(fadeOut);
				scaleFade.setLoopCount(1);
				scaleFade.setListener(true, null);
			
		
				AnimationPlayer fadePlayer = new AnimationPlayer();
				fadePlayer.addAnimation(zoomIn);
				fadePlayer.addAnimation(zoomOut);
				fadePlayer.addAnimation(fadeOut);
				fadePlayer.setLoopCount(1);
				fadePlayer.setListener(true, null);
			
		
				scene.hitEffect = createSprite(comboDict.getConfigurationObject("ComboLabel"));
				
				Dict atlasDict = (Dict)comboDict.getConfigurationObject("ComboAtlas");
				scene.hitLabel = new AtlasLabel(cache.getAtlas(atlasDict.getConfiguration("res").getValue(),atlasDict.getConfiguration("content").getValue()));
				String pos = atlasDict.getConfiguration("pos").getValue();
				String[] nums = pos.split(",");
				// The atlas pos is scaled and shifted like the sprite positions, but it is used
				// directly as the label's position, with no centring on its text size.
				float x = Float.parseFloat(nums[0])*scale-offsetX;
				float y = Float.parseFloat(nums[1])*scale;
				x = CGLBaseLayer.convertToGLWorld(x, true);
				y = CGLBaseLayer.convertToGLWorld(y, false);
				float w = scene.hitLabel.textWidth;
				float h = scene.hitLabel.textHeight;
				
				scene.hitLabel.setPositionSize(x,y,w,h);
				scene.hitEffect.addAnimation(scaleFade);
				scene.hitEffect.setVisible(false);
				scene.hitLabel.addAnimation(fadePlayer);
				scene.hitLabel.setVisible(false);
			}
			
			// The score section is optional; unlike the combo label, the score label is left
			// visible.
			Dict scoreDict = (Dict)rootDict.getConfigurationObject("score");
			if(scoreDict!=null) {
				scene.overlay = createSprite(scoreDict.getConfigurationObject("ScoreBackground"));
				
				Dict atlasDict = (Dict)scoreDict.getConfigurationObject("ScoreAtlas");
				scene.scoreLabel = new AtlasLabel(cache.getAtlas(atlasDict.getConfiguration("res").getValue(),atlasDict.getConfiguration("content").getValue()));
				String pos = atlasDict.getConfiguration("pos").getValue();
				String[] nums = pos.split(",");
				float x = Float.parseFloat(nums[0])*scale-offsetX;
				float y = Float.parseFloat(nums[1])*scale;
				x = CGLBaseLayer.convertToGLWorld(x, true);
				y = CGLBaseLayer.convertToGLWorld(y, false);
				float w = scene.scoreLabel.textWidth;
				float h = scene.scoreLabel.textHeight;
				scene.scoreLabel.setPositionSize(x,y,w,h);
			}
			
			// Fixed animations go to the foreground layers, back-fixed animations go to the
			// background layers with the batch renderer, normal animations go to layoutB, and 8x
			// animations go to layoutA.
			Dict fixedDict = (Dict)rootDict.getConfigurationObject("fixed_animations");
			Map<String,PListObject> fixedAnims = fixedDict.getConfigMap();
			
			for(String key : fixedAnims.keySet()){
				Dict anim = (Dict)fixedAnims.get(key);
				if(anim!=null){
					Sprite sprite = createRepeatingSprite(anim);
					if(sprite!=null){
						scene.foregroundLayers.add(sprite);
					}else{
						Log.w("game", "load animation fail,why?");
					}
				}
			}
			
			Dict backFixedDict = (Dict)rootDict.getConfigurationObject("back_fixed_animations");
			Map<String,PListObject> backFixedAnims = backFixedDict.getConfigMap();
			
			for(String key : backFixedAnims.keySet()){
				Dict anim = (Dict)backFixedAnims.get(key);
				if(anim!=null){
					Sprite sprite = createRepeatingSprite(anim);
					if(sprite!=null){
						sprite.setBatchRenderer(scene.renderer);
						scene.backgroundLayers.add(sprite);
					}else{
						Log.w("game", "load animation fail,why?");
					}
				}
			}
			
			Dict normalDict = (Dict)rootDict.getConfigurationObject("normal_animations");
			Map<String,PListObject> normalAnims = normalDict.getConfigMap();
			
			for(String key : normalAnims.keySet()){
				Dict anim = (Dict)normalAnims.get(key);
				if(anim!=null){
					Sprite sprite = createRepeatingSprite(anim);
					if(sprite!=null){
						scene.layoutB.add(sprite);
					}else{
						Log.w("game", "load animation fail,why?");
					}
				}
			}
			
			Dict _8xDict = (Dict)rootDict.getConfigurationObject("8x_animations");
			Map<String,PListObject> _8xAnims = _8xDict.getConfigMap();
			
			for(String key : _8xAnims.keySet()){
				Dict anim = (Dict)_8xAnims.get(key);
				if(anim!=null){
					Sprite sprite = createRepeatingSprite(anim);
					if(sprite!=null){
						
						scene.layoutA.add(sprite);
					}else{
						Log.w("game", "load animation fail,why?");
					}
				}
			}
			
			// One cached multiple_animation MoveAction is shared by up to four hidden combo-level
			// sprites, x2, x3, x4 and x8, in slots 0 to 3. The cached entry must be a MoveAction
			// for this cast.
			Dict multiDict = (Dict)rootDict.getConfigurationObject("multiple_animations");
			if(multiDict!=null){
				MoveAction anim = (MoveAction)cache.getAnimation("multiple_animation");
				Dict resDict = (Dict)multiDict.getConfigurationObject("res_x2");
				if (resDict != null) {
					scene.comboLevelSprites[0] = createSprite(resDict);
					scene.comboLevelSprites[0].setVisible(false);
					AnimationPlayer player = new AnimationPlayer();
					player.addAnimation(anim);
					player.setLoopCount(1);
					player.setListener(false,null);
					scene.comboLevelSprites[0].addAnimation(player);
				}
				resDict = (Dict)multiDict.getConfigurationObject("res_x3");
				if (resDict != null) {
					scene.comboLevelSprites[1] = createSprite(resDict);
					scene.comboLevelSprites[1].setVisible(false);
					
					AnimationPlayer player = new AnimationPlayer();
					player.addAnimation(anim);
					player.setLoopCount(1);
					player.setListener(false,null);
					scene.comboLevelSprites[1].addAnimation(player);
				}
				
				resDict = (Dict)multiDict.getConfigurationObject("res_x4");
				if (resDict != null) {
					scene.comboLevelSprites[2] = createSprite(resDict);
					scene.comboLevelSprites[2].setVisible(false);
					
					AnimationPlayer player = new AnimationPlayer();
					player.addAnimation(anim);
					player.setLoopCount(1);
					player.setListener(false,null);
					scene.comboLevelSprites[2].addAnimation(player);
				}
				
				resDict = (Dict)multiDict.getConfigurationObject("res_x8");
				if (resDict != null) {
					scene.comboLevelSprites[3] = createSprite(resDict);
					scene.comboLevelSprites[3].setVisible(false);
					
					AnimationPlayer player = new AnimationPlayer();
					player.addAnimation(anim);
					player.setLoopCount(1);
					player.setListener(false,null);
					scene.comboLevelSprites[3].addAnimation(player);
				}
			}
			scene.touchPad = createSprite(rootDict.getConfigurationObject("pausebtn"));
			HitAnimation playButtonAnim = (HitAnimation)cache.getAnimation("game_start");
			
			FadeOutAction fadeIn=(FadeOutAction)cache.getAnimation("game_start_show");
			FadeOutAction fadeAway=(FadeOutAction)cache.getAnimation("game_start_fading");
	
			scene.playButton = new TimedSequence(playButtonAnim);
			// The play button is centred on the screen: on a 1280-pixel width with a 200-pixel
			// animation at baseScale 1.5, its left edge is 640 - 150 = 490.
			scene.playButton.setRect(BeatMasterSNSApp.mScreenWidth/2-(int)(playButtonAnim.width*baseScale/2.0f), 
					BeatMasterSNSApp.mScreenHeight/2-(int)(playButtonAnim.height*baseScale/2.0f),
					(int)(playButtonAnim.width*baseScale), 
					(int)(playButtonAnim.height*baseScale));
			
			AnimationEndListener listener = new AnimationEndListener(scene);
			AnimationPlayer player = new AnimationPlayer();
			player.addAnimation(fadeIn);
			player.addAnimation(fadeAway);
			// Fade in then fade away, repeated with a loop count of 4. The listener then calls
			// beginPlay on the screen when the sequence ends.
			player.setLoopCount(4);
			player.setListener(false, null);
			scene.playButton.addAnimation(player);
			scene.playButton.setVisible(false);
			scene.playButton.setRestartAnimations(true);
			scene.playButton.setListener(listener);
			// A digit label drawn from the fps.png atlas at a fixed GL position.
			scene.gameOverlay = new AtlasLabel(cache.getAtlas("fps.png", "./1234567890"));
			scene.gameOverlay.setPositionSize(-1.2f,-0.2f,0.4f,0.2f);
			scene.hudBottom[0] = new Sprite(cache.getFrame("process_bar_1.png"));
			// Both bars span from -mRatio to +mRatio horizontally, near the bottom at y -0.95, and
			// are 0.05 high.
			scene.hudBottom[0].setPositionSize(-BeatMasterSNSApp.mRatio,-0.95f,
					BeatMasterSNSApp.mRatio*2.0f,0.05f);
			scene.hudBottom[1] = new Sprite(cache.getFrame("process_bar_2.png"));
			scene.hudBottom[1].setPositionSize(-BeatMasterSNSApp.mRatio,-0.95f,
					BeatMasterSNSApp.mRatio*2.0f,0.05f);
			
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				fstream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	 
	/**
	 * Works like createSprite, but the sprite shows a cached animation named by res, and there is
	 * no frame offset. Returns null when the entry or its animation is missing, or when pos is
	 * malformed.
	 */
	protected Sprite createRepeatingSprite(PListObject root) {
		Dict dict = (Dict) root;
		if (root == null) {
			return null;
		}
		if (dict == null) {
			return null;
		}
		String res = dict.getConfiguration("res").getValue();
		AnimationInfo anim=cache.getAnimation(res);
		if(anim==null)
			return null;
		float x= BeatMasterSNSApp.mScreenWidth/2;
		float y= BeatMasterSNSApp.mScreenHeight/2;
		if (dict.getConfiguration("pos") != null) {
			String pos = dict.getConfiguration("pos").getValue();
			String[] nums = pos.split(",");
			if (nums.length != 2) {
				return null;
			}
			x = Float.parseFloat(nums[0]) * scale - offsetX;
			y = Float.parseFloat(nums[1]) * scale;
		}
		AnimationPlayer player = new AnimationPlayer();
		player.addAnimation(anim);
		Sprite sprite = new Sprite();
		// The loop count stays 0 when repeat is absent or unreadable, because any exception from
		// the lookup is ignored.
		int repeat = 0;
		try{
			repeat = dict.getConfigurationInteger("repeat").getValue();
		}catch(Exception e){
		}
		player.setLoopCount(repeat);
		sprite.addAnimation(player);
		float w = anim.width*baseScale;
		float h = anim.height*baseScale;
		// The position is the animation's centre, so half the scaled size moves it to the origin
		// corner.
		x = x - w / 2.0f;
		y = y - h / 2.0f;
		Log.v("scene", "add sprite at:" + x + "x" + y + "x"
				+ w + "x" + h);
		sprite.setPositionSize(CGLBaseLayer.convertToGLWorld(x, true),
				CGLBaseLayer.convertToGLWorld(y, false), CGLBaseLayer.convertToGLWorldLength(w, true),
				CGLBaseLayer.convertToGLWorldLength(h, false));
		// A HitAnimation is given the sprite it will drive.
		if(anim instanceof HitAnimation){
			((HitAnimation)anim).attachSprite(sprite);
		}
		return sprite;
	}
}
