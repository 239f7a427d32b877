package com.renronia.sdk.example;

import com.alibaba.fastjson.JSONObject;
import com.renronia.sdk.common.SdkConfig;
import com.renronia.sdk.utils.HttpRequestSender;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's example: loads its settings, prints the version, then sends one JSON request and one
 * byte request and prints both answers. Run it from the project root, as the README says.
 */
public class Example {
	public static void main(String[] args) {
		SdkConfig.loadProperties("src/test/resources/example.properties");
		SdkConfig.loadVersionInfo();
		System.out.println("SDK version: " + SdkConfig.versionInfo.trim());

		HttpRequestSender sender = new HttpRequestSender();
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("ApplicationID", SdkConfig.appId);
		request.put("amount", "12.50");
		System.out.println("postJson answer: " + sender.postJson("/api/example", request));

		JSONObject headers = new JSONObject();
		headers.put("a", "1");
		System.out.println("postBytes answer: "
				+ sender.postBytes(SdkConfig.publicUrl + "/api/bytes", "raw bytes".getBytes(StandardCharsets.UTF_8), headers));
	}
}
