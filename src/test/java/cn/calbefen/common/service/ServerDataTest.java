/*
 * Drives the SDK's data exchanges with the stub server. The prompt channel is fetched
 * synchronously, asynchronously and as a CDN text file. SDK resources are listed, then downloaded
 * by CheckUpdateThread into the files directory and recorded in the resource table. The heartbeat
 * goes out only once a ticket exists, and location is looked up at start and sent as headers with
 * the launch call.
 */
package cn.calbefen.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.calbefen.SdkTest;
import cn.calbefen.common.db.dao.ResourceDAO;
import cn.calbefen.common.model.ResourceTO;
import cn.calbefen.common.thread.CheckUpdateThread;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.sdk.stub.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Prompt channel, SDK resources, heartbeat and location. */
public class ServerDataTest extends SdkTest {

	@Test
	public void promptChannelFromTheServerAndTheCdn() {
		startGame();
		// The stub answers the prompt channel calls with this spNO.
		server.promptChannel = "901";
		assertEquals("901", api.checkPromptChannelStatus().getBusinessResult().getSpNO());
		Answer async = new Answer();
		api.checkPromptChannelStatus(async);
		await(async::done);
		assertEquals("901", ((Map<?, ?>) async.response.getBusinessResult()).get("spNO"));
		Answer cdn = new Answer();
		api.checkPromptChannel(cdn);
		await(cdn::done);
		// The CDN file sits at cpId/game/channel.txt, here 12/3/45, is fetched without query
		// parameters and holds key=value lines.
		assertEquals("cpId=12game=3channel=45spNO=901", cdn.body.replace("\n", ""));
		assertTrue(server.last("12/3/45.txt").params.isEmpty());
	}

	@Test
	public void newAndChangedResourcesAreFetchedAndRecorded() throws Exception {
		startGame();
		assertEquals("res/tj_logo_1.png", api.getSDKResources(2).get(0).getFilePath());
		Answer async = new Answer();
		api.getSDKResources(1, async);
		await(async::done);
		assertNotNull(server.last("sdklibrarys.html"));
		// run is called directly instead of starting the thread, so the download finishes before
		// the checks below.
		new CheckUpdateThread(game, ResourceTO.ResourceType.Pictrue.getType()).run();
		File v1 = new File(game.getFilesDir(), "tj_logo_1.png");
		assertEquals("logo version 1", new String(Files.readAllBytes(v1.toPath()), "UTF-8"));
		// Publishing version 2 under the same name replaces the row's path in place, so the table
		// still has one row.
		server.putResource("tj_logo", "res/tj_logo_2.png", "logo version 2".getBytes("UTF-8"));
		new CheckUpdateThread(game, 1).run();
		List<ResourceTO> rows = new ResourceDAO(game).find();
		assertEquals(1, rows.size());
		assertEquals("res/tj_logo_2.png", rows.get(0).getFilePath());
		assertEquals(Integer.valueOf(1), rows.get(0).getType());
		assertTrue(new File(game.getFilesDir(), "tj_logo_2.png").isFile());
		// unchanged: not fetched again
		int fetched = server.requests().size();
		new CheckUpdateThread(game, 1).run();
		assertNull(lastAfter(fetched, "tj_logo_2.png"));
	}

	/**
	 * Scans from index onward and returns the first request whose path ends with the page, or null
	 * if there is none.
	 */
	private StubServer.Request lastAfter(int index, String page) {
		List<StubServer.Request> list = server.requests();
		for (int i = index; i < list.size(); i++) {
			if (list.get(i).path.endsWith(page)) {
				return list.get(i);
			}
		}
		return null;
	}

	@Test
	public void heartbeatOnlyWithATicket() {
		startGame();
		api.heartBeat();
		// There is no ticket yet, so heartBeat sends nothing.
		assertNull(server.last("heartbeat.html"));
		login();
		api.heartBeat();
		assertEquals(ClientUtil.getTicket(), server.last("heartbeat.html").params.get("ticket"));
	}

	@Test
	public void locationIsStoredSentAndCarriedAsHeaders() {
		// A connected Wi-Fi network with type name WIFI is installed before the game starts, and
		// it supplies the nettype header checked below.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(wifi);
		startGame();
		assertEquals("深圳", request("loc_info.html").params.get("city"));
		assertEquals("广东", platform.getPreferences().get("province", ""));
		// The launch request made at startup is kept, so the wait below can tell the explicit
		// launch call's request apart from it by identity.
		StubServer.Request first = request("common/launch.html");
		api.launch();
		await(() -> server.last("common/launch.html") != first);
		StubServer.Request launch = server.last("common/launch.html");
		// The exact header map shows that location comes from the stored lookup and nettype from
		// the active network.
		assertEquals(Map.of("country", "中国", "province", "广东", "city", "深圳", "nettype", "WIFI"), launch.headers);
		assertFalse(launch.params.get("myid").isEmpty());
	}
}
