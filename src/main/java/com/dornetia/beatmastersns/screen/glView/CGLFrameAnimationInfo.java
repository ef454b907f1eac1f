package com.dornetia.beatmastersns.screen.glView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A frame animation: its frames, the order they are shown in (frame numbers from 1, comma separated, in the
 * plist), the sub-loop of that order kept while a note is held, and a quad per frame for the sprite showing it.
 */
public class CGLFrameAnimationInfo extends CGLAnimationInfo
{
	protected List<CGLTextureInfo> mFrameList = new ArrayList<CGLTextureInfo>();
	protected List<Integer> mOrder = new ArrayList<Integer>();
	protected List<FloatBuffer> mVertexList = new ArrayList<FloatBuffer>();
	protected int mStartOrderIndex;
	protected int mEndOrderIndex;
	protected int mDefaultIndex = 0;
	protected int mRows = 1;
	protected int mCols = 1;

	public CGLFrameAnimationInfo()
	{
		mAnimationType = SPRITE_ANIMATION_FRAME;
	}

	public void addFame(CGLTextureInfo _frame)
	{
		mFrameList.add(_frame);
	}

	/** Cuts a sheet frame into _rows x _cols frames, row by row. */
	public void addFrame(CGLTextureInfo _sheet, int _rows, int _cols)
	{
		mRows = _rows;
		mCols = _cols;
		FloatBuffer t = _sheet.mTexCord; // top left, bottom left, top right, bottom right
		for (int r = 0; r < _rows; r++)
		{
			for (int c = 0; c < _cols; c++)
			{
				float[] coords = new float[8];
				for (int corner = 0; corner < 4; corner++)
				{
					float s = (float) (c + corner / 2) / _cols;
					float v = (float) (r + corner % 2) / _rows;
					coords[corner * 2] = t.get(0) + (t.get(4) - t.get(0)) * s + (t.get(2) - t.get(0)) * v;
					coords[corner * 2 + 1] = t.get(1) + (t.get(5) - t.get(1)) * s + (t.get(3) - t.get(1)) * v;
				}
				FloatBuffer buf = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
				buf.put(coords).position(0);
				mFrameList.add(new CGLTextureInfo(_sheet.mName, buf, _sheet.mTextureID));
			}
		}
		mWidth = _sheet.mOriWidth / _cols;
		mHeight = _sheet.mOriHeight / _rows;
	}

	/** A null order shows the frames one after the other. */
	public void setOrder(String _order)
	{
		mOrder.clear();
		if (_order == null)
		{
			for (int i = 0; i < mFrameList.size(); i++)
			{
				mOrder.add(i);
			}
			return;
		}
		for (String frame : _order.split(","))
		{
			mOrder.add(Integer.parseInt(frame.trim()) - 1);
		}
	}

	public void setSubOrder(int _start, int _end)
	{
		mStartOrderIndex = _start;
		mEndOrderIndex = _end;
	}

	/** Every frame is shown on the sprite's own quad. */
	public void updateVertex(CGameSprite _sprite)
	{
		mVertexList.clear();
		for (int i = 0; i < mFrameList.size(); i++)
		{
			mVertexList.add(_sprite.mVertex);
		}
	}
}
