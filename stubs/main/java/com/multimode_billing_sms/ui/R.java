package com.multimode_billing_sms.ui;

/**
 * Stand-in for the SMS billing kit's resource class (a library we lack). The results screen reads its
 * drawable.ic_action_search where the app's anim_combo animation is meant, so it carries that id's value.
 */
public final class R {
    public static final class drawable {
        public static final int ic_action_search = com.dornetia.games.beatmasterpad.R.drawable.anim_combo;
    }
}
