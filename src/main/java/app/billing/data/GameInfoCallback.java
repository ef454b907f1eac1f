/*
 * Receives the GameDetail from a game info lookup; errors go to accept.
 */
package app.billing.data;

import app.callback.TextCallback;

public abstract class GameInfoCallback extends TextCallback
{
  public abstract void onGameDetail(GameDetail detail);
}
