/*
 * Exercises the synchronous connection and the async HttpUtil against the stub server. Each method
 * kind sends the caller's parameters plus common parameters and headers, and a multipart upload
 * arrives byte for byte. An unknown page yields null, and a stopped server reports the failure to
 * the handler.
 */
package cn.calbefen.common.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.calbefen.SdkTest;
import cn.calbefen.common.type.HttpMethodType;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.HttpUtil;
import cn.calbefen.sdk.stub.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;

public class HttpTest extends SdkTest {

	private String page() {
		return ClientUtil.getServiceUrl() + "promptchannel.html";
	}

	private StubServer.Request send(HttpMethodType method, Map<String, File> files) {
		// The name value mixes non-ASCII text, a space and an ampersand, to check that it arrives
		// intact.
		String body = new SyncHttpConnection(page(), method, Map.of("name", "值 & more"), files).execute();
		assertTrue(body.contains("\"success\":true"));
		StubServer.Request req = server.last("promptchannel.html");
		assertEquals("值 & more", req.params.get("name"));
		// cpid, sequnm and the country header are not passed by the caller, so the connection adds
		// them itself.
		assertEquals("12", req.params.get("cpid"));
		assertEquals("3", req.params.get("sequnm"));
		assertEquals("中国", req.headers.get("country"));
		return req;
	}

	@Test
	public void requestsCarryParametersCommonParametersAndFiles() throws Exception {
		startGame();
		// Set before sending so that lang and cty carry en and US.
		platform.setLanguageOption(java.util.Locale.US);
		assertEquals("GET", send(HttpMethodType.GET, null).method);
		StubServer.Request post = send(HttpMethodType.POST, null);
		assertEquals("POST", post.method);
		assertEquals("en", post.params.get("lang"));
		assertEquals("US", post.params.get("cty"));
		send(HttpMethodType.POST_JSON, null);
		File file = new File(game.getFilesDir(), "upload.bin");
		// Includes 0xff and CR LF to catch any text or line-ending change in the multipart body.
		byte[] bytes = { 1, 2, 3, (byte) 0xff, '\r', '\n' };
		Files.write(file.toPath(), bytes);
		StubServer.Request multipart = send(HttpMethodType.POST, Map.of("avatar", file));
		assertArrayEquals(bytes, multipart.files.get("avatar"));
		assertNull(new SyncHttpConnection(ClientUtil.getServiceUrl() + "nothing.html", HttpMethodType.GET, null, null).execute());
	}

	@Test
	public void asyncFailureReachesTheHandlerOnTheMainThread() {
		startGame();
		// Stopping the server first makes both async sends fail; a null handler is accepted too.
		server.stop();
		Answer answer = new Answer();
		assertTrue(HttpUtil.getInstance().httpAsynSend(page(), HttpMethodType.GET, null, answer));
		assertTrue(HttpUtil.getInstance().httpAsynSend(page(), HttpMethodType.GET, null, null));
		await(answer::done);
		assertNull(answer.body);
		assertEquals("网络连接失败，请稍后再试！", answer.failure.getErrorMessage());
	}
}
