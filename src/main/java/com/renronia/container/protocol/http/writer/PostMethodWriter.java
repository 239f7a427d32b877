/*
 * Builds and sends one HTTP POST through the HttpClient held by the parent RequestWriter. The
 * per-call IBaseContext can supply the target URL, extra headers and cookies under the keys
 * "httpurl", "HTTP_HEADERS" and "HTTP_COOKIES". These are combined with the fixed settings in
 * HTTPBaseConfig. The two-argument write passes a null context, so only the configured URI and
 * headers apply.
 */
package com.renronia.container.protocol.http.writer;

import com.renronia.container.core.sclite.IBaseContext;
import com.renronia.container.protocol.http.HTTPBaseConfig;
import com.renronia.container.protocol.http.HTTPProtocolConfig;
import com.renronia.container.protocol.http.HTTPTransfer;
import com.renronia.sdk.RenroNiaSDK;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.log4j.Logger;

public class PostMethodWriter extends RequestWriter {
	private static Logger LOG = Logger.getLogger(PostMethodWriter.class);
	/**
	 * Supplies the no_client_cache switch, which is read only when the context carries headers;
	 * only the two-argument constructor sets it.
	 */
	private HTTPProtocolConfig config = null;

	public PostMethodWriter(HttpClient client) {
		super(client);
	}

	public PostMethodWriter(HttpClient client, HTTPProtocolConfig config) {
		super(client);
		this.config = config;
	}

	public HttpResponse write(Object obj, HTTPBaseConfig reqConfig) throws Exception {
		return this.write(obj, reqConfig, null);
	}

	public HttpResponse write(Object obj, HTTPBaseConfig reqConfig, IBaseContext context) throws Exception {
		// POST方法uri
		String url = context != null ? (String) context.getDelocalizedValue("httpurl") : null;
		// A blank or whitespace-only httpurl counts as absent, so the URI from reqConfig is used.
		String uri = (url != null && url.trim().length() > 0) ? url : reqConfig.getUri();
		HttpPost post = new HttpPost(uri);
		// 专线模式(M)下将hostname作为Host头发送
		if ("M".equals(RenroNiaSDK.getDedicated())) {
			post.setHeader("Host", RenroNiaSDK.getHostname());
		}
		// 设置包头
		String httpheaders = null;
		if (context != null && (httpheaders = (String) context.getDelocalizedValue("HTTP_HEADERS")) != null) {
			Map headers = HTTPTransfer.stringToMap(httpheaders);
			String no_client_cache = config.getAdvancedParams().getNo_client_cache();
			// Any value other than exactly "true" keeps the conditional request headers, so the
			// server may answer that the cached copy is still current.
			if (no_client_cache != null && "true".equals(no_client_cache)) {
				headers.remove("If-Modified-Since");
				headers.remove("If-None-Match");
			}

			Iterator it = headers.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				// addHeader appends rather than replaces, so a name that is present here and also
				// in reqConfig's headers is sent twice.
				post.addHeader(key, value);
			}
		}

		// A fresh context for each call keeps one request's cookie store from carrying over to the
		// next.
		HttpContext localcontext = new BasicHttpContext();
		// 设置cookie
		String httpcookie = null;
		if (context != null && (httpcookie = (String) context.getDelocalizedValue("HTTP_COOKIES")) != null) {
			Map cookies = HTTPTransfer.stringToMap(httpcookie);
			BasicCookieStore cs = new BasicCookieStore();
			HTTPTransfer.setRequestCookie(cs, cookies);
			// HttpClient looks up the request's cookie store under this attribute name.
			localcontext.setAttribute("http.cookie-store", cs);
		}

		BasicHttpEntity body = new BasicHttpEntity();
		body.setChunked(false);
		// A null message is still posted, with an entity that has no content set.
		if (obj == null) {
			LOG.error("Current message is null, will be write empty message to remote server.");
		} else {
			byte[] bytes = this.toBytes(obj, reqConfig.getEncoding());
			// 根据范型对象类型封装成字节数组,写入流中
			body.setContentEncoding(reqConfig.getEncoding());
			body.setContentLength(bytes.length);
			body.setContent(new ByteArrayInputStream(bytes));
		}

		post.setEntity(body);

		if (reqConfig.getHeaders() != null && !reqConfig.getHeaders().isEmpty()) {
			Iterator<Map.Entry<String, String>> it = reqConfig.getHeaders().entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				post.addHeader(entry.getKey(), entry.getValue());
			}
		}
		return getClient().execute(post, localcontext);
	}
}
