/*
 * Descriptor subtype whose createModel returns a new, empty GameDownloadResponse for the
 * gamedownloadresponse tag.
 */
package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class GameDownloadResponseType extends XmlDescriptor {
	GameDownloadResponseType(Class modelClass, String tag) {
		super(modelClass, tag);
	}

	public XmlModel createModel() {
		return new GameDownloadResponse();
	}
}
