package com.renronia.container.protocol.http.client;

import com.renronia.container.core.sclite.IBaseContext;
import com.renronia.container.protocol.IConnector;
import com.renronia.container.protocol.http.HTTPProtocolConfig;
import com.renronia.container.protocol.http.writer.PostMethodWriter;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Posts a context's "originalData" to the configured URI and returns the answer's body as text.
 */
public class HTTPClientConnector implements IConnector {
	private HTTPProtocolConfig config;
	private boolean started;
	private HttpClient client;

	public Object getConfig() {
		return config;
	}

	public void setConfig(Object config) {
		this.config = (HTTPProtocolConfig) config;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	/**
	 * Builds the client. Its cookie spec sends a cookie with the empty domain to every host, which
	 * HTTPTransfer.setRequestCookie relies on.
	 */
	public void start() {
		RequestConfig requestConfig = RequestConfig.custom().setCookieSpec(CookieSpecs.NETSCAPE)
				.setSocketTimeout(config.getAdvancedParams().getRead_timeout()).build();
		client = HttpClients.custom().setDefaultRequestConfig(requestConfig).build();
		started = true;
	}

	/**
	 * An answer whose status is not 2xx is an IOException whose message holds the status code.
	 */
	public Object send(IBaseContext ctx) throws Exception {
		HttpResponse response = new PostMethodWriter(client, config).write(ctx.getLocalizedValue("originalData"),
				config.getReqConfig(), ctx);
		int status = response.getStatusLine().getStatusCode();
		if (status < 200 || status >= 300) {
			EntityUtils.consume(response.getEntity());
			throw new IOException("HTTP status " + status);
		}
		return EntityUtils.toString(response.getEntity(), config.getRespConfig().getEncoding());
	}
}
