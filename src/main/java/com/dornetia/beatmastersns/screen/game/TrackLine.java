/*
 * Holds one straight track line in GL world coordinates, parsed from layout-pixel text, together
 * with its slope, intercept, angle in degrees and the sine of that angle.
 */
package com.dornetia.beatmastersns.screen.game;

import com.dornetia.beatmastersns.screen.glView.CGLBaseLayer;

public class TrackLine {
	
	/**
	 * Used only to read the static layout scale.
	 */
	final SceneLoader scene;
	
	protected float slope;
	protected float intercept;
	protected float x1;
	protected float y1;
	protected float x2;
	protected float y2;
	protected float sine;
	protected float angle;
	
	protected TrackLine(SceneLoader scene){
		this.scene = scene;
	}
	
	// Parses a line written as "x1,y1:x2,y2" in layout pixels.
	public boolean parseLine(String line,float offsetX){
		// Returns false, leaving the fields unchanged, unless the text has exactly two
		// colon-separated points of two comma-separated integers each.
		boolean ret = false;
		String[] nums = line.split(":");
		if (nums.length == 2) {
			String[] pos1 = nums[0].split(",");
			String[] pos2 = nums[1].split(",");
			if (pos1.length == 2 && pos2.length == 2) {
				x1 = CGLBaseLayer
						.convertToGLWorld(Integer.parseInt(pos1[0]) * scene.scale - offsetX, true);
				y1 = CGLBaseLayer.convertToGLWorld(Integer.parseInt(pos1[1]) * scene.scale,
						false);
				x2 = CGLBaseLayer
						.convertToGLWorld(Integer.parseInt(pos2[0]) * scene.scale - offsetX, true);
				y2 = CGLBaseLayer.convertToGLWorld(Integer.parseInt(pos2[1]) * scene.scale,
						false);
				// Under float division, equal x values give an infinite or NaN slope.
				slope = (y1 - y2) / (x1 - x2);
				intercept = y2 - slope * x2;
				// The angle in degrees is folded into the range 0 to 180, so a slope of -1 gives
				// -45, which becomes 135.
				angle = (float) (Math.atan((double) slope) * 180.0 / Math.PI);
				if (angle < 0)
					angle += 180;
				// The sine uses the absolute angle, so slopes of 1 and -1 both give about 0.707.
				sine = (float) Math.sin(Math.abs(Math.atan((double) slope)));
				ret = true;
			}
		}
		return ret;
	}
}
