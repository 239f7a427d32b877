package com.renronia.container.protocol.http;

public class AdvancedParams {
	/**
	 * "true" drops the conditional request headers If-Modified-Since and If-None-Match
	 */
	private String no_client_cache;
	/**
	 * 读取超时(毫秒)
	 */
	private int read_timeout = 60000;

	public String getNo_client_cache() {
		return no_client_cache;
	}

	public void setNo_client_cache(String no_client_cache) {
		this.no_client_cache = no_client_cache;
	}

	public int getRead_timeout() {
		return read_timeout;
	}

	public void setRead_timeout(int read_timeout) {
		this.read_timeout = read_timeout;
	}
}
