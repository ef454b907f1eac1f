/*
 * Plays a MoveAction on a bound sprite. bindSprite saves the sprite's own position buffer and
 * builds a quad of the sprite's size centred on the origin. While the move runs, onUpdate swaps in
 * that quad and pushes a translated matrix, and onEnd pops it again; both check the same state, so
 * they must run as a pair each frame.
 */
package com.dornetia.beatmastersns.screen.game;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import com.dornetia.beatmastersns.screen.glView.CGLBaseLayer;
import com.dornetia.beatmastersns.screen.glView.MatrixState;
import com.dornetia.beatmastersns.screen.glView.CGLAnimationPlayer;

public class MoveActionRunner extends ActionRunner {
	protected float offsetX;
	protected float offsetY;
	protected FloatBuffer vertices,texCoords; 
	private MoveAction move = null;

	/**
	 * The animation passed in must be a MoveAction, or this cast throws ClassCastException.
	 */
	protected MoveActionRunner(AnimationInfo anim){
		move = (MoveAction)anim;
	}

	@Override
	public void begin(){
		startTime = System.currentTimeMillis();
		if(sprite!=null && texCoords!=null)
			sprite.positionBuffer = texCoords;
	}
	
	@Override
	public void onUpdate(long nowTime){ 
		// Milliseconds since begin; once this reaches the duration, the sprite gets its saved
		// buffer back and no matrix is pushed.
		int elapsed = (int) (nowTime - startTime);
		
		//begin move
		if(elapsed < move.duration){
			state = CGLAnimationPlayer.GL_ANIMATION_PLAYING;
			sprite.positionBuffer = vertices;
		}else{
			state = CGLAnimationPlayer.GL_ANIMATION_OVER;
			sprite.positionBuffer = texCoords;
		}
		switch(state){
		case CGLAnimationPlayer.GL_ANIMATION_PLAYING:
		{
			// Linear interpolation: for a 500 ms move from y 0 to y 0.2, an elapsed time of 250
			// gives per 0.5 and y 0.1.
			float per=(float)elapsed/move.duration;
			float x = move.startX+(move.endX-move.startX)*per;
			float y = move.startY+per*(move.endY-move.startY);
			MatrixState.pushMatrix();
			MatrixState.transtate(x+offsetX,y-offsetY,1.f);
			break;
		}
		}
	}

	@Override
	public void applyTexture(TextureFrame frame){
		
	}
	
	@Override
	public void bindSprite(Sprite sprite){
		super.bindSprite(sprite);
		// Half the texture offset, scaled to screen pixels and converted to GL lengths, shifts the
		// translation applied in onUpdate.
		offsetX = CGLBaseLayer.convertToGLWorldLength(sprite.texture.offsetX *SceneLoader.baseScale/ 2.0f, true);
		offsetY = CGLBaseLayer.convertToGLWorldLength(sprite.texture.offsetY *SceneLoader.baseScale/ 2.0f, false);
		// Holds the sprite's original position buffer so that begin and the end of the move can
		// restore it.
		texCoords = sprite.positionBuffer;
		float w2 = (sprite.width/2.0f);
		float h2 = (sprite.height/2.0f);
		final float v[] =
        {
                /* Position */
        	        -w2,h2, //top left 
        			-w2,-h2,//bottom left 
        			w2,h2,//top right
                   w2,-h2,//bottom right 
        };
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(v.length * 4); 
		byteBuffer.order(ByteOrder.nativeOrder());
		vertices = byteBuffer.asFloatBuffer();
		vertices.put(v);
		((Buffer) vertices).position(0);
	}
	
	@Override
	public void onEnd(long nowTime){
		switch(state){
		case CGLAnimationPlayer.GL_ANIMATION_PLAYING:{
			// Balances the pushMatrix from onUpdate, which happens only in the playing state.
			MatrixState.popMatrix();
			break;
		}
		default:
		}
	}
	@Override
	public AnimationInfo getAnimation(){
		return move;
	}
}
