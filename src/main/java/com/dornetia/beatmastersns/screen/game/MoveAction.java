/*
 * Describes a straight move from a start point to an end point. The constructor tags it with the
 * sprite-move type, and the duration comes from the base class.
 */
package com.dornetia.beatmastersns.screen.game;

import com.dornetia.beatmastersns.screen.glView.CGLAnimationInfo;

public class MoveAction extends AnimationInfo {
	protected float startX;
	protected float startY; 
	protected float endX;
	protected float endY;
	
	public MoveAction(){
		type = CGLAnimationInfo.SPRITE_ANIMATION_MOVE;
	}
	
	public void setStart(float startX,float startY){
		this.startX = startX;
		this.startY = startY;
	}
	
	public void setEnd(float endX,float endY){
		this.endX = endX;
		this.endY = endY;
	}
}
