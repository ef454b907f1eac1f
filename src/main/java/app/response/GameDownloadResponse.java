package app.response;

import app.model.Response;
import app.xml.XmlDescriptor;

public class GameDownloadResponse extends Response {
	private String downloadUrl;
	
	public static XmlDescriptor descriptor() {
    	final XmlDescriptor xd = new GameDownloadResponseType(GameDownloadResponse.class, "gamedownloadresponse");
    	xd.getEntries().put("downloadurl", new DownloadUrlAccessor());
    	return xd;
	}
	
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	public String getDownloadUrl() {
		return this.downloadUrl;
	}
}
