/*
 * Gathers fixed strings used as message field and header names; only the public fields can be read
 * from other classes.
 */
package com.renronia.sdk.common;

public final class SdkConstants {
	private static String approveDevPath="/api/approveDev";
	private static String apiPrefix="api";
	private static String sdkVersion = "1.0.7";
	private static String sdkPrefix="sdk";
	private static String bussSeqNo ="BussSeqNo";
	private static String postMethod = "POST";
	private static String  getMethod= "GET";
	/**
	 * HttpRequestSender uses this both as the map key it reads and as the header name. A request
	 * whose ApplicationID is a1 sends the header line "ApplicationID:a1".
	 */
	public static String applicationId= "ApplicationID";
	private static String spareStringOne;
	private static String spareStringTwo;
	public static String rsaSign = "RsaSign";
	public static String appAccessToken = "AppAccessToken";
		
	public static String sdkType = "SDKType";
	public static String sdkSeid = "SdkSeid";
	public static String randomNumber = "RandomNumber";
	private static String spareStringThree;
	public static String requestMode = "RequestMode";
	public static String sdkVersionNo = "SdkVersionNo";
	public static String apiVersionNo = "ApiVersionNo";
	public static String txnTime = "TxnTime";
	public static String validTerm = "ValidTerm";
	
	private static String spareStringFour;
	
	private static String spareStringFive;
	
	private static String dnField="DN";
	private static String pkField="PK";
	private static String esbApi="ESBAPI";
		
}
