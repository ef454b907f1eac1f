/*
 * Plays a sequence of actions on one sprite as a small state machine that is stepped twice per
 * frame. Sprite.draw calls beforeDraw, which waits out the delay and then updates the current
 * action, and afterDraw, which lets the current action end its per-frame work with onEnd. When the
 * last action reports over, the player restarts if it loops forever or has loops left; otherwise
 * it hides the sprite if asked, notifies the listener and stays finished. The actions Vector is
 * locked while actions are stepped, restarted, retextured or rebound.
 */
package com.dornetia.beatmastersns.screen.game;

import android.util.Log;
import java.util.Iterator;
import java.util.Vector;
import com.dornetia.beatmastersns.screen.glView.CGLAnimationPlayer;
import com.dornetia.beatmastersns.screen.glView.CGameAnimation;

public class AnimationPlayer implements AnimationEvent {
    /**
     * Sprite set by bindSprite; it is hidden at the end when hideOnEnd is set.
     */
    protected Sprite sprite;
    //default false
    protected boolean loopForever;
    //delay to start animate
    protected int delay;
    //start time
    protected long startTime;
    //list of animations
    protected Vector actions;
    //animation index
    protected int index;
    /**
     * Remaining plays, decremented each time the last action ends: setLoopCount(3) plays three
     * times, and an unset count of 0 without loopForever still plays once.
     */
    protected int loopCount;
    // 0 idle, 3 just started, 1 running, 4 over, 2 finished
    protected int state;
    protected boolean hideOnEnd;
    AnimationListener listener;
    protected boolean debug=false;
    protected boolean reversed;
    /**
     * Copies the configuration of another player but builds new runners from its AnimationInfo
     * objects through addAnimation, so progress is not shared; hideOnEnd stays false and no sprite
     * is bound until bindSprite.
     */
    public AnimationPlayer(AnimationPlayer another) {
        loopForever =false;
        delay = 0;
        startTime = 0;
        actions = new Vector();
        index = 0;
        hideOnEnd = false;
        Iterator iterator = another.actions.iterator();
        while(iterator.hasNext()) {
            ActionRunner element = (ActionRunner) iterator
                    .next();
            addAnimation(element.getAnimation());
        }
        delay = another.delay;
        loopCount = another.loopCount;
        reversed = another.reversed;
        loopForever = another.loopForever;
        listener = another.listener;

    }
    public AnimationPlayer() {
        loopForever =false;
        delay = 0;
        startTime = 0;
        actions = new Vector();
        index = 0;
        hideOnEnd = false;
    }
    // runs again only when moving on to the next action while playing forward
    private void update(boolean beforeDraw)//update status,
    {
        while(true)
        {
            long current = System.currentTimeMillis();
            // Vector.get throws on an empty list, so at least one action must be added before the
            // player is drawn.
            ActionRunner action = (ActionRunner) actions.get(index);
            if (action == null)
                break;
            switch (state)
            {
                // startTime is taken on the first call after a restart, and the delay counts from
                // there; only beforeDraw may leave idle, so the first action is begun before its
                // first update.
                case CGameAnimation.GL_STATUS_IDLE:
                    if (startTime == 0)
                        startTime = current;
                    if (beforeDraw && current - startTime >= delay) {
                        state = CGameAnimation.GL_STATUS_PRE_RUNNING;
                        index = 0;
                        action = (ActionRunner) actions.get(index);
                        action.begin();
                        action.setState(CGLAnimationPlayer.GL_ANIMATION_PLAYING);
                    }
                    break;
                // beforeDraw advances the action with onUpdate and afterDraw calls onEnd, so each
                // update is paired with its end within one draw.
                case CGameAnimation.GL_STATUS_RUNNING:
                    synchronized(actions) {
                        if (beforeDraw) {
                            action.onUpdate(current);
                        } else {
                            action.onEnd(current);
                        }

                        int currentActionState = action.getState();

                        if (currentActionState == CGLAnimationPlayer.GL_ANIMATION_OVER) {
                            // Only the last action decides whether the whole sequence loops or
                            // finishes; earlier actions just hand over to the next one.
                            if (index == actions.size() - 1) {
                                if (loopForever == true) {
                                    restart();
                                    break;
                                }
                                loopCount--;
                                if (0 < loopCount) {
                                    if (debug)
                                        Log.v("game", "animation left " + loopCount + " times");
                                    restart();
                                    break;
                                }
                                if (debug)
                                    Log.v("game", "animation is over");
                                state = CGameAnimation.GL_STATUS_PRE_FINISHED;
                                break;
                            }

                            // The next action is begun here so its timer starts now; in beforeDraw
                            // it also gets its first update in this same frame.
                            index++;
                            action = (ActionRunner) actions.get(index);

                            if (action != null) {
                                action.begin();
                                if (beforeDraw) {
                                    continue;
                                }
                            }
                        }

                        break;
                    }
                case CGameAnimation.GL_STATUS_FINISHED:
                    break;
                // Set when the first action begins in beforeDraw; the afterDraw of that same frame
                // moves to RUNNING without calling onEnd, so the first onUpdate comes on the next
                // frame.
                case CGameAnimation.GL_STATUS_PRE_RUNNING:
                    state = CGameAnimation.GL_STATUS_RUNNING;
                    break;
                // The listener is told once per completed run, since FINISHED ignores further
                // calls until restart.
                case CGameAnimation.GL_STATUS_PRE_FINISHED:
                    if(hideOnEnd)
                    {
                        if (debug)
                            Log.v("game","set sprite invisiable:"+
                                    sprite.texture.name);
                        sprite.setVisible(false);
                    }
                    if (listener != null) {

                        listener.onAnimationEnd(this);
                    }
                    state = CGameAnimation.GL_STATUS_FINISHED;
                    break;
                default:
                    break;
            }
            break;
        }
    }

    public void beforeDraw() {
        update(true);
    }
    public void afterDraw() {
        update(false);
    }
    /**
     * Begins every action again and returns to idle with startTime cleared, so the delay is
     * measured anew from the next update.
     */
    public void restart() {
        synchronized(actions) {
            Iterator it= actions.iterator();
            while(it.hasNext()) {
                ActionRunner action = (ActionRunner) it.next();
                action.begin();
            }
            state = CGameAnimation.GL_STATUS_IDLE;
            startTime = 0;
            index=0;
        }
    }
    /**
     * A count of 0 means play forever; loopForever is not cleared here, so a later nonzero count
     * does not undo it.
     */
    public void setLoopCount(int count) {
        loopCount = count;
        if (loopCount==0) {
            loopForever = true;
        }
    }
    public void applyTexture(TextureFrame frame) {
        synchronized(actions) {
            Iterator it= actions.iterator();
            while(it.hasNext()) {
                ActionRunner action = (ActionRunner) it.next();
                action.applyTexture(frame);
            }
        }
    }
    /**
     * Types that ActionRunner.create cannot wrap come back null and are not added.
     */
    public void addAnimation(AnimationInfo animation) {
        ActionRunner action = ActionRunner.create(animation);
        if (action != null) {
            action.setState(CGLAnimationPlayer.GL_ANIMATION_IDLE);
            actions.add(action);
        }
    }
    public void setListener(boolean hideIfOver,AnimationListener listener) {
        hideOnEnd=hideIfOver;
        this.listener =  listener;
    }
    /**
     * Rebinding puts the player back to idle but leaves index and startTime as they are;
     * Sprite.addAnimation calls restart right after to reset them.
     */
    public boolean bindSprite(Sprite s) {
        synchronized(actions) {
            Iterator it= actions.iterator();
            while (it.hasNext()) {
                ActionRunner action = (ActionRunner)it.next();
                action.bindSprite(s);
            }
        }
        state = CGameAnimation.GL_STATUS_IDLE;
        sprite = s;
        return true;
    }
}
