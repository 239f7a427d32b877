package com.renronia.sdk.exception;

/**
 * SDK异常, unchecked. Its message is the error code's name and its text.
 */
public class SDKException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SDKException(SdkErrorCode errorCode) {
		super(errorCode.name() + ":" + errorCode.getMessage());
	}
}
