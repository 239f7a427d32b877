package com.renronia.container.protocol.http;

/**
 * An HTTP connector's configuration. The nested configs are never null, so a copy can be taken
 * with BeanUtils.
 */
public class HTTPProtocolConfig {
	private AdvancedParams advancedParams = new AdvancedParams();
	private HTTPBaseConfig commonConfig = new HTTPBaseConfig();
	private HTTPBaseConfig reqConfig = new HTTPBaseConfig();
	private HTTPBaseConfig respConfig = new HTTPBaseConfig();
	private SecurityConfig security = new SecurityConfig();

	public AdvancedParams getAdvancedParams() {
		return advancedParams;
	}

	public void setAdvancedParams(AdvancedParams advancedParams) {
		this.advancedParams = advancedParams;
	}

	public HTTPBaseConfig getCommonConfig() {
		return commonConfig;
	}

	public void setCommonConfig(HTTPBaseConfig commonConfig) {
		this.commonConfig = commonConfig;
	}

	public HTTPBaseConfig getReqConfig() {
		return reqConfig;
	}

	public void setReqConfig(HTTPBaseConfig reqConfig) {
		this.reqConfig = reqConfig;
	}

	public HTTPBaseConfig getRespConfig() {
		return respConfig;
	}

	public void setRespConfig(HTTPBaseConfig respConfig) {
		this.respConfig = respConfig;
	}

	public SecurityConfig getSecurity() {
		return security;
	}

	public void setSecurity(SecurityConfig security) {
		this.security = security;
	}
}
