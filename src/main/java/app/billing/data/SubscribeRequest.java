/*
 * GET subscribe request that passes the raw success object to a generic callback and reports a
 * failed Response as its status text.
 */
package app.billing.data;

import app.net.HttpRequest;
import app.net.RequestParams;
import app.callback.Callback;
import app.model.Response;

class SubscribeRequest extends HttpRequest
{
  private final Callback callback;

  SubscribeRequest(RequestParams params, Callback callback)
  {
    super(params);
    this.callback = callback;
  }

  @Override
  public void onSuccess(Object o)
  {
    if (callback != null)
      callback.accept(o);
  }

  @Override
  protected void onFailure(Object o)
  {
    // Only Response failures are reported, with the status turned into a string; for example,
    // status 404 gives "404". Any other failure object is ignored.
    if ((o != null) && (o instanceof Response)) {
      Response resp = (Response)o;
      if (callback != null)
        callback.accept(String.valueOf(resp.getStatus()));
    }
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
    return "http://gamemarket.example/egsb/game/subscribe";
  }
}
