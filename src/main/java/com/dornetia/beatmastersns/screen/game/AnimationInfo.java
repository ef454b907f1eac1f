/*
 * Builds an animation description from a plist Dict, chosen by its "type" string: "frame" gives a
 * HitAnimation filled with cached texture frames, "fade" gives a FadeOutAction with start and end
 * alpha, and "moving" gives a MoveAction whose endpoints are mapped into GL world coordinates. Any
 * other type, or a missing type, gives null. AnimationPlayer.addAnimation wraps the result through
 * ActionRunner.create, and the runner then drives it using the duration stored here.
 */
package com.dornetia.beatmastersns.screen.game;

import android.util.Log;
import com.dornetia.beatmastersns.screen.glView.CGLBaseLayer;
import com.dornetia.beatmastersns.screen.glView.CGLBaseTexture;
import com.longevitysoft.android.xml.plist.domain.Dict;

public class AnimationInfo extends CGLBaseTexture
{
    /**
     * Length of the animation; runners such as AtlasSpriteZoom compare elapsed milliseconds
     * against it.
     */
    protected int duration;
    protected int type;
    protected int width;
    protected int height;
    public static AnimationInfo create(String animationName, Dict ani, boolean bPixel)
    {
        if (ani==null)
        {
            return null;
        }
        String type = ani.getConfiguration("type").getValue();
        if (type==null) {
            return null;
        }
        AnimationInfo result = null;
        if (type.compareTo("frame")==0) {
            TextureCache cache =TextureCache.getInstance();
            String fileNameMask = ani.getConfiguration("format").getValue();
            int nFrameCount = ani.getConfigurationInteger("count").getValue();
            String order = ani.getConfiguration("order").getValue();
            if (fileNameMask==null||order==null) {
                return result;
            }
            HitAnimation animation = new HitAnimation();
            animation.width = ani.getConfigurationInteger("width").getValue();
            animation.height = ani.getConfigurationInteger("height").getValue();
            animation.duration = ani.getConfigurationInteger("duration").getValue();
            // Frames are numbered from 1, and each number is substituted into the "format" mask,
            // so count 3 with mask "hit%d.png" gives hit1.png, hit2.png and hit3.png; a count of 0
            // leaves the animation with no frames.
            for (int i =1;i<=nFrameCount;i++) {
                String file = String.format(fileNameMask,i);
                TextureFrame texture = cache.getFrame(file);
                // One missing frame aborts the whole animation: result is still null here, so a
                // partly filled HitAnimation is never returned.
                if (texture == null) {
                    return result;
                }
                animation.addFrame(texture);
            }
            animation.setOrder(order);
            // The sub range keys are read inside the try, so a failure there is only printed and
            // the frame animation is still returned.
            try {
                animation.setSubRange(ani.getConfigurationInteger("sub_start_order").getValue(),ani.getConfigurationInteger("sub_end_order").getValue());
            } catch (Exception re) {
                re.printStackTrace();
            }
            result = animation;
        } else if(type.compareTo("fade")==0) {
            FadeOutAction fadeAction = new FadeOutAction();
            result = fadeAction;
            int time = ani.getConfigurationInteger("duration").getValue();
            String fade = ani.getConfiguration("start").getValue();
            // Start and end alpha are stored as strings, so they are parsed here; a non-numeric
            // value throws NumberFormatException out of create.
            float fadeStart = Float.parseFloat(fade);
            fade = ani.getConfiguration("end").getValue();
            float fadeEnd = Float.parseFloat(fade);
            fadeAction.setDuration(time);
            fadeAction.setStartAlpha(fadeStart);
            fadeAction.setEndAlpha(fadeEnd);
        } else if(type.compareTo("moving")==0) {
            MoveAction moveAction = new MoveAction();
            result = moveAction;
            String start = ani.getConfiguration("start").getValue();
            String end = ani.getConfiguration("end").getValue();
            // Each point is an "x,y" string, and only the first two comma-separated parts are
            // used.
            String pStart[] = start.split(",");
            String pEnd[] = end.split(",");
            int time = ani.getConfigurationInteger("duration").getValue();
            float fStartX = Float.parseFloat(pStart[0]);
            float fStartY = Float.parseFloat(pStart[1]);
            float fEndX = Float.parseFloat(pEnd[0]);
            float fEndY = Float.parseFloat(pEnd[1]);
            // X is scaled by SceneLoader.baseScale and shifted by offsetX before conversion, while
            // Y is only scaled; for "10,20" with baseScale 2 and offsetX 5, x becomes 15 and y
            // becomes 40 before convertToGLWorld.
            fStartX = CGLBaseLayer.convertToGLWorld(fStartX * SceneLoader.baseScale
                    - SceneLoader.offsetX,true);
            fEndX = CGLBaseLayer.convertToGLWorld(fEndX * SceneLoader.baseScale
                    - SceneLoader.offsetX, true);
            fStartY = CGLBaseLayer.convertToGLWorld(fStartY * SceneLoader.baseScale,false);
            fEndY = CGLBaseLayer.convertToGLWorld(fEndY * SceneLoader.baseScale,false);
            moveAction.setStart(fStartX,fStartY);
            moveAction.setEnd(fEndX,fEndY);
            moveAction.setDuration(time);
        } else {
            // Unsupported types are logged and fall through to return null.
            Log.w("scene",
                    "only frame animation support this time");
        }
        return result;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }

}
