/*
 * Holds the current content group and drives its lifecycle hooks. push destroys and discards
 * whatever is held before starting the new group, and pop destroys the top.
 */
package com.dornetia.beatmastersns.util;

import com.dornetia.beatmastersns.screen.CBaseContentGroup;

import java.util.Stack;

public class ContentStack {
	private Stack<CBaseContentGroup> mContentStack = new Stack<CBaseContentGroup>();

	public void push(CBaseContentGroup _content) {
		if (!mContentStack.isEmpty()) {

			mContentStack.firstElement().onDestory();
		}
		mContentStack.clear();
		_content.onStart();
		mContentStack.push(_content);

	}

	public void pop() {

		if (!mContentStack.isEmpty()) {
			CBaseContentGroup content = mContentStack.pop();
			content.onDestory();
		}

		if (!mContentStack.isEmpty()) {
			CBaseContentGroup content = mContentStack.firstElement();
			content.onRestart();
		}
	}

	public CBaseContentGroup getCurrentContent() {
		 // Stack.firstElement throws NoSuchElementException when empty.
		 return mContentStack.firstElement();
	}

}
