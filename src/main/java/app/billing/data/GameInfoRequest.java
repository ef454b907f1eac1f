/*
 * GET request for one recommended game's details. The response is cast to
 * RecommendGameInfoResponse, and its GameDetail is passed to onGameDetail.
 */
package app.billing.data;

import app.net.HttpRequest;
import app.net.RequestParams;
import app.response.RecommendGameInfoResponse;
import app.util.ResourceHelper;

class GameInfoRequest extends HttpRequest
{
  private final GameInfoCallback callback;

  @Override
  public void onSuccess(Object result)
  {
    // A null callback turns success into an unexpected-format error, which onError forwards to the
    // base class.
    if (callback != null) {
      callback.onGameDetail(((RecommendGameInfoResponse)result).getGameDetail());
    }
    else {
      onError(ResourceHelper.getString("gc_unexpected_response_format"));
    }
  }

  @Override
  public void onError(String message)
  {
    // The message goes to the callback's accept, or to the base handler when there is no callback.
    if (callback != null)
      callback.accept(message);
    else
      super.onError(message);
  }

  GameInfoRequest(RequestParams params, GameInfoCallback callback) {
    super(params);
    this.callback = callback;
  }

  @Override
  public String getMethod()
  {
    return "GET";
  }

  @Override
  public String getBody()
  {
    return "";
  }

  @Override
  public String getUrl()
  {
    return "http://gamemarket.example/egsb/recommendGame/gameInfo";
  }
}
