/*
 * Holds one cached value with its insertion time and lifetime in seconds.
 */
package com.dornetia.beatmastersns.service;

public class CCacheItem {

	public long mBufferTime; // 添加时间以秒为单位
	public Object mData; // 缓冲数据
	public long mMissionID;
	public long mExistTime; // 缓存时间
}
