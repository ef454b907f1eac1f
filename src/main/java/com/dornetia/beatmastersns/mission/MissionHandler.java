/*
 * Chooses and builds the processor that runs a mission by its type; subclasses implement execute,
 * returning true on success, and share the StorageDirs singleton through config.
 */
package com.dornetia.beatmastersns.mission;

import com.dornetia.beatmastersns.util.StorageDirs;

public abstract class MissionHandler {

    protected StorageDirs config = StorageDirs.getInstance();

    public abstract boolean execute(Mission mission);

    public static MissionHandler createHandler(Mission mission) {

        MissionHandler handler = null;
        switch (mission.getType()) {
        case MISSION_HTTP:
            handler = new HttpMissionProcessor();
            break;
        case MISSION_FILE:
            handler = new FileMissionProcessor();
            break;
        // SQLite missions and any unlisted type yield null, so callers must check the result
        // before calling execute.
        case MISSION_SQLITE:
        default:
            handler = null;
        }

        return handler;
    }
}
