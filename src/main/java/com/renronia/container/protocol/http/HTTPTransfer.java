package com.renronia.container.protocol.http;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

public class HTTPTransfer {

	/**
	 * Reads "name:value" entries, one a line, each split at its first ':' so that a value may hold
	 * ':' itself.
	 */
	public static Map<String, String> stringToMap(String text) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String entry : text.split("\r?\n")) {
			int colon = entry.indexOf(':');
			if (colon > 0) {
				map.put(entry.substring(0, colon), entry.substring(colon + 1));
			}
		}
		return map;
	}

	/**
	 * Puts each entry into the store as a cookie. The target host is not known here, so each cookie
	 * gets the empty domain, which every host ends with: the connector's Netscape cookie spec then
	 * sends it to the request's host.
	 */
	public static void setRequestCookie(CookieStore store, Map<String, String> cookies) {
		for (Map.Entry<String, String> entry : cookies.entrySet()) {
			BasicClientCookie cookie = new BasicClientCookie(entry.getKey(), entry.getValue());
			cookie.setDomain("");
			store.addCookie(cookie);
		}
	}
}
