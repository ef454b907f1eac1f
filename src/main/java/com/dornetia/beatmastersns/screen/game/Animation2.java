package com.dornetia.beatmastersns.screen.game;

public class Animation2 extends BaseObject
{
    protected int style;
    protected int type;
    protected int width;
    protected int height;
    public static Animation2 create(String animationName, com.b.a.b.a.a.d ani, boolean bPixel)
    {
        if (ani==null)
        {
            return null;
        }
        String temp=null;
        temp = ani.b("type").a();
        if (temp==null) {
            return null;
        }
        Animation2 result = null;
        if (temp.compareTo("frame")==0) {
            TextureCache pc =TextureCache.getInstance();
            String fileNameMask = ani.b("format").a();
            int nFrameCount = ani.c("count").a();
            String order = ani.b("order").a();
            if (fileNameMask==null||order==null) {
                return result;
            }
            HitAnimation animation = new HitAnimation();
            animation.width = ani.c("width").a();
            animation.height = ani.c("height").a();
            animation.style = ani.c("duration").a();
            for (int i =1;i<=nFrameCount;i++) {
                String file = String.format(fileNameMask,i);
                TextureFrame texture = pc.getTexture(file);
                if (texture == null) {
                    return result;
                }
                animation.addFrame(texture);
            }
            animation.setOrder(order);
            try {
                animation.setSubRange(ani.c("sub_start_order").a(),ani.c("sub_end_order").a());
            } catch (Exception re) {
                re.printStackTrace();
            }
            result = animation;
        } else if(temp.compareTo("fade")==0) {
            FadeOutAction fadeAction = new FadeOutAction();
            result = fadeAction;
            int time = ani.c("duration").a();
            String fade = ani.b("start").a();
            float fadeStart = Float.parseFloat(fade);
            fade = ani.b("end").a();
            float fadeEnd = Float.parseFloat(fade);
            fadeAction.setStyle(time);
            fadeAction.setStartAlpha(fadeStart);
            fadeAction.setEndAlpha(fadeEnd);
        } else if(temp.compareTo("moving")==0) {
            MoveAction moveAction = new MoveAction();
            result = moveAction;
            String start = ani.b("start").a();
            String end = ani.b("end").a();
            String pStart[] = start.split(",");
            String pEnd[] = end.split(",");
            int time = ani.c("duration").a();
            float fStartX = Float.parseFloat(pStart[0]);
            float fStartY = Float.parseFloat(pStart[1]);
            float fEndX = Float.parseFloat(pEnd[0]);
            float fEndY = Float.parseFloat(pEnd[1]);
            fStartX = CoordConverter.toGl(fStartX * SceneLoader.baseScale
                    - SceneLoader.offsetX,true);
            fEndX = CoordConverter.toGl(fEndX * SceneLoader.baseScale
                    - SceneLoader.offsetX, true);
            fStartY = CoordConverter.toGl(fStartY * SceneLoader.baseScale,false);
            fEndY = CoordConverter.toGl(fEndY * SceneLoader.baseScale,false);
            moveAction.setStart(fStartX,fStartY);
            moveAction.setEnd(fEndX,fEndY);
            moveAction.setStyle(time);
        } else {
            android.a.a_2.a("scene",
                    "only frame animation support this time");
        }
        return result;
    }
    public void setStyle(int style) {
        this.style = style;
    }

}
