package com.dornetia.beatmastersns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornetia.beatmastersns.screen.CBaseActivity;
import com.dornetia.beatmastersns.screen.CBaseViewGroup;
import com.dornetia.beatmastersns.screen.ShadowBitmapFactoryNullStream;
import com.dornetia.games.beatmasterpad.Expansion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The start: {@code mvn test -Dtest=Launcher}. Starts the stand-in server, puts the expansion file the build packed
 * (target/main.*.obb) where the store would, starts the manifest's launcher activity under Robolectric, runs the
 * looper until the cover (901) shows and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = ShadowBitmapFactoryNullStream.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		Context context = RuntimeEnvironment.getApplication();
		Expansion.install(context);
		// A fixed ANDROID_ID, so every run reads the same value.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b7c81a94e03d6");
		// The activity is found from the manifest's launcher entry at run time, not named here.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		CBaseViewGroup screen = ((CBaseActivity) activity).mViewGroup;
		// At most 300 steps of 100 ms, about 30 s. Nothing is asserted, so the screen is printed
		// even if 901 never shows.
		for (int i = 0; i < 300 && !screen.isViewExist(901); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		print(activity.getWindow().getDecorView(), "");
		server.stop();
	}

	/** Prints the shown views, one a line, indented by depth: class, id name, text. */
	public static void print(View view, String indent) {
		// Invisible and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Only app resource ids are named, those whose top byte is 0x7f (for example 0x7f0a0012).
		// Framework ids and views with no id print without a name.
		String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
