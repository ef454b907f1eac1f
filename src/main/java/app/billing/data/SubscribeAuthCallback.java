/*
 * Receives two lists: the subscribed packages first, and the subscribable ones second.
 */
package app.billing.data;

import java.util.List;

import app.callback.TextCallback;

public abstract class SubscribeAuthCallback extends TextCallback
{
  public abstract void onAuthResult(List subscribedPackages, List subscribablePackages);
}
