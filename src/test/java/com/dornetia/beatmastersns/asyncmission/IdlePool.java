package com.dornetia.beatmastersns.asyncmission;

import static org.junit.Assert.assertTrue;

import org.robolectric.util.ReflectionHelpers;

import java.util.Vector;

/**
 * The mission pool is one for the whole JVM, as for a process: a test that resets the singletons its missions report
 * to first waits until what an earlier test started has ended (each queue's threads close when it is empty).
 */
public final class IdlePool {
	private IdlePool() {
	}

	public static void await() throws InterruptedException {
		// Up to 20 s, checked every 50 ms. If the pool is still busy after that, the test fails.
		long end = System.currentTimeMillis() + 20000;
		while (!idle() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(idle());
	}

	private static boolean idle() {
		// The pool's private lists are read by field name, so renaming one breaks this at run
		// time. A list not named here is not waited on.
		for (String name : new String[] { "mSQLList", "mFileList", "mMusicList", "mResourceList", "mSessionList" }) {
			CMissionList list = ReflectionHelpers.getField(CAsyncMissionPool.instance(), name);
			if (!((Vector<?>) ReflectionHelpers.getField(list, "mThreadList")).isEmpty()) {
				return false;
			}
		}
		return true;
	}
}
