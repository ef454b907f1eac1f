package com.dornetia.beatmastersns.screen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.InputStream;

/**
 * Host mend: Android's BitmapFactory.decodeStream returns null for a null stream (a banner whose image is not
 * downloaded yet is skipped by the cover); Robolectric's throws.
 */
@Implements(BitmapFactory.class)
public class ShadowBitmapFactoryNullStream extends ShadowBitmapFactory {
	/**
	 * Both overloads are shadowed; only a null stream is treated differently, any other goes to
	 * Robolectric's decoding unchanged.
	 */
	@Implementation
	protected static Bitmap decodeStream(InputStream is) {
		return is == null ? null : ShadowBitmapFactory.decodeStream(is);
	}

	@Implementation
	protected static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
		return is == null ? null : ShadowBitmapFactory.decodeStream(is, outPadding, opts);
	}
}
