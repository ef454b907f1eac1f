/*
 * Holds the start and end zoom factors of a zoom animation and tags its type as
 * SPRITE_ANIMATION_ZOOM for player creation.
 */
package com.dornetia.beatmastersns.screen.glView;

/**
 * 缩放动画的描述类，记录起始和目标缩放比例。
 */
public class CGLZoomAnimationInfo extends CGLAnimationInfo
{
   protected float mSrcZoom;
   protected float mDstZoom;

   protected CGLZoomAnimationInfo()
   {
      this.mAnimationType = SPRITE_ANIMATION_ZOOM;
   }

   protected void setSrcZoom(float _zoom)
   {
      this.mSrcZoom = _zoom;
   }

   protected void setDstZoom(float _zoom)
   {
      this.mDstZoom = _zoom;
   }
}
