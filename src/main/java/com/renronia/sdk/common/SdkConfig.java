/*
 * Holds the SDK's settings in static fields that other classes read after loadProperties has
 * filled them from a properties file. When MUTI.USER is "M", per-application credentials go into
 * appConfigs through loadAppConfigs. Otherwise a single appId, keyPath and clientPwd are set.
 * loadVersionInfo separately reads the classpath resource /Version.info into versionInfo. File
 * errors are logged and rethrown as SDKException, each kind with its own error code.
 */
package com.renronia.sdk.common;

import com.renronia.bean.AppConfig;
import com.renronia.sdk.exception.SDKException;
import com.renronia.sdk.exception.SdkErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SdkConfig {

	/**
	 * 日志记录对象
	 */
	private static Log log = LogFactory.getLog(SdkConfig.class);

	/**
	 * 公共接口地址
	 */
	public static String publicUrl = "https://open.openapi.example:12210";
	/**
	 * 应用标识
	 */
	public static String appId = "";
	/**
	 * serverkey所在位置
	 */
	public static String publicKeyPath = "";
	/**
	 * 秘钥库密码
	 */
	public static String clientPwd = null;
	/**
	 * clientkey所在位置
	 */
	public static String keyPath = "";

	/**
	 * 密钥类型
	 */
	public static String type = "";

	private static String spareValueOne;

	private static String spareValueTwo;

	private static String spareValueThree;

	/**
	 * cert证书路径
	 */
	public static String trustStorePath = null;
	/**
	 * cert证书路径密码
	 */
	public static String trustKeyPwd = null;
	/**
	 * cert证书类型
	 */
	public static String trustType = null;

	/**
	 * 版本信息
	 */
	public static String versionInfo = null;

	/**
	 * 协议信息
	 */
	public static String protocolPath = "";

	public static String validTerm = "";

	private static String multiUser = "";

	public static String destUri = "";

	public static String dedicated = "";

	public static String hostname = "";
	/**
	 * Keyed by the text after "APP_ID." in the property name. It is never cleared, so a second
	 * load keeps the earlier entries except where the same key is written again.
	 */
	public static Map<String, AppConfig> appConfigs = new HashMap<>();

	/**
	 * 配置文件读取
	 * 
	 * @param propPath
	 * @throws SDKException
	 */
	@SuppressWarnings("unchecked")
	public static void loadProperties(String propPath) throws SDKException {

		FileInputStream in = null;
		Properties prop = new Properties();
		// FileNotFoundException is caught before its superclass IOException. A missing file
		// therefore gives INITIALIZE_PROPERTIES_ERROR, and any other read failure gives
		// INITIALIZE_PROPERTIES_READ_ERROR.
		try {
			in = new FileInputStream(propPath);
			prop.load(in);
			multiUser = prop.getProperty("MUTI.USER");
			if ("M".equals(multiUser)) {
				loadAppConfigs(prop);
			} else {
				appId = prop.getProperty("APP_ID");
				keyPath = prop.getProperty("KEYPATH");
				clientPwd = prop.getProperty("CLIENT_PWD");
			}

			// Properties.getProperty returns null for a missing key, so each absent entry replaces
			// the field's default with null, publicUrl included.
			publicKeyPath = prop.getProperty("PUBLIC_KEY_PATH");
			type = prop.getProperty("TYPE");
			publicUrl = prop.getProperty("PUBLIC_URL");
			trustStorePath = prop.getProperty("TRUST_STORE_PATH");
			trustKeyPwd = prop.getProperty("TRUST_KEYPWD");
			trustType = prop.getProperty("TRUST_TYPE");
			prop.getProperty("PUBLIC_STORE_PATH");
			prop.getProperty("PUBLIC_KEYPWD");
			prop.getProperty("PUBLIC_TYPE");
			protocolPath = prop.getProperty("PROTOCOL_PATH");
			validTerm = prop.getProperty("VALID_TERM");
			destUri = prop.getProperty("DESTURI");

			dedicated = prop.getProperty("DEDICATED");
			hostname = prop.getProperty("HOSTNAME");

		} catch (FileNotFoundException e) {
			log.error("properties文件找不到", e);
			throw new SDKException(SdkErrorCode.INITIALIZE_PROPERTIES_ERROR);
		} catch (IOException e) {
			log.error("properties文件读取失败", e);
			throw new SDKException(SdkErrorCode.INITIALIZE_PROPERTIES_READ_ERROR);
		} finally {
			try {
				if (null != in) {
					// A failure to close is only printed, so it never replaces an exception
					// already on its way out.
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载版本信息
	 * 
	 * @throws SDKException
	 */
	@SuppressWarnings("unchecked")
	public static void loadVersionInfo() throws SDKException {

		InputStream fis = SdkConfig.class.getResourceAsStream("/Version.info");
		try {

			byte[] buffer = new byte[1024];
			int byteread = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Copies the resource in chunks of up to 1024 bytes until read returns -1.
			while ((byteread = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, byteread);
			}
			// toString decodes the bytes with the platform default charset.
			versionInfo = baos.toString();
		} catch (FileNotFoundException e) {
			log.error("properties文件找不到", e);
			throw new SDKException(SdkErrorCode.INITIALIZE_PROPERTIES_ERROR);
		} catch (IOException e) {
			log.error("properties文件读取失败", e);
			throw new SDKException(SdkErrorCode.INITIALIZE_PROPERTIES_READ_ERROR);
		} finally {
			try {
				if (null != fis) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 1、appId 2、keyPath 3、keyPwd 开发者id,keypath,keypwd
	 * 
	 * @param prop
	 */
	private static void loadAppConfigs(Properties prop) {
		Set<Object> appIds = prop.keySet();
		for (Object key : appIds) {
			try {
				// indexOf matches "APP_ID." anywhere in the key, not only at its start.
				if (key.toString().indexOf("APP_ID.") != -1) {
					// replaceAll takes a regular expression, so the dot matches any character. For
					// example, the key "APP_ID.shop1" gives appid "shop1", and the loop then reads
					// KEYPATH.shop1 and CLIENT_PWD.shop1.
					String appid = key.toString().replaceAll("APP_ID.", "");
					// If a companion key is missing, prop.get returns null and toString throws.
					// The catch turns that into PROP_LOAD_ERROR, which is unchecked here and also
					// ends loadProperties.
					String keyPath = prop.get("KEYPATH." + appid).toString();
					String clientPwd = prop.get("CLIENT_PWD." + appid).toString();
					String appIdValue = prop.get(key).toString();
					AppConfig appconfig = new AppConfig(appid, appIdValue, keyPath, clientPwd);
					appConfigs.put(appid, appconfig);
				}
			} catch (Exception e) {
				log.error("加载配置文件出错：" + key.toString().replaceAll("APP_ID.", "") + "的配置不正确", e);
				throw new SDKException(SdkErrorCode.PROP_LOAD_ERROR);
			}
		}
		// An empty result is only logged, and the load still counts as successful.
		if (appConfigs.size() == 0) {
			log.error("未加载到APP_ID.*,请检查key是否正确");
		}
	}
}
