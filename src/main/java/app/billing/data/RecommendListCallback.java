/*
 * Receives the recommended game list as a raw List; errors go to accept.
 */
package app.billing.data;

import java.util.List;

import app.callback.TextCallback;

public abstract class RecommendListCallback extends TextCallback
{
  public abstract void onGameList(List games);
}
