/*
 * A sprite subclass with four protected sprite fields; the constructor only forwards the resource
 * path to CGameSprite.
 */
package com.dornetia.beatmastersns.screen.glView;

import com.dornetia.beatmastersns.common.CFileResource;

/**
 * 用于显示用户得分信息的 view 类，
 * 里面封装了显示这些信息所用的 sprite。
 */

public class CGLUserScore extends CGameSprite
{
	
	protected CGameSprite mAvatar;
	protected CGameSprite mUserName;
	protected CGameSprite mScore;
	protected CGameSprite mHighlightAnimation;
	
	public CGLUserScore(CFileResource _path)
	{
		super(_path);
	}
	
}
