package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class GameDownloadResponseType extends XmlDescriptor {
	GameDownloadResponseType(Class cls, String tag) {
		super(cls, tag);
	}

	public XmlModel createModel() {
		return new GameDownloadResponse();
	}
}
