package com.multimode_billing_sms.ui;

/**
 * Stand-in for the SMS billing kit's resource class (a library we lack). The results screen reads its
 * drawable.ic_action_search where the app's anim_combo animation is meant, so it carries that id's value.
 * CThreePartDialog.dismissBg reads its menu.activity_main as a colour: the clear background, transparent.
 */
public final class R {
    public static final class drawable {
        public static final int ic_action_search = com.dornetia.games.beatmasterpad.R.drawable.anim_combo;
    }

    public static final class menu {
        public static final int activity_main = android.R.color.transparent;
    }
}
