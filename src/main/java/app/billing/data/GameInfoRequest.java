package app.billing.data;

import app.net.HttpRequest;
import app.net.RequestParams;
import app.response.RecommendGameInfoResponse;
import app.util.ResourceHelper;

class GameInfoRequest extends HttpRequest
{
  private final GameInfoCallback callback;

  @Override
  public void onSuccess(Object o)
  {
    if (callback != null) {
      RecommendGameInfoResponse resp = (RecommendGameInfoResponse)o;
      callback.onGameDetail(resp.getGameDetail());
    }
    else {
      onError(ResourceHelper.getString("gc_unexpected_response_format"));
    }
  }

  @Override
  public void onError(String status)
  {
    if (callback != null)
      callback.accept(status);
    else
      super.onError(status);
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
