/*
 * Tracks a batch of missions plus the groups it waits on, and notifies its listeners once all of
 * them are done. onMissionDone moves a mission from pending to finished and counts any result
 * other than OK as a failure. When no missions and no awaited groups remain, dispatchMission
 * passes the group to the dispatcher's removeRecord and sends message 1002 to every listener. A
 * MissionGroup that receives the message adds in the failures and lowers its wait count, which can
 * set off completion further up the chain.
 */
package com.dornetia.beatmastersns.model;

import android.os.Message;

import com.dornetia.beatmastersns.mission.Mission;
import com.dornetia.beatmastersns.mission.MissionState;
import com.dornetia.beatmastersns.scheduler.BaseRepository;
import com.dornetia.beatmastersns.screen.MessageCallback;
import com.dornetia.beatmastersns.util.LogHelper;

import java.util.LinkedList;

public class MissionGroup implements MessageCallback {

    protected LinkedList children = new LinkedList();

    protected LinkedList pendingMissions = new LinkedList();

    protected LinkedList finishedMissions = new LinkedList();

    protected int pendingCount;

    protected BaseRepository dispatcher;

    protected long id;

    protected long failures = 0;

    public MissionGroup(long id, BaseRepository dispatcher) {
        this.id = id;
        this.dispatcher = dispatcher;
    }

    public void addPendingMission(Mission mission) {
        pendingMissions.add(mission);
    }

    /**
     * The index follows completion order, not the order in which missions were added.
     */
    public Mission getMission(int index) {
        return (Mission) finishedMissions.get(index);
    }

    /**
     * The callback is notified when this group completes. A MissionGroup added here counts this
     * group as one more thing it waits for. Example: A.addChild(B) sets B's count to 1, so B can
     * dispatch only after A does.
     */
    public void addChild(MessageCallback child) {
        if (child instanceof MissionGroup) {
            ((MissionGroup) child).incrementPending();
        }
        children.add(child);
    }

    public void incrementPending() {
        ++pendingCount;
    }

    public void onMissionDone(Mission mission) {
        pendingMissions.remove(mission);
        finishedMissions.add(mission);
        if (mission.getStatus() != MissionState.MISSION_OK) {
            failures++;
        }
        if (pendingMissions.size() == 0 && pendingCount == 0) {
            dispatchMission();
        }
    }

    public void dispatchMission() {
        
        dispatcher.removeRecord(this);
        LogHelper.logError("bitmap",".CManagedMission.....into.dispatchMission()="+children.size());
        for (MessageCallback child : (LinkedList<MessageCallback>) children) {
            if (child != null) {
                Message msg = Message.obtain();
                // async completion notice for the parent group
                msg.what = 1002;
                msg.obj = this;
                child.handle(msg);
                LogHelper.logError("bitmap","更新.......dispatchMission()MSG_COMMOM_ASYNC_FUNC"+child.getClass().getName());
            }
        }
    }

    public long getFailures() {
        return failures;
    }

    public long getId() {
        return id;
    }

    @Override
    public void handle(Message msg) {
        switch (msg.what) {
        case 1002:
        {
            MissionGroup child = (MissionGroup) msg.obj;
            this.failures += child.failures;
            this.pendingCount--;
            if (this.pendingCount == 0 && this.pendingMissions.size() == 0) {
                dispatchMission();
            }
            break;
        }
        default:
            break;
        }
    }
}
