/*
 * Kinds of mission; the processor factory handles HTTP and FILE only.
 */
package com.dornetia.beatmastersns.asyncmission;

public enum EMissionType{
			MISSION_HTTP,
			MISSION_SQLITE,
			MISSION_FILE
		}
