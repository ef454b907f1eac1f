/*
 * Lists the three states a mission can be in: in progress, failed, or finished successfully.
 */
package com.dornetia.beatmastersns.mission;

public enum MissionState {
    MISSION_PROGRESS, MISSION_FAIL, MISSION_OK
}
