/*
 * Tests the payment calls of OpenApiService against the stub server. Order and charge-log creation
 * send their fields, and card pay validates locally before posting and then shows the server's
 * answer in a dialog. Wap pay links are built per channel and loaded in a WebView on the main
 * thread, and the plugin, billing and confirm calls send their parameters. The sent helper waits
 * for a page's request and returns its parameters. subset picks named keys so that common
 * parameters do not break the comparisons.
 */
package cn.calbefen.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import cn.calbefen.SdkTest;
import cn.calbefen.common.model.ChargeLogTO;
import cn.calbefen.common.model.OtherOrderTO;
import cn.calbefen.common.model.PayChannelType;
import cn.calbefen.common.view.WapPayView;
import cn.calbefen.sdk.stub.StubServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class PayApiTest extends SdkTest {

	/** Notes the thread that loads a page: a WebView may only be called on its own thread. */
	@Implements(WebView.class)
	public static class ShadowLoadingWebView extends ShadowWebView {
		/**
		 * Static so the test can read it after the view loads; it is set from whichever thread
		 * calls loadUrl.
		 */
		static Thread loader;

		@Implementation
		@Override
		protected void loadUrl(String url) {
			loader = Thread.currentThread();
			super.loadUrl(url);
		}
	}

	private Map<String, String> sent(String page) {
		return request(page).params;
	}

	private Answer answered(Answer answer) {
		await(answer::done);
		return answer;
	}

	@Test
	public void ordersCarryTheirParameters() {
		startGame();
		// Logs in first, so the order calls run with a ticket.
		login();
		OtherOrderTO order = new OtherOrderTO();
		order.setExtInfo("ext");
		order.setSpId(8L);
		order.setGameServerId(2L);
		order.setAmount(30);
		order.setProductName("gold");
		Answer created = new Answer();
		api.createOtherOrder(order, created);
		answered(created);
		// payChannel is among the picked keys but absent from the expected map, so the order must
		// not send it while it is unset.
		assertEquals(Map.of("extinfo", "ext", "spid", "8", "serverid", "2", "amount", "30", "productName", "gold"),
				subset(sent("order/create.html"), "extinfo", "spid", "serverid", "amount", "productName", "payChannel"));
		assertTrue(created.response.isSuccess());
		api.duokuCreateOtherOrder(order, new Answer());
		// The other create-order call sends the same order without productName.
		assertFalse(sent("duoku/createorder.html").containsKey("productName"));
		ChargeLogTO log = new ChargeLogTO();
		log.setExtInfo("ext");
		log.setGameServerId(2L);
		log.setAmount(30);
		// The pay channel id goes out under the name pid.
		log.setPayChannelId(14);
		api.createChargeLog(log, new Answer());
		assertEquals("14", sent("order/createchargelog.html").get("pid"));
		api.orderErrorMsg("CB1", "T1", "declined", new Answer());
		assertEquals(Map.of("orderid", "CB1", "tradeno", "T1", "msg", "declined"),
				subset(sent("order/error_msg.html"), "orderid", "tradeno", "msg"));
		Answer config = new Answer();
		api.getGamePayConfig(config);
		// The stub's pay config lists two entries.
		assertEquals(2, ((List<?>) answered(config).response.getBusinessResult()).size());
	}

	private static Map<String, String> subset(Map<String, String> params, String... names) {
		Map<String, String> map = new HashMap<String, String>();
		for (String name : names) {
			if (params.containsKey(name)) {
				map.put(name, params.get(name));
			}
		}
		return map;
	}

	@Test
	public void payWithCardChecksItsInputAndShowsTheResult() {
		startGame();
		// Counts requests so that the three rejected attempts can be shown to send nothing.
		int sent = server.requests().size();
		// An empty card number, a null password and empty ext info each stop at their own alert.
		api.payWithCard(PayChannelType.SZF_YD, 50, "", "pw", 1L, "ext");
		assertTrue(dialogText().contains("请输入充值卡卡号！"));
		api.payWithCard(PayChannelType.SZF_YD, 50, "card", null, 1L, "ext");
		assertTrue(dialogText().contains("请输入充值卡密码！"));
		api.payWithCard(PayChannelType.SZF_YD, 50, "card", "pw", 1L, "");
		assertTrue(dialogText().contains("参数错误，扩展字段为空！"));
		assertEquals(sent, server.requests().size());
		api.payWithCard(PayChannelType.SZF_YD, 50, "card9", "pw", 1L, "ext");
		// Captured right after the valid call: a loading dialog shows while the POST is in flight
		// and is dismissed once the result dialog appears.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("POST", request("szf/dopay.html").method);
		await(() -> dialogText().contains("card card9 charged 50"));
		assertFalse(loading.isShowing());
	}

	@Test
	@Config(shadows = ShadowLoadingWebView.class)
	public void wapPayLinkIsCheckedAndShown() {
		startGame();
		// An amount of 0 gives null and shows the amount alert.
		assertNull(api.getWapPayUrl(PayChannelType.ALIPAY_WEB, 0, 1L, "ext"));
		assertTrue(dialogText().contains("请输入大于1元的金额！"));
		// With a null server id and empty ext info, the link carries pid 22 and the amount but
		// neither extinfo nor serverid.
		String alipay = api.getWapPayUrl(PayChannelType.ALIPAY_WEB, 30, null, "");
		assertTrue(alipay.startsWith(server.url() + "/yunpay/service/alipay/dopay.html?"));
		assertTrue(alipay.contains("&pid=22") && alipay.contains("&amount=30"));
		assertFalse(alipay.contains("extinfo") || alipay.contains("serverid"));
		// Another channel uses its own dopay path and includes serverid and extinfo when they are
		// given.
		String tenpay = api.getWapPayUrl(PayChannelType.TENPAY_MOBILE, 30, 4L, "e");
		assertTrue(tenpay.contains("/tenpay/dopay.html?") && tenpay.contains("serverid=4") && tenpay.contains("extinfo=e"));
		WapPayView view = new WapPayView(game, tenpay, PayChannelType.TENPAY_MOBILE);
		// Waits until the WebView has loaded the link, then checks that loadUrl ran on the main
		// looper's thread.
		await(() -> tenpay.equals(shadowOf(view.getWebView()).getLastLoadedUrl()));
		assertSame(Looper.getMainLooper().getThread(), ShadowLoadingWebView.loader);
	}

	@Test
	public void otherPaymentCallsCarryTheirParameters() {
		startGame();
		// A zero amount is refused with the same alert before any request is made.
		api.getAliPayOrderInfo(PayChannelType.ALIPAY_MOBILE, 0, null, null, new Answer());
		assertTrue(dialogText().contains("请输入大于1元的金额！"));
		Answer ali = new Answer();
		api.getAliPayOrderInfo(PayChannelType.ALIPAY_MOBILE, 6, 3L, "x", ali);
		// The order info string carries the amount as total_fee="6", and the channel id is sent as
		// pid 14.
		assertTrue(((String) answered(ali).response.getBusinessResult()).contains("total_fee=\"6\""));
		assertEquals("14", sent("alipay/paywithplugin.html").get("pid"));
		api.googleConfirmOrder(Map.of("purchaseToken", "p1"), new Answer());
		assertEquals("p1", sent("order/billingupdateandverify.html").get("purchaseToken"));
		// googleUpdateOrder returns the response body directly; the list appears there as escaped
		// JSON text inside a string value.
		String batch = api.googleUpdateOrder(List.of(Map.of("orderId", "g1")));
		assertTrue(batch.contains("[{\\\"orderId\\\":\\\"g1\\\"}]"));
		api.play168ConfirmOrder(Map.of("order", "p168"), new Answer());
		assertEquals("p168", sent("play168/dopay.html").get("order"));
		api.tstoreConfirm("app", "tx1", "o1", "sig", new Answer());
		// request waits for the confirm page, since the call is asynchronous.
		StubServer.Request tstore = request("tstore/confirm.html");
		assertEquals(Map.of("appid", "app", "txid", "tx1", "orderId", "o1", "signdata", "sig"),
				subset(tstore.params, "appid", "txid", "orderId", "signdata"));
	}
}
