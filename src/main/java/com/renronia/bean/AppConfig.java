package com.renronia.bean;

/**
 * One application's settings when MUTI.USER=M: its name (the part after "APP_ID."), its APP_ID
 * value, KEYPATH.<name> and CLIENT_PWD.<name>.
 */
public class AppConfig {
	private final String appName;
	private final String appId;
	private final String keyPath;
	private final String clientPwd;

	public AppConfig(String appName, String appId, String keyPath, String clientPwd) {
		this.appName = appName;
		this.appId = appId;
		this.keyPath = keyPath;
		this.clientPwd = clientPwd;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppId() {
		return appId;
	}

	public String getKeyPath() {
		return keyPath;
	}

	public String getClientPwd() {
		return clientPwd;
	}
}
