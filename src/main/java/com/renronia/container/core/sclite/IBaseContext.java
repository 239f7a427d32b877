package com.renronia.container.core.sclite;

/**
 * The values of one message on its way through a connector: localized values (the message data
 * itself) and delocalized values (how to send it, such as headers and cookies), kept apart.
 */
public interface IBaseContext {
	Object getLocalizedValue(String name);

	void setLocalizedValue(String name, Object value);

	Object getDelocalizedValue(String name);

	void setDelocalizedValue(String name, Object value);
}
