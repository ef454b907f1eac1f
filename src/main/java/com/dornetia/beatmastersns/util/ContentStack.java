package com.dornetia.beatmastersns.util;

import com.dornetia.beatmastersns.screen.CBaseContentGroup;

import java.util.Stack;

public class ContentStack {
	private Stack<CBaseContentGroup> mContentStack = new Stack<CBaseContentGroup>();

	public void push(CBaseContentGroup mCBaseContentGroup) {
		if (!mContentStack.isEmpty()) {

			mContentStack.firstElement().onDestory();
		}
		mContentStack.clear();
		mCBaseContentGroup.onStart();
		mContentStack.push(mCBaseContentGroup);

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
		 return mContentStack.firstElement();
	}

}
