/*
 * Checks that each channel login of OpenApiService sends its own parameters to its own page and
 * clears any earlier ticket at the moment of the call. Each login must end logged in, with the
 * user id the stub server builds from the page and one parameter.
 */
package cn.calbefen.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.calbefen.SdkTest;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.util.ClientUtil;

import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;

public class ChannelLoginTest extends SdkTest {

	/** Clears the ticket, sends the channel's parameters to its page and hands the answer on. */
	private void check(String page, Consumer<JoyCallbackHandler> call, Map<String, String> sent, String userId) {
		// A valid ticket is set first to prove that the call itself clears it; emptiness is
		// checked before waiting for the answer.
		ClientUtil.setTicket("t0123456789012345678901234567");
		Answer answer = new Answer();
		call.accept(answer);
		assertEquals(page, "", ClientUtil.getTicket());
		await(answer::done);
		// containsAll lets the SDK add common parameters beside the channel's own.
		assertTrue(page, server.last(page).params.entrySet().containsAll(sent.entrySet()));
		// The stub answers with a userId made of the page name, a colon and the key parameter, for
		// example newlogin:u1 for tid u1.
		assertEquals(page, userId, ((Map<?, ?>) answer.response.getBusinessResult()).get("userId"));
		assertTrue(page, ClientUtil.isLogin());
	}

	@Test
	public void eachChannelLoginGoesToItsPage() {
		startGame();
		check("downjoylogin.html", h -> api.downjoyLogin("m1", "tk", h), Map.of("mid", "m1", "token", "tk"), "downjoylogin:m1");
		check("anzhicheckuser.html", h -> api.anzhiLogin("t", "s1", "acc", h), Map.of("type", "t", "sid", "s1", "account", "acc"),
				"anzhicheckuser:acc");
		check("newlogin.html", h -> api.thirdUserCommonLogin("u1", "nick", h), Map.of("tid", "u1", "nickname", "nick"), "newlogin:u1");
		check("qihoologin.html", h -> api.qihooLogin("c1", h), Map.of("code", "c1"), "qihoologin:c1");
		check("qihoologinnew.html", h -> api.qihooNewLogin("c2", h), Map.of("code", "c2"), "qihoologinnew:c2");
		check("wan37login.html", h -> api.wan37Login("c3", h), Map.of("code", "c3"), "wan37login:c3");
		check("wandoujialogin.html", h -> api.wandoujiaLogin("w1", "wt", h), Map.of("wandoujia_uid", "w1", "wandoujia_token", "wt"),
				"wandoujialogin:w1");
		check("login_baidu_duoku.html", h -> api.duokuLogin("d1", "dn", h), Map.of("dkId", "d1", "dkUsername", "dn"),
				"login_baidu_duoku:d1");
		// This call adds platform=0 by itself; only sid is passed in.
		check("uclogin.html", h -> api.ucLogin("s2", h), Map.of("sid", "s2", "platform", "0"), "uclogin:s2");
		check("oppologin.html", h -> api.oppoLogin("ot", "os", "o1", h), Map.of("oauth_token", "ot", "oauth_token_secret", "os", "oppoid", "o1"),
				"oppologin:o1");
		// Key names differ in case and style per channel, as with SID and ComeFrom here, and must
		// match the page exactly.
		check("bainalogin.html", h -> api.bainaLogin("b1", "from", h), Map.of("SID", "b1", "ComeFrom", "from"), "bainalogin:b1");
		check("lenovologin.html", h -> api.lenovoLogin("l1", h), Map.of("token", "l1"), "lenovologin:l1");
		check("g3login.html", h -> api.g3Login("g1", "gs", h), Map.of("token", "g1", "sid", "gs"), "g3login:g1");
		check("muzhiwanlogin.html", h -> api.muzhiLogin("z1", h), Map.of("token", "z1"), "muzhiwanlogin:z1");
		check("xiaomilogin.html", h -> api.xiaomiLogin("x1", "sess", h), Map.of("tid", "x1", "sessionid", "sess"), "xiaomilogin:x1");
	}
}
