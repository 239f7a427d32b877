package com.renronia.sdk;

import com.renronia.sdk.common.SdkConfig;

/**
 * The SDK's settings as the container reads them.
 */
public class RenroNiaSDK {
	/**
	 * 专线模式: "M" sends HOSTNAME as the Host header
	 */
	public static String getDedicated() {
		return SdkConfig.dedicated;
	}

	public static String getHostname() {
		return SdkConfig.hostname;
	}
}
