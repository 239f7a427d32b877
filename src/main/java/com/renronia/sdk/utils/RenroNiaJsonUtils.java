package com.renronia.sdk.utils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class RenroNiaJsonUtils {
	/**
	 * JSON对象转Map
	 */
	public static Map<String, Object> getMapObj(String json) {
		return JSON.parseObject(json);
	}
}
