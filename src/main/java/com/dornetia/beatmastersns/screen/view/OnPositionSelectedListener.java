/*
 * Callback contract for reporting a newly selected list position.
 */
package com.dornetia.beatmastersns.screen.view;

interface OnPositionSelectedListener {

	public void onSelect(int position);
}
