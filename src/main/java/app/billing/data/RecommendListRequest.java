/*
 * GET request for the recommended game list. The response is cast to RecommendGameListResponse,
 * and its list is handed to onGameList.
 */
package app.billing.data;

import app.net.HttpRequest;
import app.net.RequestParams;
import app.response.RecommendGameListResponse;
import app.util.ResourceHelper;

class RecommendListRequest extends HttpRequest
{
  private final RecommendListCallback callback;

  @Override
  public void onSuccess(Object result)
  {
    // Without a callback, success becomes an unexpected-format error, which onError then passes on
    // to the base class.
    if (callback != null) {
      callback.onGameList(((RecommendGameListResponse)result).getGameList());
    }
    else {
      onError(ResourceHelper.getString("gc_unexpected_response_format"));
    }
  }

  @Override
  public void onError(String message)
  {
    // The message goes to the callback's accept when there is one, and otherwise to the base
    // handler.
    if (callback != null)
      callback.accept(message);
    else
      super.onError(message);
  }

  RecommendListRequest(RequestParams params, RecommendListCallback callback) {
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
    return "http://gamemarket.example/egsb/recommendGame/gameList";
  }
}
