/*
 * GET request for a game's download URL. The response is cast to GameDownloadResponse and only its
 * URL is handed to the callback.
 */
package app.billing.data;

import app.net.HttpRequest;
import app.net.RequestParams;
import app.response.GameDownloadResponse;
import app.util.ResourceHelper;

class DownloadUrlRequest extends HttpRequest
{
  private final DownloadUrlCallback callback;

  @Override
  public void onSuccess(Object result)
  {
    // Without a callback, success is turned into an unexpected-format error, which onError then
    // passes to the base handler.
    if (callback != null) {
      callback.onSuccess(((GameDownloadResponse)result).getDownloadUrl());
    }
    else {
      onError(ResourceHelper.getString("gc_unexpected_response_format"));
    }
  }

  @Override
  public void onError(String message)
  {
    // The message goes to the callback's accept when there is one, and otherwise to the base
    // class.
    if (callback != null)
      callback.accept(message);
    else
      super.onError(message);
  }

  DownloadUrlRequest(RequestParams params, DownloadUrlCallback callback) {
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
    return "https://gamemarket.example/egsb/recommendGame/getDownloadUrl";
  }
}
