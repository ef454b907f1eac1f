package com.tendcloud.tenddata;

import android.content.Context;

/** Stand-in for the TalkingData analytics SDK (an analytics service we lack): the events go nowhere. */
public final class TCAgent {
    private TCAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
