package com.renronia.container.protocol.http;

import java.util.Map;

/**
 * The address, encoding and fixed headers of a request or a response.
 */
public class HTTPBaseConfig {
	private String uri;
	private String encoding = "UTF-8";
	private Map<String, String> headers;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}
}
