/*
 * Covers the account calls of OpenApiService against the stub server. Register and login keep the
 * ticket that makes ClientUtil.isLogin true, and logout sends that ticket and then drops it. Guest
 * accounts can log in and be bound, and bad input is rejected locally with an alert. The static
 * account, password and ticket rules are checked as well. The answered helper runs the looper
 * until the handler has been called.
 */
package cn.calbefen.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.calbefen.SdkTest;
import cn.calbefen.common.model.ResponseTO;
import cn.calbefen.common.util.AccountUtil;
import cn.calbefen.common.util.ClientUtil;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

import org.junit.Test;

public class AccountApiTest extends SdkTest {

	private String answered(Answer answer) {
		await(answer::done);
		return answer.body;
	}

	@Test
	public void registerLoginAndLogoutKeepAndDropTheTicket() {
		startGame();
		Answer reg = new Answer();
		api.register("player_one", "secret1", "secret1", reg);
		// Registering alone leaves the user logged in, with no separate login call.
		assertTrue(answered(reg).contains("\"success\":true"));
		assertEquals("POST", server.last("register.html").method);
		assertTrue(ClientUtil.isLogin());
		Answer login = new Answer();
		api.login("player_one", "secret1", login);
		// The password goes out as typed.
		assertEquals("secret1", request("login.html").params.get("password"));
		answered(login);
		// Kept so the test can show that logout sends the ticket it held before clearing it.
		String ticket = ClientUtil.getTicket();
		assertTrue(ClientUtil.isLogin());
		Answer out = new Answer();
		api.logout(out);
		answered(out);
		assertEquals(ticket, server.last("logout.html").params.get("ticket"));
		assertFalse(ClientUtil.isLogin());
		// logout only when logged in
		int sent = server.requests().size();
		api.logout(new Answer());
		assertEquals(sent, server.requests().size());
	}

	@Test
	public void guestRegisterLoginAndBinding() {
		startGame();
		Answer guest = new Answer();
		api.guessregister(guest);
		answered(guest);
		// The guest register answer's business result is a map holding the generated account and
		// password, which feed the guest login.
		Map<?, ?> user = (Map<?, ?>) guest.response.getBusinessResult();
		String account = (String) user.get("account");
		Answer login = new Answer();
		api.guessLogin(account, (String) user.get("password"), login);
		assertTrue(answered(login).contains("\"ticket\""));
		Answer bind = new Answer();
		// Binds the guest account to a new name; the old account is sent as accountold.
		api.bindingAccount(account, "bound@example.com", "secret2", "secret2", bind);
		assertTrue(answered(bind).contains("\"success\":true"));
		assertEquals(account, server.last("bindingaccount.html").params.get("accountold"));
		assertTrue(ClientUtil.isLogin());
	}

	@Test
	public void invalidInputShowsTheAlertAndSendsNothing() {
		startGame();
		// A well-formed ticket set up front shows that rejected calls leave the login state alone.
		ClientUtil.setTicket("t0123456789012345678901234567");
		int sent = server.requests().size();
		// 'ab' is a bad account and '123' a bad password. A mismatched or null confirmation shows
		// the mismatch alert, and '1234' is a bad account name. None of these reach the server.
		api.login("ab", "secret1", new Answer());
		assertTrue(dialogText().contains("请输入正确的账号！"));
		api.login("player_one", "123", new Answer());
		assertTrue(dialogText().contains("请输入正确的密码！"));
		api.register("player_one", "secret1", "secret2", new Answer());
		assertTrue(dialogText().contains("两次输入的密码不一致"));
		api.bindingAccount("guest1", "player_one", "secret1", null, new Answer());
		assertTrue(dialogText().contains("两次输入的密码不一致"));
		api.register("1234", "secret1", "secret1", new Answer());
		assertTrue(dialogText().contains("请输入正确的账号！"));
		assertEquals(sent, server.requests().size());
		// a rejected login leaves the ticket
		assertTrue(ClientUtil.isLogin());
	}

	@Test
	public void accountAndPasswordRules() {
		// An address with @ and a dotted domain is EMAIL, an 11-digit number such as 13800138000
		// is MOBILE, and a letter-led name with underscores is NAME.
		assertEquals(AccountUtil.AccountType.EMAIL, AccountUtil.getAccountType("a.b@mail.example.com"));
		assertEquals(AccountUtil.AccountType.MOBILE, AccountUtil.getAccountType("13800138000"));
		assertEquals(AccountUtil.AccountType.NAME, AccountUtil.getAccountType("player_1"));
		// Rejected values: null, empty, under six characters, a leading digit, a hyphen, a domain
		// without a dot, a ten-digit number, and 21 characters.
		for (String bad : new String[] { null, "", "abc12", "1player", "player-one", "a@b", "2380013800", "a23456789012345678901" }) {
			assertNull(bad, AccountUtil.getAccountType(bad));
		}
		// Passwords of 6 to 20 characters pass; 5 or 21 characters, or any password with a space,
		// fail.
		assertTrue(AccountUtil.isAvailablePassword("123456"));
		assertTrue(AccountUtil.isAvailablePassword("12345678901234567890"));
		for (String bad : new String[] { null, "12345", "123 456", "123456789012345678901" }) {
			assertFalse(bad, AccountUtil.isAvailablePassword(bad));
		}
	}

	@Test
	public void ticketRules() {
		// A null ticket reads back as empty, and 'short-ticket' is too short to count as logged
		// in.
		ClientUtil.setTicket(null);
		assertEquals("", ClientUtil.getTicket());
		ClientUtil.setTicket("short-ticket");
		assertFalse(ClientUtil.isLogin());
		// Parsing a successful response with a 29-character ticket stores it as the login. A
		// logoutRequest flag clears it, and unparseable text gives null.
		ResponseTO<String> res = ClientUtil.getResponseTO("{\"success\":true,\"ticket\":\"t0123456789012345678901234567\"}",
				new TypeReference<ResponseTO<String>>() {
				});
		assertTrue(res.isSuccess());
		assertTrue(ClientUtil.isLogin());
		ClientUtil.getResponseTO("{\"success\":true,\"logoutRequest\":true}", new TypeReference<ResponseTO<String>>() {
		});
		assertEquals("", ClientUtil.getTicket());
		assertNull(ClientUtil.getResponseTO("not json", new TypeReference<ResponseTO<String>>() {
		}));
	}
}
