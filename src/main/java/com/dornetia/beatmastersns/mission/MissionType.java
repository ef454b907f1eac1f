/*
 * Names the kinds of mission that MissionHandler.createHandler switches on; only the HTTP and file
 * types get a handler there.
 */
package com.dornetia.beatmastersns.mission;

public enum MissionType {
    MISSION_HTTP, MISSION_SQLITE, MISSION_FILE
}
