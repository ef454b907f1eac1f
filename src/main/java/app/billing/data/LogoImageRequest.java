/*
 * Fetches a bitmap from the given logo URL. Both the bitmap and any error message go to the same
 * callback's accept, so the receiver tells them apart by type. With no callback, both are dropped.
 */
package app.billing.data;

import android.graphics.Bitmap;

import app.net.BitmapRequest;
import app.callback.Callback;

class LogoImageRequest extends BitmapRequest
{
  private final String url;
  private final Callback listener;

  LogoImageRequest(String url, Callback callback)
  {
    this.url = url;
    this.listener = callback;
  }

  @Override
  public void onBitmap(Bitmap bitmap)
  {
    if (listener != null)
      listener.accept(bitmap);
  }

  @Override
  public void onError(String message)
  {
    if (listener != null)
      listener.accept(message);
  }

  @Override
  public String getBody()
  {
    return "";
  }

  @Override
  public String getUrl()
  {
    return url;
  }
}
