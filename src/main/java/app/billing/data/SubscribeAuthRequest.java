/*
 * GET request that checks subscription rights and hands the subscribed and subscribable package
 * lists to the callback.
 */
package app.billing.data;

import app.net.HttpRequest;
import app.net.RequestParams;
import app.response.SubscribeAuthResponse;
import app.util.ResourceHelper;

class SubscribeAuthRequest extends HttpRequest
{
  private final SubscribeAuthCallback callback;

  SubscribeAuthRequest(RequestParams params, SubscribeAuthCallback callback)
  {
    super(params);
    this.callback = callback;
  }

  @Override
  public void onSuccess(Object o)
  {
    // A response of the wrong type, or an exception thrown by the callback itself, is caught here
    // and reported as an unexpected-format error.
    try
    {
      SubscribeAuthResponse resp = (SubscribeAuthResponse)o;
      if (callback != null)
        callback.onAuthResult(resp.getSubscribePkgList(), resp.getSubscribablePkgList());
    }
    catch (Exception e)
    {
      e.printStackTrace();
      onError(ResourceHelper.getString("gc_unexpected_response_format"));
    }
  }

  @Override
  public void onError(String status)
  {
    // Without a callback the error is dropped; this class does not fall back to the base handler
    // the way the other requests here do.
    if (callback != null)
      callback.accept(status);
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
    return "http://gamemarket.example/egsb/game/subscribeAuth";
  }
}
