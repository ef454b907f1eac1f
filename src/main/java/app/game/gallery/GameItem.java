/*
 * Holds a game's name, key, url and path. name has a setter but no getter, so it can be read only
 * through toString.
 */
package app.game.gallery;

public class GameItem {
	private String name;
	private String key;
	private String url;
	private String path;

	public String getUrl() {
		return url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getKey() {
		return key;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Joins the four fields with "-" and prints unset ones as "null"; name "Chess" and key "k1"
	 * alone give "Chess-k1-null-null".
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer("");
		buffer.append(this.name)
				.append("-")
				.append(this.key)
				.append("-")
				.append(this.url)
				.append("-")
				.append(this.path);
		return buffer.toString();
	}
}
