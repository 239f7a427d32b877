package com.renronia.container.protocol.config;

import com.renronia.container.protocol.IConnector;
import com.renronia.container.protocol.http.HTTPProtocolConfig;
import com.renronia.container.protocol.http.client.HTTPClientConnector;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The prototype connectors whose configuration new connectors copy, and the registry of started
 * connectors by URL.
 */
public class ProtocolManage {
	private static final IConnector httpPrototype = new HTTPClientConnector();
	private static final ConcurrentMap<String, IConnector> instances = new ConcurrentHashMap<String, IConnector>();

	static {
		httpPrototype.setConfig(new HTTPProtocolConfig());
	}

	/**
	 * Only the HTTP protocol is served, so every protocolID, null included, gives its prototype.
	 */
	public static IConnector getConnector(String protocolID) {
		return httpPrototype;
	}

	public static IConnector getConnectorInstance(String url) {
		return instances.get(url);
	}

	/**
	 * Keeps a connector already registered for the URL; returns the one to use.
	 */
	public static IConnector putConnectorInstance(String url, IConnector connector) {
		IConnector registered = instances.putIfAbsent(url, connector);
		return registered != null ? registered : connector;
	}
}
