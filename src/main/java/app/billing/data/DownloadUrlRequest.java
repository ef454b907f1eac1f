package app.billing.data;

import app.net.HttpRequest;
import app.net.RequestParams;
import app.response.GameDownloadResponse;
import app.util.ResourceHelper;

class DownloadUrlRequest extends HttpRequest
{
  private final DownloadUrlCallback callback;

  @Override
  public void onSuccess(Object o)
  {
    if (callback != null) {
      GameDownloadResponse resp = (GameDownloadResponse)o;
      callback.onSuccess(resp.getDownloadUrl());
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
