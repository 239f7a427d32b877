package com.renronia.sdk.exception;

/**
 * SDK错误码
 */
public enum SdkErrorCode {
	INITIALIZE_PROPERTIES_ERROR("properties文件找不到"),
	INITIALIZE_PROPERTIES_READ_ERROR("properties文件读取失败"),
	PROP_LOAD_ERROR("加载配置文件出错：APP_ID.*的配置不正确");

	private final String message;

	SdkErrorCode(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
