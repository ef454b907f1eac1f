/*
 * Contract for passing android Message objects between components, with two mission result codes.
 */
package com.dornetia.beatmastersns.screen;

import android.os.Message;

/**
 *消息传递的接口
 */
public interface IMessageHandler
{
	public static final int		MISSION_FAIL		= 0;
	public static final int		MISSION_SUCCESS		= 1;
	/**
	 * 传递Message
	 * @param _msg
	 */
	void sendMessage( Message _msg );
}
