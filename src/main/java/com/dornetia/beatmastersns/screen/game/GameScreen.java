package com.dornetia.beatmastersns.screen.game;

import android.util.Log;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Message;
import android.view.MotionEvent;

import com.dornetia.beatmastersns.gameEngine.CBaseAudioEngine;
import com.dornetia.beatmastersns.gameEngine.CRythemTrack;
import com.dornetia.beatmastersns.gameEngine.ScoreRank;
import com.dornetia.beatmastersns.common.PopuCDataSong;
import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.MessageCallback;
import com.dornetia.beatmastersns.screen.glView.CGLBaseGroup;
import com.dornetia.beatmastersns.screen.glView.CGLBaseLayer;
import com.dornetia.beatmastersns.screen.glView.CGLGameLayer;
import com.dornetia.beatmastersns.screen.glView.CTextureLoader;
import com.dornetia.beatmastersns.screen.glView.MatrixState;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends CGLBaseLayer {
    public static int playCount = 0;
    public static PopuCDataSong sharedSettings;
    /***
     * the touch pad
     */
    protected Sprite touchPad;
    /***
     * the sprites drawn before the active layout
     */
    protected ArrayList backgroundLayers = new ArrayList();
    /***
     * the sprites drawn after the note tracks
     */
    protected ArrayList foregroundLayers = new ArrayList();
    /***
     * the background images
     */
    protected Sprite bgImages[] = new Sprite[2];
    /***
     * the second background sprite for each combo level
     */
    protected Sprite blurImages[] = new Sprite[2];
    /***
     * the current song resources
     */
    protected CFileResource songInfo;
    /***
     * receives the UI messages
     */
    protected MessageCallback uiHandler;
    /***
     * the time offset of rhythem track
     */
    protected long timeOffset = 0;
    /***
     * loads the screen layout from a plist
     */
    protected SceneLoader configLoader = new SceneLoader();
    /***
     * Notes tracks
     */
    protected NoteTrack[] tracks = new NoteTrack[4];
    /***
     * per-lane hit animations
     */
    protected TimedSequence[] hitSprites = new TimedSequence[4];
    /***
     * per-lane marker sprites, switched with the combo level
     */
    protected Sprite[] laneMarkers = new Sprite[4];
    protected Sprite[] laneHighlights = new Sprite[4];
    /***
     * the layout drawn at combo multiplier 4 and above
     */
    protected ArrayList layoutA = new ArrayList();
    /***
     * the layout drawn below combo multiplier 4
     */
    protected ArrayList layoutB = new ArrayList();
    protected ArrayList pendingA = new ArrayList();
    protected ArrayList pendingB = new ArrayList();
    /***
     * the layout drawn this frame
     */
    protected ArrayList activeSprites;
    /***
     * the note block sprites below combo multiplier 4
     */
    protected Sprite[] noteRowA = new Sprite[4];
    /***
     * the note block sprites at combo multiplier 4 and above
     */
    protected Sprite[] noteRowB = new Sprite[4];
    protected Sprite[] counterSprites = new Sprite[2];
    /***
     * the hit animations below combo multiplier 4
     */
    protected HitAnimation[] normalHitAnimations = new HitAnimation[4];
    /***
     * the hit animations at combo multiplier 4 and above
     */
    protected HitAnimation[] eightHitAnimations = new HitAnimation[4];
    /***
     * the lane marker for each combo level
     */
    protected Sprite[] markerSprites = new Sprite[2];
    protected Sprite[] reserveSprites = new Sprite[4];
    /***
     * the held notes' tail end sprites below combo multiplier 4
     */
    protected Sprite[] normalTailHeads = new Sprite[4];
    /***
     * the held notes' tail sprites below combo multiplier 4
     */
    protected Sprite[] normalTailBodies = new Sprite[4];
    /***
     * the held notes' tail end sprites at combo multiplier 4 and above
     */
    protected Sprite[] eightTailHeads = new Sprite[4];
    /***
     * the held notes' tail sprites at combo multiplier 4 and above
     */
    protected Sprite[] eightTailBodies = new Sprite[4];
    /***
     * shown on a lane when a miss is reported, hidden on a hit
     */
    protected Sprite[] hitFlashes = new Sprite[4];
    /***
     * shown when the combo reaches 20, 30, 40 and 80
     */
    protected Sprite[] comboLevelSprites = new Sprite[4];
    /***
     * the current combo count
     */
    protected Integer comboCount = new Integer(0);
    /***
     * one sprite per hit note type
     */
    protected Sprite[] noteSprites = new Sprite[11];
    /***
     * whether the note tracks are drawn
     */
    protected boolean timingActive = false;
    /***
     * HUD sprites; the second one moves with the playback position
     */
    protected Sprite[] hudBottom = new Sprite[2];
    /***
     * text buffer for the combo label
     */
    protected StringBuffer comboText = new StringBuffer(5);
    /***
     * the score multiplier from the combo
     */
    protected int comboMultiplier = 1;
    /***
     * Total touch count, miss count etc
     */
    protected ScoreRank scoreData = new ScoreRank();
    /***
     * game current state
     */
    private int gameState = CGLGameLayer.STATUS_IDLE;
    /***
     * the audio engine
     */
    protected CBaseAudioEngine engine = CBaseAudioEngine.instance();
    /***
     * the background framebuffers
     */
    protected Framebuffer[] fbos = new Framebuffer[2];
    /***
     * the active framebuffer
     */
    protected Framebuffer activeFbo;
    /***
     * divides the playback position to move the progress sprite
     */
    protected int tempo;
    /***
     * the sprite for the last hit note type
     */
    protected Sprite hitNote;
    /***
     * shown on every hit
     */
    protected Sprite hitEffect;
    /***
     * the combo count label
     */
    protected AtlasLabel hitLabel;
    /***
     * the combo level sprite being shown
     */
    protected Sprite comboSprite;
    /***
     * the render queue
     */
    protected Renderer renderer = new Renderer();
    /***
     * the play button
     */
    protected TimedSequence playButton;
    /***
     * an optional sprite drawn over the touch pad
     */
    protected Sprite overlay;
    protected int idleFrames = 0;
    /***
     * an optional label drawn over the note tracks
     */
    protected AtlasLabel gameOverlay;
    /***
     * the score label
     */
    protected AtlasLabel scoreLabel;
    /***
     * the second background sprite for the current combo level
     */
    protected Sprite backdropBlur;
    /***
     * the background sprite for the current combo level
     */
    protected Sprite backdrop;
    /***
     * system time when timing started
     */
    protected long startTime;
    /***
     * the current system time in previous frame
     */
    protected long lastFrameTime;
    /***
     * the playback position from the audio engine
     */
    protected int elapsedTime;
    /***
     * the active note blocks
     */
    protected Sprite[] activeBlocks;
    /***
     * the held notes' tail end and tail sprites for the current combo level
     */
    protected Sprite[] tailHeads;
    protected Sprite[] tailBodies;
    protected long speedFactor = 1;

    public GameScreen() {
        mID = CGLBaseGroup.GL_GAMEENGINE_LAYER_ID;
        // The screen starts in the loading state, and init moves it to idle.
        gameState = CGLGameLayer.STATUS_LOADING_SCENE;
    }

    /***
     * when the multiplier reaches 4 or drops back, switch the layout
     */
    private void selectLayout() {
        int i = 0;
        // Multiplier 4 and above uses the second background, framebuffer, layout, note blocks, hit
        // animations, lane marker and tail sprites. Anything lower uses the first of each.
        if (comboMultiplier >= 4) {
            backdrop = bgImages[1];
            activeFbo = fbos[1];
            activeSprites = layoutA;
            activeBlocks = noteRowB;
            backdropBlur = blurImages[1];
            for (TimedSequence seq : hitSprites) {
                seq.setAnimation(eightHitAnimations[i]);
                i++;
            }
            // The index is reset because the loop above advanced it to the end of hitSprites.
            for (i = 0; i < laneMarkers.length; i++)
                laneMarkers[i] = markerSprites[1];
            tailHeads = eightTailHeads;
            tailBodies = eightTailBodies;
        } else {
            backdrop = bgImages[0];
            activeFbo = fbos[0];
            activeSprites = layoutB;
            activeBlocks = noteRowA;
            backdropBlur = blurImages[0];
            for (TimedSequence seq : hitSprites) {
                seq.setAnimation(normalHitAnimations[i]);
                i++;
            }
            for (i = 0; i < laneMarkers.length; i++)
                laneMarkers[i] = markerSprites[0];
            tailHeads = normalTailHeads;
            tailBodies = normalTailBodies;
        }
    }

    /***
     * add score to text labels during gameplay
     * @param points the points before the combo multiplier
     */
    public void addScore(int points) {
        // Synchronized on scoreData because hits arrive on the touch thread while the label is
        // drawn on the render thread.
        synchronized (scoreData) {
            // The base points are scaled by the combo multiplier, and the label shows the total
            // divided by 100. A hit worth 3 passes 450; at x4 that adds 1800, which raises the
            // label by 18.
            points *= comboMultiplier;
            scoreData.score += points;
            if (scoreLabel != null) {
                String formatString = "%d";
                formatString = String.format(formatString,
                        scoreData.score / 100);
                scoreLabel.setText(formatString);
            }
        }
    }

    /***
     * start timing the notes from the given offset
     */
    public void startTiming(long offset) {
        timeOffset = offset;
        startTime = System.currentTimeMillis();
        timingActive = true;
    }

    /***
     * the background is rendered on the next frame
     */
    public void prepareBackground(CFileResource config) {
        Log.v("game", "prepare background");
        songInfo = config;
        gameState = CGLGameLayer.STATUS_LOADING_MUSIC;
    }

    /***
     * loads the song's notes and starts playing
     */
    public void prepareMusic(CFileResource config, int tempo) {
        Log.v("game", "prepare music");
        songInfo = config;
        this.tempo = tempo;
        // The layout must be chosen before the state becomes drawing, because draw reads
        // activeFbo, activeSprites and the other fields it sets.
        selectLayout();
        addScore(0);
        gameState = CGLGameLayer.STATUS_DRAWING;
        setVisible(true);
        loadMusic();
        startPlaying(true);
        // Touches stay off until beginPlay re-enables the pad.
        touchPad.setTouchable(false);
    }

    /***
     * set the gameHandler for communication with other screens
     */
    public void setHandler(MessageCallback h) {
        uiHandler = h;
    }

    /***
     * Renders the two background images into the framebuffers
     * @param updateUi whether to notify the UI handler afterwards
     */
    protected void loadBackground(GL10 gl, boolean updateUi) {
        String fileName = new String(songInfo.mPath);
        Rect rect = new Rect();
        // The texture loader reads its file from songInfo.mPath, so the path is pointed at each
        // image in turn. It is put back to the song folder at the end, and later loads depend on
        // that.
        songInfo.mPath = fileName + "/bgimage/Pic/bgx4.png";
        int[] texture = new int[1];
        int handle = CTextureLoader.loadTexture(this.songInfo, rect);
        if (handle > 0) {
            texture[0] = handle;
            Sprite background = new Sprite(handle, rect);
            background
                    .setPositionSize(-BeatMasterSNSApp.mRatio, 1.0F,
                            BeatMasterSNSApp.mRatio * 2.0F, 2.0F);
            // Each framebuffer is rebuilt from the song's picture with the layout's background
            // sprite on top. Once rendered, the pixels live in the framebuffer, so the source
            // texture is deleted.
            fbos[0].clear();
            fbos[0].add(background);
            fbos[0].add(bgImages[0]);
            fbos[0].render(gl, true);
            GLES20.glDeleteTextures(1, texture, 0);
            Log.v("game", "after load " + songInfo.mPath);
        }
        songInfo.mPath = fileName + "/bgimage/Pic/bgx8.png";
        handle = CTextureLoader.loadTexture(this.songInfo, rect);
        if (handle > 0) {
            texture[0] = handle;
            Sprite background = new Sprite(handle, rect);
            background
                    .setPositionSize(-BeatMasterSNSApp.mRatio, 1.0F,
                            BeatMasterSNSApp.mRatio * 2.0F, 2.0F);
            fbos[1].clear();
            fbos[1].add(background);
            fbos[1].add(bgImages[1]);
            fbos[1].render(gl, true);
            Log.v("game", "after load " + songInfo.mPath);
            GLES20.glDeleteTextures(1, texture, 0);
        }
        songInfo.mPath = fileName;
        // notify the UI that the background has been loaded
        if (updateUi) {
            Message message = Message.obtain();
            message.what = 10005;
            uiHandler.handle(message);
        }
    }

    /***
     * updates the combo after a hit or a miss on a lane
     */
    protected void onTapResult(boolean missed, int lane) {
        // Synchronized on comboText, and the text is cleared first, so on a miss it stays empty.
        synchronized (comboText) {
            comboText.delete(0, comboText.length());
            if (missed) {
                // if the miss, break the multi-hit
                scoreData.missCount++;
                comboCount = 0;
                hitFlashes[lane].setVisible(true);
            } else {
                comboCount++;
                comboText.append(comboCount);
                hitLabel.setText(comboText.toString());
            }
            // Combo thresholds are matched by exact count, which works because a hit always adds
            // exactly one. 20 gives x2, 30 gives x3, 40 gives x4 and switches the layout, and 80
            // gives x8 on the layout already in use.
            switch (comboCount) {
                case 0:
                    // The layout changes only at multiplier 4 and above, so it is switched back
                    // only if a miss breaks a combo of at least 40.
                    if (comboMultiplier > 3) {
                        comboMultiplier = 1;
                        selectLayout();
                    } else
                        comboMultiplier = 1;
                    comboSprite = null;
                    break;
                case 20:
                    comboMultiplier = 2;
                    comboSprite = comboLevelSprites[0];
                    comboSprite.setVisible(true);
                    break;
                case 30:
                    comboMultiplier = 3;
                    comboSprite = comboLevelSprites[1];
                    comboSprite.setVisible(true);
                    break;
                case 40:
                    comboMultiplier = 4;
                    comboSprite = comboLevelSprites[2];
                    comboSprite.setVisible(true);
                    selectLayout();
                    break;
                case 80:
                    comboSprite = comboLevelSprites[3];
                    comboSprite.setVisible(true);
                    comboMultiplier = 8;
                    break;
            }
            // maxCombo keeps the longest run seen since the last scoreData reset.
            if (comboCount > scoreData.maxCombo)
                scoreData.maxCombo = comboCount;
        }
    }

    /***
     * Handles touches on the touch pad and the note tracks.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motion) {
        boolean handled = false;
        final int action = motion.getActionMasked();
        int index = motion.getActionIndex();
        Log.v("game", "touch:" + action);
        int pointers = motion.getPointerCount();
        if (gameState == CGLGameLayer.STATUS_DRAWING && mVisible) {
            // A single-finger press on the touch pad goes only to the pad and never reaches the
            // note tracks.
            if (motion.getActionMasked() == MotionEvent.ACTION_DOWN && pointers == 1) {
                float x = convertToGLWorld((int) motion.getX(), true);
                float y = convertToGLWorld((int) motion.getY(), false);
                if (touchPad.contains(x, y)) {
                    this.touchPad.onTouch(x, y, MotionEvent.ACTION_DOWN);
                    return true;
                }
            }
            handled = true;
            // Estimates the song position at the moment of the touch: the playback position read
            // at the last frame plus the wall time since that frame. For example, 12000 ms read 10
            // ms ago gives 12010.
            long songTime = this.elapsedTime + System.currentTimeMillis()
                    - lastFrameTime;
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_POINTER_UP) {
                // The first track that accepts the release consumes it. If no track accepts it,
                // the event is reported as unhandled.
                for (NoteTrack track : tracks) {
                    if (track.onRelease((int) motion.getX(index), (int) motion.getY(index)))
                        return true;
                }
                handled = false;
            } else if (action == MotionEvent.ACTION_DOWN
                    || action == MotionEvent.ACTION_POINTER_DOWN) {
                int lane = 0;
                for (NoteTrack track : tracks) {
                    // A track that is not set up yet ends the search but still consumes the touch.
                    if (track == null)
                        return true;
                    int rating = track.onPress((int) motion.getX(index), (int) motion.getY(index),
                            (int) songTime);
                    // -2: the touch was not on this track
                    if (rating == -2) {
                        lane++;
                        continue;
                    }
                    // Only the first track that claims the touch is scored, and the loop breaks
                    // below.
                    if (rating > -1) {
                        int points = NoteTrack.noteInfo[rating][1];
                        // Ratings below 10 add their point value to accuracy. Rating 10 adds only
                        // 1.
                        if (rating < 10)
                            scoreData.accuracy += points;
                        else
                            scoreData.accuracy++;
                        scoreData.touchCount++;
                        hitSprites[lane].setVisible(true);
                        hitFlashes[lane].setVisible(false);
                        hitNote = noteSprites[rating];
                        hitNote.setVisible(true);
                        hitEffect.setVisible(true);
                        hitLabel.setVisible(true);
                        addScore(points * 150);
                        onTapResult(false, track.lane);
                    }
                    break;
                }

            } else
                handled = false;
        }
        return handled;
    }

    /***
     * Loads the common screen layout
     */
    @Override
    public boolean init(GL10 gl) {
        this.mGLContext = gl;
        // touchPad is used right after this call, so the layout must have set it by then.
        configLoader.loadScene("game_module/UI001/config.plist", this);
        fbos[0] = new Framebuffer();
        fbos[1] = new Framebuffer();
        if (!initFramebuffers())
            return false;
        Log.v("opengl", "initialize game layer");
        touchPad.setTouchable(true);
        touchPad.setTouchListener(new PauseClickListener(this));
        Message message = Message.obtain();
        message.what = 10002;
        uiHandler.handle(message);
        gameState = CGLGameLayer.STATUS_IDLE;
        if (scoreLabel != null)
            addScore(0);
        // The screen stays hidden until prepareMusic makes it visible.
        mVisible = false;
        return false;
    }

    /***
     * Starts playback
     */
    public void startPlaying(boolean animated) {
        Log.v("game", "play");
        // Playback starts in the preparing state and becomes drawing only in beginPlay.
        gameState = CGLGameLayer.STATUS_PREPARING;
        playButton.setVisible(true);
        // playCount is static and is cleared on every start.
        playCount = 0;
        engine.play();
    }

    /***
     * Initializes both framebuffers at screen size
     * @return success or not
     */
    protected boolean initFramebuffers() {
        if (!fbos[0].init(0, 0, BeatMasterSNSApp.mScreenWidth,
                BeatMasterSNSApp.mScreenHeight)) {
            Log.w("game", "init fbo  1 fail");
            return false;
        }
        if (!fbos[1].init(0, 0, BeatMasterSNSApp.mScreenWidth,
                BeatMasterSNSApp.mScreenHeight)) {
            Log.w("game", "init fbo 2 fail");
            return false;
        }
        return true;
    }

    /***
     * Releases the audio engine
     */
    @Override
    public boolean uninit(GL10 gl) {
        engine.destroy();
        return false;
    }

    /***
     * Renders the game screen
     */
    @Override
    public void draw(GL10 gl) {
        switch (gameState) {
            // The background needs the GL context, so prepareBackground only sets this state and
            // the framebuffers are filled here on the render thread. The state then becomes idle
            // and falls through, so nothing else is drawn this frame.
            case CGLGameLayer.STATUS_LOADING_MUSIC:
                loadBackground(gl, true);
                gameState = CGLGameLayer.STATUS_IDLE;
                // falls through
            case CGLGameLayer.STATUS_IDLE:
                return;
            default:
                break;
        }
        if (!mVisible)
            return;
        long now = System.currentTimeMillis();
        long deltaT = now - lastFrameTime;
        lastFrameTime = now;
        elapsedTime = engine.getPassedTime();
        MatrixState.setInitStack();
        activeFbo.draw(gl);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Source colors are added at full weight over the destination scaled by one minus source
        // alpha. This is premultiplied-alpha compositing.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        renderer.clear();
        // The drawing order sets the stacking order: background layers, the active layout, the
        // note tracks and queued renderer work, overlays, foreground layers, hit effects, labels,
        // and finally the pad.
        for (Sprite sprite : (ArrayList<Sprite>) backgroundLayers)
            sprite.draw(gl);
        for (Sprite sprite : (ArrayList<Sprite>) activeSprites)
            sprite.draw(gl);
        // Notes are drawn only after startTiming.
        if (timingActive) {
            for (NoteTrack track : tracks) {
                track.draw(gl, elapsedTime);
            }
        }
        renderer.draw(gl);
        if (gameOverlay != null)
            gameOverlay.draw(gl);
        for (Sprite sprite : (ArrayList<Sprite>) foregroundLayers)
            sprite.draw(gl);
        for (Sprite sprite : hitSprites) {
            if (sprite.visible)
                sprite.draw(gl);
        }
        for (Sprite sprite : hitFlashes) {
            if (sprite.visible)
                sprite.draw(gl);
        }
        hitEffect.draw(gl);
        hitLabel.draw(gl);
        if (hitNote != null)
            hitNote.draw(gl);
        if (comboSprite != null)
            comboSprite.draw(gl);
        playButton.draw(gl);
        touchPad.draw(gl);
        if (overlay != null)
            overlay.draw(gl);
        // Blending is turned off before the HUD, so the HUD sprites draw opaque.
        GLES20.glDisable(GLES20.GL_BLEND);
        hudBottom[0].draw(gl);
        MatrixState.pushMatrix();
        // move the progress sprite with the playback position
        MatrixState.transtate(elapsedTime * 2.0f * BeatMasterSNSApp.mRatio / tempo,
                0.0f, 0.0f);
        hudBottom[1].draw(gl);
        // restore the matrix
        MatrixState.popMatrix();
        if (scoreLabel != null)
            scoreLabel.draw(gl);
    }

    /***
     * Loads the music and hands its notes to the tracks
     */
    protected boolean loadMusic() {
        scoreData.reset();
        Log.v("game", "load music");
        String fileName = songInfo.mPath;
        engine.prepare(this.songInfo);
        CRythemTrack[] rythemTracks = engine.mTrackList.mRythemTrack;
        int i = 0;
        // Exactly four rhythm tracks are expected. Their note counts add up to noteCount, which
        // scoreData.reset() has cleared first.
        for (i = 0; i < 4; ++i) {
            scoreData.noteCount += rythemTracks[i].getCount();
            tracks[i].setNotes(rythemTracks[i]);
            tracks[i].setGame(this);
        }
        songInfo.mPath = fileName;
        engine.play();
        return true;
    }

    /***
     * Recreates the framebuffers and the background after the surface changed
     */
    @Override
    public void resume(GL10 gl) {
        // GL objects do not survive a surface change, so the framebuffers are recreated and the
        // background is re-rendered. The UI is not notified a second time.
        this.mGLContext = gl;
        initFramebuffers();
        if (songInfo != null)
            loadBackground(gl, false);
        renderer.clear();
    }

    /***
     * Resets the tracks, effects, touch pad and combo state
     */
    public boolean resetRhythmTracks() {
        Log.v("game", "reset rythem tracks");
        for (NoteTrack track : this.tracks)
            track.reset();
        for (TimedSequence seq : this.hitSprites)
            seq.setVisible(false);
        for (Sprite sprite : this.hitFlashes) {
            sprite.setVisible(false);
        }
        this.hitEffect.setVisible(false);
        this.hitLabel.setVisible(false);
        if (hitNote != null)
            hitNote.setVisible(false);
        this.touchPad.setTouchable(false);
        if (comboSprite != null)
            comboSprite = null;
        comboCount = 0;
        this.timeOffset = 0;
        this.comboMultiplier = 1;
        timingActive = false;
        idleFrames = 0;
        // The UI is told only when a game in progress is reset. The state then always becomes
        // stopped.
        if (gameState == CGLGameLayer.STATUS_DRAWING) {
            Message message = Message.obtain();
            message.what = 10001;
            uiHandler.handle(message);
        }
        gameState = CGLGameLayer.STATUS_STOPED;
        // More scored touches than notes means the counts are inconsistent, so it is logged as an
        // error.
        if (scoreData.noteCount < scoreData.touchCount)
            Log.e("game", "ball is number is less then touch count:"
                    + scoreData.noteCount + ":" + scoreData.touchCount);
        return true;
    }

    /***
     * Pause current background song
     */
    public boolean pausePlayback() {
        Log.v("game", "pause");
        gameState = CGLGameLayer.STATUS_PAUSE;
        // Uses the same lock on tracks as beginPlay, so pausing and resuming the tracks do not
        // interleave.
        synchronized (this.tracks) {
            for (NoteTrack track : tracks)
                track.setPaused(true);
        }
        engine.pause();
        playButton.setVisible(false);
        return true;
    }

    /***
     * Stops the music and resets the score
     */
    public void endGame() {
        gameState = CGLGameLayer.STATUS_REQUEST_STOP;
        engine.stop();
        // After this, getScoreData returns a cleared score.
        scoreData.reset();
    }

    /***
     * the score of the current game
     */
    public ScoreRank getScoreData() {
        return scoreData;
    }

    public int getGameState() {
        return gameState;
    }

    /***
     * Set game ready
     */
    public void beginPlay() {
        Log.v("game", "beginPlay");
        playButton.reset();
        synchronized (tracks) {
            for (NoteTrack track : tracks)
                track.setPaused(false);
        }
        engine.play();
        touchPad.setTouchable(true);
        gameState = CGLGameLayer.STATUS_DRAWING;
    }

    public boolean checkEnded() {
        // Sends the message on every call while the engine is stopped. The return value is always
        // false.
        if (engine.isStoped()) {
            Message message = Message.obtain();
            message.what = 10004;
            uiHandler.handle(message);
        }
        return false;
    }
}
