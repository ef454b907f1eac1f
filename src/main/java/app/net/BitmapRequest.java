/*
 * Turns an HTTP reply into an image. read decodes the body stream into a Bitmap, and onSuccess
 * casts that result and hands it to onBitmap.
 */
package app.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** A request whose reply is an image. */
public abstract class BitmapRequest extends HttpRequest {
    public abstract void onBitmap(Bitmap bitmap);

    @Override
    protected Object read(InputStream in) {
        // BitmapFactory returns null when the bytes are not an image, so onBitmap can receive
        // null.
        return BitmapFactory.decodeStream(in);
    }

    @Override
    public void onSuccess(Object result) {
        onBitmap((Bitmap) result);
    }
}
