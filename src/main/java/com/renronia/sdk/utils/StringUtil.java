package com.renronia.sdk.utils;

public class StringUtil {
	/**
	 * 是否为http://或https://开头的完整地址
	 */
	public static boolean isStartWithHttp(String url) {
		return url.startsWith("http://") || url.startsWith("https://");
	}
}
