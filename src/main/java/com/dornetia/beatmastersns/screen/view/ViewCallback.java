/*
 * Three callbacks for a selection view: open, select an index, close.
 */
package com.dornetia.beatmastersns.screen.view;

/**
 * 界面选择回调
 * 
 */
public interface ViewCallback {
	public void onOpen();

	public void onSelect(int index);

	public void onClose();
}
