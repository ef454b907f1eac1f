package com.dornetia.beatmastersns.common;

//网络状态枚举
public enum ENetworkStatus {
	/**
	 * Declaration order fixes the ordinals 0, 1 and 2.
	 */
	NETWORK_STATUS_NONE, /*无网络*/
	NETWORK_STATUS_WIFI, /*WIFI联网*/ 
	NETWORK_STATUS_MOBILE/*GPRS联网*/
}
