/*
 * Sends SDK requests as HTTP POSTs through the container's connector layer and returns the reply
 * as a string. postJson and postBytes each take a fresh IBaseContext from the shared pool. They
 * store a one-line header string under "HTTP_HEADERS", the key PostMethodWriter reads, and the
 * body bytes under "originalData". Then they call sendToConnector with the URL made absolute by
 * toFullUrl. sendToConnector keeps one started connector per URL in ProtocolManage's registry, and
 * it turns send failures into JSON error replies instead of exceptions.
 */
package com.renronia.sdk.utils;

import com.alibaba.fastjson.JSONObject;
import com.renronia.container.core.sclite.IBaseContext;
import com.renronia.container.protocol.IConnector;
import com.renronia.container.protocol.config.ProtocolManage;
import com.renronia.container.protocol.http.AdvancedParams;
import com.renronia.container.protocol.http.HTTPBaseConfig;
import com.renronia.container.protocol.http.HTTPProtocolConfig;
import com.renronia.container.protocol.http.SecurityConfig;
import com.renronia.container.protocol.http.client.HTTPClientConnector;
import com.renronia.container.sclite.ContextPool;
import com.renronia.container.sclite.ScliteFactory;
import com.renronia.sdk.common.SdkConfig;
import com.renronia.sdk.common.SdkConstants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 与服务器通信工具类
 *
 */
public class HttpRequestSender {
	private static Log log = LogFactory.getLog(HttpRequestSender.class);
	// 创建连接器实例时的同步锁
	private static Object lock = new Object();
	/**
	 * Created once when the class loads and shared by every instance; each request takes a new
	 * context from it.
	 */
	private static ContextPool contextPool = ScliteFactory.getContextPool();

	/**
	 * Follows the same steps as postJson, but an unsupported charset reaches the caller as an
	 * exception instead of a null result.
	 */
	private String sendRequest(String serverUrl, Map<String, Object> requestMap,
			String charset)
			throws UnsupportedEncodingException {
		IBaseContext ctx = contextPool.create();
		StringBuffer headerData = new StringBuffer();
		headerData.append(SdkConstants.applicationId).append(":").append(requestMap.get(SdkConstants.applicationId));
		ctx.setDelocalizedValue("HTTP_HEADERS", headerData.toString());
		byte[] oData = new JSONObject(requestMap).toString().getBytes(charset);
		ctx.setLocalizedValue("originalData", oData);
		if (log.isInfoEnabled()) {
			log.info(toFullUrl(serverUrl) + "==request----->" + new JSONObject(requestMap).toString());
		}
		String responseMsg = sendToConnector(toFullUrl(serverUrl), ctx);
		if (log.isInfoEnabled()) {
			log.info(toFullUrl(serverUrl) + "==response----->" + responseMsg);
		}
		return responseMsg;
	}

	/**
	 * Encodes the map as UTF-8 JSON. It returns null only when that encoding is unavailable, after
	 * an info log.
	 */
	public final String postJson(String serverUrl, Map<String, Object> jsonMap) {
		String charset = "utf-8";
		try {
			IBaseContext ctx = contextPool.create();
			StringBuffer headerData = new StringBuffer();
			// When the map has no ApplicationID entry, StringBuffer writes the text null, giving
			// "ApplicationID:null".
			headerData.append(SdkConstants.applicationId).append(":").append(jsonMap.get(SdkConstants.applicationId));
			ctx.setDelocalizedValue("HTTP_HEADERS", headerData.toString());
			byte[] oData = new JSONObject(jsonMap).toString().getBytes(charset);
			ctx.setLocalizedValue("originalData", oData);
			if (log.isInfoEnabled()) {
				log.info(toFullUrl(serverUrl) + "==request----->" + new JSONObject(jsonMap).toString());
			}
			String responseMsg = sendToConnector(toFullUrl(serverUrl), ctx);
			if (log.isInfoEnabled()) {
				log.info(toFullUrl(serverUrl) + "==response----->" + responseMsg);
			}
			return responseMsg;
		} catch (UnsupportedEncodingException e) {
			if (log.isInfoEnabled()) {
				log.info("the data encoding error", e);
			}
		}
		return null;
	}

	public final String postBytes(String serverUrl, byte[] data, JSONObject headers) {

		IBaseContext ctx = contextPool.create();
		StringBuffer headerData = new StringBuffer();
		// The whole header object travels as the value of a single header named headdata.
		headerData.append("headdata").append(":").append(headers.toString());
		ctx.setDelocalizedValue("HTTP_HEADERS", headerData.toString());
		ctx.setLocalizedValue("originalData", data);
		if (log.isInfoEnabled()) {
			log.info(toFullUrl(serverUrl) + "==request----->" + new String(data));
		}
		String responseMsg = sendToConnector(toFullUrl(serverUrl), ctx);
		if (log.isInfoEnabled()) {
			log.info(toFullUrl(serverUrl) + "==response----->" + responseMsg);
		}
		return responseMsg;

	}

	private static String validateResult(String result) {
		Map resMap = RenroNiaJsonUtils.getMapObj(result);
		resMap.get("errorCode");
		return result;
	}

	private String sendToConnector(String url, IBaseContext ctx) {
		IConnector prototype = null;
		IConnector instance = null;
		// The context's protocolID value chooses the prototype. Its config is read only when no
		// instance exists yet for this URL.
		prototype = ProtocolManage.getConnector((String) ctx.getLocalizedValue("protocolID"));

		// Holding the lock across lookup, creation and registration keeps two threads with the
		// same URL from each building and starting a connector. The send itself runs after the
		// lock is released.
		synchronized (lock) {
			// 根据请求url查找注册表,如果找到了,则取出注册表的协议实例,否则复制源协议
			instance = ProtocolManage.getConnectorInstance(url);
			// 不存在实例时复制源协议配置创建新实例
			if (instance == null) {
				// 克隆源协议的配置信息
				instance = new HTTPClientConnector();
				try {
					HTTPProtocolConfig hpc = (HTTPProtocolConfig) prototype.getConfig();

					HTTPProtocolConfig newhpc = new HTTPProtocolConfig();
					// 目标对象、源对象
					BeanUtils.copyProperties(newhpc, hpc);
					// copyProperties alone would leave newhpc sharing the prototype's nested
					// beans. copyConfig swaps in copies, so setting the URI next changes only this
					// instance's reqConfig.
					copyConfig(newhpc, hpc);
					if (log.isDebugEnabled()) {
						log.debug("配置复制成功");
					}
					// 启动前标记为未启动
					instance.setStarted(false);
					instance.setConfig(newhpc);
					((HTTPProtocolConfig) instance.getConfig()).getReqConfig().setUri(url);
					if (log.isDebugEnabled()) {
						log.debug("配置....");
					}
					// Runs only after the copied config and the URL are in place.
					instance.start();
					// 增加实例至注册表
					instance = ProtocolManage.putConnectorInstance(url, instance);
				} catch (Exception e) {
					if (log.isErrorEnabled()) {
						log.error("protocol start failed !", e);
					}
				}
			}
		}
		try {
			return (String) instance.send(ctx);
		} catch (IOException e2) {
			if(log.isErrorEnabled()){
				log.error("Send and receive message failed !"+e2.toString());
			}
			// The checks run in order on the exception message: "413" as a substring, then "500"
			// as a substring, then an exact "Read timed out". For example, a message holding "500"
			// gets OPEN-E-20002, and anything else gets OPEN-E-20004. All four replies carry
			// sendFlag Y.
			if (e2.getMessage() != null && e2.getMessage().contains("413")) {
				Map<String, Object> map =new HashMap<String, Object>();
				map.put("sendFlag", "Y");
				map.put("errorCode", "OPEN-E-20001");
				map.put("errorMsg", "报文超过限制2M，请缩短报文长度重试"+e2.getMessage());
				return new JSONObject(map).toJSONString();
			} else if (e2.getMessage() != null && e2.getMessage().contains("500")) {
				Map<String, Object> map =new HashMap<String, Object>();
				map.put("sendFlag", "Y");
				map.put("errorCode", "OPEN-E-20002");
				map.put("errorMsg", "服务器拒绝访问" +e2.getMessage());
				return new JSONObject(map).toJSONString();
			} else if("Read timed out".equals(e2.getMessage())) {
				Map<String, Object> map =new HashMap<String, Object>();
				map.put("sendFlag", "Y");
				map.put("errorCode", "OPEN-E-20003");
				map.put("errorMsg", "读取超时,请确认原交易状态");
				return new JSONObject(map).toJSONString();
			} else {
				Map<String, Object> map =new HashMap<String, Object>();
				map.put("sendFlag", "Y");
				map.put("errorCode", "OPEN-E-20004");
				map.put("errorMsg", "通讯异常,请检查网络"+e2.getMessage());
				return new JSONObject(map).toJSONString();
			}			
		} catch (Exception e2) {
			if(log.isErrorEnabled()){
				log.error("Send and receive message failed !"+e2.toString());
			}
			// Failures other than IOException give OPEN-E-20006 and, unlike the IO cases, no
			// sendFlag.
			Map<String, Object> map =new HashMap<String, Object>();
			map.put("errorCode", "OPEN-E-20006");
			map.put("errorMsg", "服务器连接错误，详细请看日志"+e2.toString());
			return new JSONObject(map).toJSONString();			
		}
	}

	/**
	 * Gives target its own instance of each of source's five nested beans, each filled with the
	 * same property values.
	 */
	private static void copyConfig(HTTPProtocolConfig target, HTTPProtocolConfig source) {
		AdvancedParams advancedParams = source.getAdvancedParams();
		HTTPBaseConfig commonConfig = source.getCommonConfig();
		HTTPBaseConfig reqConfig = source.getReqConfig();
		HTTPBaseConfig respConfig = source.getRespConfig();
		SecurityConfig security = source.getSecurity();
		AdvancedParams advancedParamsCopy = new AdvancedParams();
		HTTPBaseConfig commonConfigCopy = new HTTPBaseConfig();
		HTTPBaseConfig reqConfigCopy = new HTTPBaseConfig();
		HTTPBaseConfig respConfigCopy = new HTTPBaseConfig();
		SecurityConfig securityCopy = new SecurityConfig();
		try {
			BeanUtils.copyProperties(advancedParamsCopy, advancedParams);
			BeanUtils.copyProperties(commonConfigCopy, commonConfig);
			BeanUtils.copyProperties(reqConfigCopy, reqConfig);
			BeanUtils.copyProperties(respConfigCopy, respConfig);
			BeanUtils.copyProperties(securityCopy, security);
			// The setters run only after all five copies succeed, so a reflection failure leaves
			// target's nested beans as they were before the call.
			target.setAdvancedParams(advancedParamsCopy);
			target.setCommonConfig(commonConfigCopy);
			target.setRespConfig(respConfigCopy);
			target.setReqConfig(reqConfigCopy);
			target.setSecurity(securityCopy);
		} catch (IllegalAccessException e) {
			if (log.isErrorEnabled()) {
				log.error("protocol copy params failed !",e);
			}
		} catch (InvocationTargetException e) {
			if (log.isErrorEnabled()) {
				log.error("protocol copy params failed !",e);
			}
		}
		
	}

	/**
	 * toFullUrl:直接通过url访问时，将相对地址转换为拼接为完整url地址
	 * 
	 */
	private static String toFullUrl(String url) {
		// When StringUtil does not find the url starting with http, publicUrl is put in front with
		// no separator added. For example, "/api/x" becomes publicUrl followed by "/api/x".
		if (!StringUtil.isStartWithHttp(url)) {// 相对路径时补全路径
			url = SdkConfig.publicUrl + url;
		}
		return url;
	}
	
}
