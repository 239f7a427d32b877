package com.renronia.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renronia.container.core.sclite.IBaseContext;
import com.renronia.container.protocol.IConnector;
import com.renronia.container.protocol.config.ProtocolManage;
import com.renronia.container.protocol.http.AdvancedParams;
import com.renronia.container.protocol.http.HTTPProtocolConfig;
import com.renronia.container.protocol.http.client.HTTPClientConnector;
import com.renronia.container.sclite.ScliteFactory;
import com.renronia.sdk.common.SdkConfig;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Sends through the SDK to a server on 127.0.0.1 that records the last request. The paths /500
 * and /413 answer with that status, /slow answers after a second, any other path with 200.
 */
public class HttpRequestSenderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	private String base;
	private volatile String path;
	private volatile Headers headers;
	private volatile byte[] body;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			path = exchange.getRequestURI().getPath();
			headers = exchange.getRequestHeaders();
			body = exchange.getRequestBody().readAllBytes();
			if (path.equals("/slow")) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			int status = path.equals("/500") || path.equals("/413") ? Integer.parseInt(path.substring(1)) : 200;
			byte[] answer = ("answer to " + path).getBytes("UTF-8");
			exchange.sendResponseHeaders(status, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void load(String url, String more) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), ("APP_ID=app1\nPUBLIC_URL=" + url + "\n" + more).getBytes("ISO-8859-1"));
		SdkConfig.loadProperties(file.getPath());
	}

	private static Map<String, Object> request() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("ApplicationID", "app1");
		map.put("TxnTime", "20261217");
		map.put("amount", 12);
		return map;
	}

	@Test
	public void postJsonSendsTheMapToTheRelativePath() throws Exception {
		load(base, "");
		String answer = new HttpRequestSender().postJson("/api/x", request());
		assertEquals("answer to /api/x", answer);
		assertEquals("app1", headers.getFirst("ApplicationID"));
		assertEquals(new JSONObject(request()), JSON.parseObject(new String(body, "UTF-8")));

		HTTPProtocolConfig registered = (HTTPProtocolConfig) ProtocolManage.getConnectorInstance(base + "/api/x").getConfig();
		registered.getReqConfig().setHeaders(Collections.singletonMap("X-Registered", "yes"));
		assertEquals("answer to /api/x", new HttpRequestSender().postJson("/api/x", request()));
		assertEquals("yes", headers.getFirst("X-Registered"));
	}

	@Test
	public void postJsonAnswersEachFaultWithItsErrorCode() throws Exception {
		load(base, "");
		JSONObject refused = JSON.parseObject(new HttpRequestSender().postJson("/500", request()));
		assertEquals("OPEN-E-20002", refused.get("errorCode"));
		assertEquals("Y", refused.get("sendFlag"));
		assertEquals("OPEN-E-20001", JSON.parseObject(new HttpRequestSender().postJson("/413", request())).get("errorCode"));

		AdvancedParams prototype = ((HTTPProtocolConfig) ProtocolManage.getConnector(null).getConfig()).getAdvancedParams();
		int readTimeout = prototype.getRead_timeout();
		prototype.setRead_timeout(300);
		try {
			assertEquals("OPEN-E-20003", JSON.parseObject(new HttpRequestSender().postJson("/slow", request())).get("errorCode"));
		} finally {
			prototype.setRead_timeout(readTimeout);
		}

		IConnector prototypeConnector = ProtocolManage.getConnector(null);
		Object prototypeConfig = prototypeConnector.getConfig();
		prototypeConnector.setConfig(null);
		try {
			assertEquals("OPEN-E-20006", JSON.parseObject(new HttpRequestSender().postJson("/retry", request())).get("errorCode"));
		} finally {
			prototypeConnector.setConfig(prototypeConfig);
		}
		assertEquals("answer to /retry", new HttpRequestSender().postJson("/retry", request()));

		int closed;
		do {
			try (ServerSocket socket = new ServerSocket(0)) {
				closed = socket.getLocalPort();
			}
		} while (String.valueOf(closed).contains("413") || String.valueOf(closed).contains("500"));
		load("http://127.0.0.1:" + closed, "");
		assertEquals("OPEN-E-20004", JSON.parseObject(new HttpRequestSender().postJson("/api/x", request())).get("errorCode"));
	}

	@Test
	public void postBytesSendsTheBytesAndOneHeaddataHeader() throws Exception {
		load("http://127.0.0.1:1", "");
		JSONObject headdata = new JSONObject(new LinkedHashMap<String, Object>());
		headdata.put("a", "1");
		headdata.put("b", "2");
		byte[] data = { 1, 2, 3, 'x' };
		assertEquals("answer to /bytes", new HttpRequestSender().postBytes(base + "/bytes", data, headdata));
		assertArrayEquals(data, body);
		assertEquals(Collections.singletonList(headdata.toString()), headers.get("headdata"));
	}

	@Test
	public void postMethodWriterSendsTheContextsUrlHeadersAndCookies() throws Exception {
		load(base, "DEDICATED=M\nHOSTNAME=api.host\n");
		HTTPProtocolConfig config = new HTTPProtocolConfig();
		config.getAdvancedParams().setNo_client_cache("true");
		config.getReqConfig().setUri(base + "/configured");
		config.getReqConfig().setHeaders(Collections.singletonMap("X-Req", "r"));
		HTTPClientConnector connector = new HTTPClientConnector();
		connector.setConfig(config);
		connector.start();
		IBaseContext ctx = ScliteFactory.getContextPool().create();
		ctx.setLocalizedValue("originalData", "text");
		ctx.setDelocalizedValue("httpurl", base + "/override");
		ctx.setDelocalizedValue("HTTP_HEADERS", "X-Ctx:c:d\nIf-None-Match:e\nIf-Modified-Since:f");
		ctx.setDelocalizedValue("HTTP_COOKIES", "a:1\nb:2");
		assertEquals("answer to /override", connector.send(ctx));
		assertEquals("c:d", headers.getFirst("X-Ctx"));
		assertEquals("r", headers.getFirst("X-Req"));
		assertNull(headers.getFirst("If-None-Match"));
		assertNull(headers.getFirst("If-Modified-Since"));
		assertEquals("api.host", headers.getFirst("Host"));
		assertEquals("a=1; b=2", headers.getFirst("Cookie"));
		assertEquals("text", new String(body, "UTF-8"));

		ctx.setDelocalizedValue("httpurl", " ");
		config.getAdvancedParams().setNo_client_cache("false");
		load(base, "");
		assertEquals("answer to /configured", connector.send(ctx));
		assertEquals("e", headers.getFirst("If-None-Match"));
		assertFalse(headers.getFirst("Host").equals("api.host"));
	}
}
