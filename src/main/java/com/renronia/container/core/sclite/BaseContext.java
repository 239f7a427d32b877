package com.renronia.container.core.sclite;

import java.util.HashMap;
import java.util.Map;

public class BaseContext implements IBaseContext {
	private final Map<String, Object> localized = new HashMap<String, Object>();
	private final Map<String, Object> delocalized = new HashMap<String, Object>();

	public Object getLocalizedValue(String name) {
		return localized.get(name);
	}

	public void setLocalizedValue(String name, Object value) {
		localized.put(name, value);
	}

	public Object getDelocalizedValue(String name) {
		return delocalized.get(name);
	}

	public void setDelocalizedValue(String name, Object value) {
		delocalized.put(name, value);
	}
}
