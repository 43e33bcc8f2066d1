/*
 * Runs CalbefenPlatform end to end through SdkTest's game activity, its StubServer and the channel
 * and tracking plugins, which record calls in static events lists. Tests read what reached the
 * server through server.last, request and requests. They use await for work done on other threads
 * and posted back to the main looper. Most tests call startGame first, and pay or report tests log
 * in before they act.
 */
package cn.calbefen.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

import cn.calbefen.SdkTest;
import cn.calbefen.common.type.MoneyType;
import cn.calbefen.common.util.Base64;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.DeviceInfoTool;
import cn.calbefen.common.util.UUIDUtil;
import cn.calbefen.middleware.model.PayResult;
import cn.calbefen.middleware.service.HeartbeatService;
import cn.calbefen.sdk.stub.StubChannel;
import cn.calbefen.sdk.stub.StubEventTrack;
import cn.calbefen.sdk.stub.StubPay;
import cn.calbefen.sdk.stub.StubServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CalbefenPlatformTest extends SdkTest {

	/**
	 * recordPay appends to both lists in the same callback, so the same index pairs a result with
	 * its success flag.
	 */
	private final List<PayResult> payResults = new ArrayList<PayResult>();
	private final List<Boolean> payOutcomes = new ArrayList<Boolean>();

	private void recordPay() {
		platform.setPayCallback((result, ok) -> {
			payResults.add(result);
			payOutcomes.add(ok);
		});
	}

	@Test
	public void initReadsConfigBuildsPluginsAndCallsTheServer() {
		// The map is captured before init so the later await can detect a replaced map by
		// reference; an equal new map still counts.
		Map<Integer, ?> before = platform.returnSDKPayArray();
		startGame();
		// The channel id, channel name and cp id are read from the config during init.
		assertEquals(Integer.valueOf(45), platform.getChannelId());
		assertEquals("demo", platform.getChannelName());
		assertEquals(Integer.valueOf(12), platform.getCpId());
		assertTrue(StubChannel.events.contains("init"));
		assertTrue(StubEventTrack.events.contains("init"));
		// The stored UUID is the letter a followed by 32 lowercase hex digits.
		assertTrue(UUIDUtil.readUUID().matches("a[0-9a-f]{32}"));
		assertEquals("android", DeviceInfoTool.get("os"));
		// first run: prompt channel stored, resources unpacked
		await(() -> platform.getPreferences().get("isZip", 0) == 1);
		// On a first run, the prompt channel answer is stored Base64-encoded under proid.
		assertEquals(Base64.encode("886".getBytes()), platform.getPreferences().get("proid", ""));
		assertTrue(new File(game.getFilesDir(), "tj_bg.9.png").isFile());
		assertEquals("cn.calbefen.sdk", request("common/launch.html").params.get("gpkg"));
		await(() -> platform.returnSDKPayArray() != before);
		// The pay map is keyed by pay channel id: key 68 holds the entry whose id is 68, and two
		// entries arrive.
		assertEquals(Long.valueOf(68), platform.returnSDKPayArray().get(68).getPayChannelId());
		assertEquals(2, platform.returnSDKPayArray().size());
	}

	@Test
	public void laterInitsSkipThePromptChannelAndUnpackAgain() throws Exception {
		startGame();
		await(() -> platform.getPreferences().get("isZip", 0) == 1);
		File image = new File(game.getFilesDir(), "tj_bg.9.png");
		image.delete();
		int prompts = count("promptchannel.html");
		startGame();
		await(image::isFile);
		assertEquals(prompts, count("promptchannel.html"));
	}

	@Test
	public void initWithoutNetworkOffersTheSettings() {
		// With no active network, init shows an alert dialog and skips unpacking, so isZip stays
		// 0, but it still initialises the channel plugin.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		startGame();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, platform.getPreferences().get("isZip", 0));
		assertTrue(StubChannel.events.contains("init"));
	}

	/**
	 * Counts the requests whose path ends with the page name, across every request the server has
	 * recorded so far.
	 */
	private int count(String page) {
		int n = 0;
		for (StubServer.Request r : server.requests()) {
			n += r.path.endsWith(page) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void channelLoginKeepsTheTicketAndStoresTheUser() {
		startGame();
		// The platform user id is the server's userId, newlogin: plus the channel user. The server
		// receives the channel user as tid, a toast reports the sid, HeartbeatService is started
		// and tracking gets onLogin.
		login();
		assertEquals("newlogin:demo_user", platform.getUserId());
		assertEquals("demo_user", server.last("thirduser/newlogin.html").params.get("tid"));
		assertEquals("登录成功，sid:newlogin:demo_user", ShadowToast.getTextOfLatestToast());
		assertEquals(HeartbeatService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertTrue(StubEventTrack.events.contains("onLogin newlogin:demo_user"));
		// later requests carry the ticket
		platform.loginGameServer(7L);
		assertEquals(platform.getTicket(), request("loginserver.html").params.get("ticket"));
	}

	@Test
	public void logoutAndSwitchAccountEndInLogoutCallback() {
		startGame();
		List<String> logouts = new ArrayList<String>();
		// Each entry joins the result text with the flag, for example logout and true give
		// logouttrue.
		platform.setLogoutCallback((result, ok) -> logouts.add(result + ok));
		login();
		// Logout goes through the server, so the test awaits its callback. switchAccount needs no
		// wait, because StubChannel answers at once when no one is logged in.
		platform.logout();
		await(() -> !logouts.isEmpty());
		assertFalse(ClientUtil.isLogin());
		assertNotNull(server.last("logout.html"));
		platform.switchAccount();
		assertEquals(List.of("logouttrue", "switchAccounttrue"), logouts);
	}

	@Test
	public void payCreatesTheOrderAndReportsUnpaid() {
		startGame();
		recordPay();
		login();
		// The order request carries the game's fixed values: amount 10, serverid 1, extinfo and
		// pay channel 14.
		game.pay();
		await(() -> !payResults.isEmpty());
		StubServer.Request order = server.last("order/create.html");
		assertEquals("10", order.params.get("amount"));
		assertEquals("1", order.params.get("serverid"));
		assertEquals("extInfo", order.params.get("extinfo"));
		assertEquals("14", order.params.get("payChannel"));
		// Without StubPay.setPaid, the callback reports failure with the message unpaid and an
		// order id starting with CB, and no purchase is tracked.
		assertFalse(payOutcomes.get(0));
		assertTrue(payResults.get(0).getOrderId().startsWith("CB"));
		assertEquals("unpaid", payResults.get(0).getMsg());
		assertFalse(StubEventTrack.events.toString().contains("onPurchase"));
	}

	@Test
	public void paidPurchaseIsTracked() {
		startGame();
		recordPay();
		login();
		// Once the pay reports success, tracking gets onPurchase with the same order id the
		// callback received.
		StubPay.setPaid(true);
		game.pay();
		await(() -> !payResults.isEmpty());
		assertTrue(payOutcomes.get(0));
		assertTrue(StubEventTrack.events.contains("onPurchase " + payResults.get(0).getOrderId()));
	}

	@Test
	public void payRulesAmountAndFailedOrders() {
		startGame();
		recordPay();
		// amount <= 0: the tip and no order
		platform.pay("1", "s", "e", 0, MoneyType.CNY, 1, "p", "r", "n", "1", "0", "u", "0", null);
		assertEquals("支付金额必须大于0！", ShadowToast.getTextOfLatestToast());
		assertTrue(payResults.isEmpty());
		assertNull(server.last("order/create.html"));
		// not logged in: the server refuses the order
		platform.pay("1", "s", "e", 5, MoneyType.CNY, 1, "p", "r", "n", "1", "0", "u", "0", null);
		await(() -> payResults.size() == 1);
		assertFalse(payOutcomes.get(0));
		assertEquals("missing ticket", payResults.get(0).getMsg());
		// the order request fails
		server.stop();
		platform.pay("1", "s", "e", 5, MoneyType.CNY, 1, "p", "r", "n", "1", "0", "u", "0", null);
		await(() -> payResults.size() == 2);
		assertFalse(payOutcomes.get(1));
		assertNull(payResults.get(1).getOrderId());
	}

	@Test
	public void otherCallsGoToTheChannel() {
		startGame();
		List<String> exits = new ArrayList<String>();
		platform.setExitCallback((result, ok) -> exits.add(result));
		game.userCenter();
		game.setExtData();
		game.exit();
		// hasUserCenter and hasSplash return the channel plugin's answers.
		assertTrue(platform.hasUserCenter());
		assertFalse(platform.hasSplash());
		platform.splash();
		platform.loginGameServer("r1", "n", "1", "z1", "zone", "0", "0", "p", "t", "t");
		platform.createRole("r1", "n", "1", "z1", "zone", "0", "0", "p", "t", "t");
		platform.levelUpRole("r1", "n", "2", "z1", "zone", "0", "0", "p", "t", "t");
		await(() -> !exits.isEmpty());
		assertEquals(List.of("exit"), exits);
		// uploadGameData receives the server and role ids that game.setExtData passes.
		assertTrue(StubChannel.events.containsAll(List.of("userCenter", "uploadGameData serverId roleId", "exit", "splash",
				"loginGameServer r1 z1", "createRole r1 z1", "levelUpRole r1 2")));
	}

	@Test
	public void withoutAChannelPluginCallsOnlyLog() {
		startGame();
		// Nulling component by reflection removes the channel plugin. sent is read afterwards, so
		// only requests made after this point are compared.
		ReflectionHelpers.setField(platform, "component", null);
		recordPay();
		int sent = server.requests().size();
		platform.login();
		game.pay();
		game.exit();
		// Idling runs anything that was posted, so the assertions below prove that no callback,
		// channel event or server request happened.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(platform.hasUserCenter());
		assertFalse(platform.hasSplash());
		assertTrue(payResults.isEmpty());
		assertEquals(List.of("init", "onResume"), StubChannel.events);
		assertEquals(sent, server.requests().size());
	}

	@Test
	public void gameServerReportsReachTheServer() {
		startGame();
		login();
		// The three-argument report sends gameserverid and notifyUrl. createRole sends roleId and
		// roleName and tracks onCreateRole.
		platform.loginGameServer(9L, "s9", "http://game/notify");
		StubServer.Request server9 = request("loginserver.html");
		assertEquals("9", server9.params.get("gameserverid"));
		assertEquals("http://game/notify", server9.params.get("notifyUrl"));
		platform.createRole(5L, "hero", 9);
		StubServer.Request role = request("create_role.html");
		assertEquals("5", role.params.get("roleId"));
		assertEquals("hero", role.params.get("roleName"));
		assertTrue(StubEventTrack.events.contains("onCreateRole 5"));
	}

	@Test
	public void lifecycleReachesTheChannelAndTracking() {
		startGame();
		// Each lifecycle step and activity call must reach the channel plugin. Tracking is checked
		// only for onPause and onResume.
		controller.pause().stop().restart().resume().newIntent(new Intent()).configurationChange(new Configuration());
		game.onActivityResult(3, 0, null);
		game.onBackPressed();
		controller.destroy();
		assertTrue(StubChannel.events.containsAll(List.of("onPause", "onStop", "onRestart", "onResume", "onNewIntent",
				"onConfigurationChanged", "onActivityResult 3", "onBackPressed", "onDestroy")));
		assertTrue(StubEventTrack.events.containsAll(List.of("onPause", "onResume")));
	}
}
