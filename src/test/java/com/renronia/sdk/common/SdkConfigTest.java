package com.renronia.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renronia.bean.AppConfig;
import com.renronia.sdk.exception.SDKException;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SdkConfigTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String write(String text) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
		return file.getPath();
	}

	private static void assertFails(String path, String errorCode) {
		try {
			SdkConfig.loadProperties(path);
			fail("no SDKException");
		} catch (SDKException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(errorCode + ":"));
		}
	}

	@Test
	public void loadsOneApplicationAndTheSharedKeys() throws Exception {
		SdkConfig.loadProperties(write("APP_ID=app1\nKEYPATH=/k/client.jks\nCLIENT_PWD=pw\n"
				+ "PUBLIC_URL=http://127.0.0.1:1\nPUBLIC_KEY_PATH=/k/server.cer\nTYPE=RSA\n"
				+ "TRUST_STORE_PATH=/k/trust.jks\nTRUST_KEYPWD=tpw\nTRUST_TYPE=JKS\nPROTOCOL_PATH=/p\n"
				+ "VALID_TERM=30\nDESTURI=/dest\nDEDICATED=M\nHOSTNAME=api.host\n"));
		assertEquals("app1", SdkConfig.appId);
		assertEquals("/k/client.jks", SdkConfig.keyPath);
		assertEquals("pw", SdkConfig.clientPwd);
		assertEquals("http://127.0.0.1:1", SdkConfig.publicUrl);
		assertEquals("/k/server.cer", SdkConfig.publicKeyPath);
		assertEquals("RSA", SdkConfig.type);
		assertEquals("/k/trust.jks", SdkConfig.trustStorePath);
		assertEquals("tpw", SdkConfig.trustKeyPwd);
		assertEquals("JKS", SdkConfig.trustType);
		assertEquals("/p", SdkConfig.protocolPath);
		assertEquals("30", SdkConfig.validTerm);
		assertEquals("/dest", SdkConfig.destUri);
		assertEquals("M", SdkConfig.dedicated);
		assertEquals("api.host", SdkConfig.hostname);

		assertFails(new File(folder.getRoot(), "absent.properties").getPath(), "INITIALIZE_PROPERTIES_ERROR");
	}

	@Test
	public void loadsEachApplicationWhenMultiUser() throws Exception {
		SdkConfig.loadProperties(write("MUTI.USER=M\nAPP_ID.shop=123\nKEYPATH.shop=/k/shop.jks\n"
				+ "CLIENT_PWD.shop=spw\nAPP_ID.pay=456\nKEYPATH.pay=/k/pay.jks\nCLIENT_PWD.pay=ppw\n"));
		AppConfig shop = SdkConfig.appConfigs.get("shop");
		assertEquals("shop", shop.getAppName());
		assertEquals("123", shop.getAppId());
		assertEquals("/k/shop.jks", shop.getKeyPath());
		assertEquals("spw", shop.getClientPwd());
		assertEquals("456", SdkConfig.appConfigs.get("pay").getAppId());

		assertFails(write("MUTI.USER=M\nAPP_ID.bad=1\nCLIENT_PWD.bad=x\n"), "PROP_LOAD_ERROR");
	}

	@Test
	public void loadsTheVersionInfo() {
		SdkConfig.loadVersionInfo();
		assertEquals("1.0.7", SdkConfig.versionInfo.trim());
	}
}
