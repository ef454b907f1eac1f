package com.dornetia.beatmastersns.screen.game;

public class MoveAction extends AnimationInfo {
	protected float startX;
	protected float startY; 
	protected float endX;
	protected float endY;
	
	public MoveAction(){
		type = 2;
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
