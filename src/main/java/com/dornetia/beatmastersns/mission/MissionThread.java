/*
 * Runs queued missions one at a time on its own thread, which the first addMission starts. When
 * the queue is empty it sleeps briefly and asks the MissionQueue for more work. Otherwise it runs
 * the head mission through a handler from MissionHandler, records OK or FAIL from the result,
 * removes the mission and reports it through finishMission. The lock guards adds and removes but
 * is not held while a mission executes.
 */
package com.dornetia.beatmastersns.mission;

import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MissionThread extends Thread {

    private Lock lock = new ReentrantLock();

    private volatile boolean running = true;

    private Vector missions = new Vector();

    private MissionQueue listener;

    public MissionThread(MissionQueue service) {
        this.listener = service;
    }

    /**
     * Only clears the flag; the loop stops at its next check, after any running mission or the
     * current 100 ms sleep ends.
     */
    public boolean halt() {
        running = false;
        return true;
    }

    public boolean addMission(Mission mission) {
        lock.lock();
        missions.add(mission);

        if (!isAlive()) {
            this.start();
        }
        lock.unlock();
        return true;
    }

    @Override
    public void run() {
        while (running) {
            if (missions.size() == 0) {
                try {
                    Thread.sleep(100);
                    listener.assignNext(this);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                lock.lock();
                Mission mission = (Mission) missions.firstElement();
                lock.unlock();

                // A null handler leaves the status untouched, but the mission is still removed and
                // reported as finished.
                MissionHandler handler = MissionHandler.createHandler(mission);
                if (handler != null) {
                    if (handler.execute(mission)) {
                        mission.setStatus(MissionState.MISSION_OK);
                    } else {
                        mission.setStatus(MissionState.MISSION_FAIL);
                    }
                }

                lock.lock();
                missions.remove(mission);
                lock.unlock();

                listener.finishMission(this, mission);
            }
        }
    }
}
