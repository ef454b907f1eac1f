/*
 * Static matrix state for the GL scene: one projection matrix, one camera matrix, and a current
 * model matrix with a stack for saving and restoring it. Transforms act on the current matrix in
 * place. getFinalMatrix combines all three for the draw calls, so pushes and pops must pair up
 * around each transformed piece of drawing.
 */
package com.dornetia.beatmastersns.screen.glView;

import android.opengl.Matrix;

import java.util.Stack;

/**
 * The matrix stack of the GL scene: projection, camera and the current model matrix with push/pop.
 */
public class MatrixState
{
	private static float[] mProjMatrix = new float[16];
	private static float[] mVMatrix = new float[16];
	private static float[] mCurrMatrix = new float[16];
	private static Stack<float[]> mStack = new Stack<float[]>();

	public static void setInitStack()
	{
		// This resets only the current matrix to identity. Saved entries on the stack stay.
		mCurrMatrix = new float[16];
		Matrix.setIdentityM(mCurrMatrix, 0);
	}

	public static void pushMatrix()
	{
		// A clone is pushed, so later transforms do not change the saved copy.
		mStack.push(mCurrMatrix.clone());
	}

	public static void popMatrix()
	{
		// Popping an empty stack throws EmptyStackException, so each pop needs an earlier push.
		mCurrMatrix = mStack.pop();
	}

	public static void transtate(float _x, float _y, float _z)
	{
		// Matrix.translateM multiplies on the right, so each new transform applies in the model's
		// local frame after the earlier ones.
		Matrix.translateM(mCurrMatrix, 0, _x, _y, _z);
	}

	public static void rotate(float _angle, float _x, float _y, float _z)
	{
		Matrix.rotateM(mCurrMatrix, 0, _angle, _x, _y, _z);
	}

	public static void scale(float _x, float _y, float _z)
	{
		Matrix.scaleM(mCurrMatrix, 0, _x, _y, _z);
	}

	public static void setCamera(float _cx, float _cy, float _cz, float _tx, float _ty, float _tz,
			float _upx, float _upy, float _upz)
	{
		Matrix.setLookAtM(mVMatrix, 0, _cx, _cy, _cz, _tx, _ty, _tz, _upx, _upy, _upz);
	}

	public static void setProjectOrtho(float _left, float _right, float _bottom, float _top, float _near, float _far)
	{
		Matrix.orthoM(mProjMatrix, 0, _left, _right, _bottom, _top, _near, _far);
	}

	public static float[] getFinalMatrix()
	{
		float[] mv = new float[16];
		float[] mvp = new float[16];
		// The result is projection × view × model. Fresh arrays are returned on each call, so a
		// caller can keep the result.
		Matrix.multiplyMM(mv, 0, mVMatrix, 0, mCurrMatrix, 0);
		Matrix.multiplyMM(mvp, 0, mProjMatrix, 0, mv, 0);
		return mvp;
	}

	public static float[] getMMatrix()
	{
		// Returns the live array, so writing to it changes the current matrix.
		return mCurrMatrix;
	}
}
