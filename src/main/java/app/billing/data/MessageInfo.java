/*
 * Message entry parsed from a messageinfo XML element. Its fields are private, so the adapters
 * from createMapping go through the public getters and setters, and MessageInfoMeta supplies the
 * empty instance they fill.
 */
package app.billing.data;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

public class MessageInfo extends XmlModel
{
  private String id;
  private String title;
  private String imgUrl;
  private String content;
  private String link;

  /**
   * Each of the five tags maps to the string field of the same name, with imgurl going to imgUrl.
   */
  public static XmlDescriptor createMapping()
  {
    XmlDescriptor desc = new MessageInfoMeta(MessageInfo.class, "messageinfo");
    desc.getEntries().put("id", new MessageInfoIdField());
    desc.getEntries().put("title", new MessageInfoTitleField());
    desc.getEntries().put("imgurl", new MessageInfoImgUrlField());
    desc.getEntries().put("content", new MessageInfoContentField());
    desc.getEntries().put("link", new MessageInfoLinkField());
    return desc;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public String getId()
  {
    return this.id;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return this.title;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public String getImgUrl() {
    return this.imgUrl;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getContent() {
    return this.content;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public String getLink() {
    return this.link;
  }
}
