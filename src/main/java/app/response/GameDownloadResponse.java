/*
 * Response model holding a single download URL. descriptor() creates a GameDownloadResponseType
 * for the gamedownloadresponse tag and maps downloadurl through DownloadUrlAccessor, which uses
 * the getter and setter below.
 */
package app.response;

import app.model.Response;
import app.xml.XmlDescriptor;

public class GameDownloadResponse extends Response {
	private String downloadUrl;
	
	public static XmlDescriptor descriptor() {
    	final XmlDescriptor descriptor = new GameDownloadResponseType(GameDownloadResponse.class, "gamedownloadresponse");
    	descriptor.getEntries().put("downloadurl", new DownloadUrlAccessor());
    	return descriptor;
	}
	
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	public String getDownloadUrl() {
		return this.downloadUrl;
	}
}
