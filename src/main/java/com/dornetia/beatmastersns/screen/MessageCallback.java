/*
 * Single-method callback through which a caller hands on an Android Message.
 */
package com.dornetia.beatmastersns.screen;

import android.os.Message;

public interface MessageCallback
{
	void handle(Message msg);
}
