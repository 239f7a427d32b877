package com.renronia.container.protocol.http.writer;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpClient;

/**
 * Base of the writers that build a request and run it on the shared client.
 */
public abstract class RequestWriter {
	private final HttpClient client;

	public RequestWriter(HttpClient client) {
		this.client = client;
	}

	public HttpClient getClient() {
		return client;
	}

	/**
	 * A byte[] goes as it is; anything else as its text in the given encoding.
	 */
	protected byte[] toBytes(Object obj, String encoding) throws UnsupportedEncodingException {
		return obj instanceof byte[] ? (byte[]) obj : obj.toString().getBytes(encoding);
	}
}
