/*
 * Game summary parsed from a gameinfo XML element, including a list of consumer code items.
 * createMapping binds each tag to an adapter that writes the package-private fields, and
 * GameInfoMeta supplies the empty instance they fill.
 */
package app.billing.data;

import java.util.List;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

public class GameInfo extends XmlModel
{
  String gameName;
  String gameCpName;
  String cpName;
  String customerServiceTel;
  String gameType;
  /**
   * Null until assigned. getConsumerCodes returns the stored reference itself, not a copy.
   */
  List consumerCodes;

  public static XmlDescriptor createMapping()
  {
    XmlDescriptor desc = new GameInfoMeta(GameInfo.class, "gameinfo");
    // The consumer code list is built from ConsumerCodeInfo items and assigned as a whole by its
    // adapter.
    desc.getEntries().put("consumercodelist", new GameInfoConsumerCodesField(ConsumerCodeInfo.class));
    desc.getEntries().put("gamename", new GameInfoNameField());
    desc.getEntries().put("cpname", new GameInfoCpNameField());
    desc.getEntries().put("gamecpname", new GameInfoGameCpNameField());
    desc.getEntries().put("gametype", new GameInfoTypeField());
    desc.getEntries().put("customerservicetel", new GameInfoServiceTelField());
    return desc;
  }

  public List getConsumerCodes()
  {
    return this.consumerCodes;
  }
  public void setGameName(String gameName) {
    this.gameName = gameName;
  }
  public void setCustomerServiceTel(String customerServiceTel) {
    this.customerServiceTel = customerServiceTel;
  }

  public String getGameName() {
    return this.gameName;
  }
  public void setGameCpName(String gameCpName) {
    this.gameCpName = gameCpName;
  }
  public String getCustomerServiceTel() {
    return this.customerServiceTel;
  }
  public String getGameCpName() {
    return this.gameCpName;
  }
}
