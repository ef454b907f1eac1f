/*
 * Receives a looked-up download URL; error messages go to its inherited accept method.
 */
package app.billing.data;

import app.callback.TextCallback;

public abstract class DownloadUrlCallback extends TextCallback
{
  public abstract void onSuccess(String url);
}
