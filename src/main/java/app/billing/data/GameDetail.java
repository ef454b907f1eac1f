/*
 * Describes one game parsed from a gamedetail XML element, and holds static calls that fetch
 * recommended game lists, single game details, download URLs and logo images. Each fetch builds
 * its parameters, creates a request object and executes it, and results come back only through the
 * callback given. createMapping wires each child tag to a field adapter, and GameDetailMeta
 * supplies the empty instance those adapters fill, with the screenshots list stored through
 * setScreenshots.
 */
package app.billing.data;

import android.text.TextUtils;

import java.util.List;

import app.net.RequestParams;
import app.callback.Callback;
import app.xml.XmlDescriptor;
import app.xml.XmlModel;

public class GameDetail extends XmlModel
{
  protected String gameId;
  protected String name;
  protected String logo;
  protected String fileSize;
  protected String description;
  protected String cpName;
  protected String downloadTimes;
  protected String category;
  protected long rank;
  protected String price;
  private List screenshots;

  public static void fetchRecommendGames(RecommendListCallback callback)
  {
    // Channel and platform are fixed here, whereas fetchGameInfo and fetchDownloadUrl take them
    // from the caller.
    RequestParams params = new RequestParams();
    params.put("ua", "HTC_Desire");
    params.put("clientPlatform", "03");
    params.put("channelId", "GH_DEFAULT");

    new RecommendListRequest(params, callback).execute();
  }

  public static void downloadImage(String logo, Callback callback)
  {
    // A null or empty logo starts no request and never calls back, so a caller waiting on callback
    // must handle a missing logo itself.
    if (!TextUtils.isEmpty(logo))
    {
      new LogoImageRequest(logo, callback).execute();
    }
  }

  /**
   * Sends the same four parameters as fetchGameInfo; only the request class and its endpoint
   * differ.
   */
  public static void fetchDownloadUrl(String gameId, String channelId, String os, DownloadUrlCallback callback)
  {
    RequestParams params = new RequestParams();
    params.put("gameId", gameId);
    params.put("channelId", channelId);
    params.put("ua", "HTC_Desire");
    params.put("clientPlatform", os);
    new DownloadUrlRequest(params, callback).execute();
  }

  public static void fetchGameInfo(String productId, String channelId, String os, GameInfoCallback callback)
  {
    RequestParams params = new RequestParams();
    params.put("gameId", productId);
    params.put("channelId", channelId);
    params.put("ua", "HTC_Desire");
    params.put("clientPlatform", os);
    new GameInfoRequest(params, callback).execute();
  }

  public static XmlDescriptor createMapping()
  {
    XmlDescriptor desc = new GameDetailMeta(GameDetail.class, "gamedetail");
    desc.getEntries().put("gameid", new GameDetailIdField());
    desc.getEntries().put("name", new GameDetailNameField());
    desc.getEntries().put("logo", new GameDetailLogoField());
    desc.getEntries().put("filesize", new GameDetailFileSizeField());
    desc.getEntries().put("description", new GameDetailDescriptionField());
    desc.getEntries().put("cpname", new GameDetailCpNameField());
    desc.getEntries().put("downloadtimes", new GameDetailDownloadTimesField());
    desc.getEntries().put("category", new GameDetailCategoryField());
    // rank uses a long adapter, unlike the string adapters around it.
    desc.getEntries().put("rank", new GameDetailRankField());
    desc.getEntries().put("price", new GameDetailPriceField());
    // Screenshot items are built as ImageInfo models, and the whole list is stored through
    // setScreenshots.
    desc.getEntries().put("screenshots", new GameDetailScreenshotsField(ImageInfo.class));
    return desc;
  }

  public String getGameId()
  {
    return this.gameId;
  }

  public void setScreenshots(List screenshots)
  {
    this.screenshots = screenshots;
  }

  public String getName()
  {
    return this.name;
  }

  public String getLogo()
  {
    return this.logo;
  }

  public String getDescription()
  {
    return this.description;
  }

  public String getCpName()
  {
    return this.cpName;
  }

  public String getFileSize()
  {
    return this.fileSize;
  }

  public String getDownloadTimes()
  {
    return this.downloadTimes;
  }

  public String getCategory()
  {
    return this.category;
  }

  public long getRank()
  {
    return this.rank;
  }

  public String getPrice()
  {
    return this.price;
  }

  public List getScreenshots()
  {
    return this.screenshots;
  }
}
