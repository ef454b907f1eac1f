package com.longevitysoft.android.xml.plist.domain;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in for android-plist-parser's dict: its keys iterate in sorted order (see PListXMLParser). */
public class Dict extends PListObject {
	private final Map<java.lang.String, PListObject> configMap = new TreeMap<java.lang.String, PListObject>();

	public Dict() {
		super(PListObjectType.DICT);
	}

	public Map<java.lang.String, PListObject> getConfigMap() {
		return configMap;
	}

	@SuppressWarnings("unchecked")
	public <E extends PListObject> E getConfigurationObject(java.lang.String key) {
		return (E) configMap.get(key);
	}

	public String getConfiguration(java.lang.String key) {
		return (String) configMap.get(key);
	}

	public Integer getConfigurationInteger(java.lang.String key) {
		return (Integer) configMap.get(key);
	}
}
