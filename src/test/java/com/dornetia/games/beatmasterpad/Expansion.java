package com.dornetia.games.beatmasterpad;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Puts the expansion file that the build packed (target/*.obb) where the store puts it for a user. */
public class Expansion {
	public static void install(Context context) throws IOException {
		// listFiles gives null when there is no "target" folder. The test must run from the
		// project folder after the build has packed the obb.
		for (File obb : new File("target").listFiles()) {
			if (obb.getName().endsWith(".obb")) {
				File file = new File(Helpers.generateSaveFileName(context, obb.getName()));
				file.getParentFile().mkdirs();
				// Replaces any copy left by an earlier install, so installing twice does not fail.
				Files.copy(obb.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
