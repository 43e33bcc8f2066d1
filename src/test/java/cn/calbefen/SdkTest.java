package cn.calbefen;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.model.ResponseTO;
import cn.calbefen.common.service.OpenApiService;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.middleware.CalbefenPlatform;
import cn.calbefen.middleware.demo.TestActivity;
import cn.calbefen.sdk.stub.MainLooper;
import cn.calbefen.sdk.stub.StubChannel;
import cn.calbefen.sdk.stub.StubEventTrack;
import cn.calbefen.sdk.stub.StubPay;
import cn.calbefen.sdk.stub.StubServer;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game as the program joins it: the server stand-in on 127.0.0.1, the SDK pointed at it,
 * and TestActivity started by startGame().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

	protected StubServer server;
	protected ActivityController<TestActivity> controller;
	protected TestActivity game;
	protected final CalbefenPlatform platform = CalbefenPlatform.getInstance();
	protected OpenApiService api;

	@Before
	public void startServer() throws Exception {
		server = new StubServer();
		ClientUtil.setDebugDomain(server.url());
		ClientUtil.setTicket("");
		StubChannel.events.clear();
		StubEventTrack.events.clear();
		StubPay.setPaid(false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected TestActivity startGame() {
		controller = Robolectric.buildActivity(TestActivity.class).setup();
		game = controller.get();
		api = OpenApiService.getInstance(game);
		return game;
	}

	protected static void await(BooleanSupplier condition) {
		assertTrue("timed out", MainLooper.idleUntil(condition));
	}

	/** Waits for the server to get a request to the page, and returns it. */
	protected StubServer.Request request(String page) {
		await(() -> server.last(page) != null);
		return server.last(page);
	}

	/** Logs in the demo's channel user through the game's login button. */
	protected void login() {
		game.login();
		await(() -> ClientUtil.isLogin() && !platform.getUserId().isEmpty());
	}

	/** The text of the dialog showing last, "" when none. */
	protected static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? "" : text(dialog.getWindow().getDecorView());
	}

	private static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(text(((ViewGroup) view).getChildAt(i))).append(' ');
			}
		}
		return sb.toString();
	}

	/** A handler that keeps what it was answered, read through ClientUtil as the SDK's callers do. */
	public static class Answer implements JoyCallbackHandler {
		public volatile String body;
		public volatile ResponseTO<Object> response;
		public volatile JoyCallbackException failure;

		@Override
		public void onSuccess(String message, int requestCode) {
			response = ClientUtil.getResponseTO(message, new TypeReference<ResponseTO<Object>>() {
			});
			body = message;
		}

		@Override
		public void onFailure(JoyCallbackException e) {
			failure = e;
		}

		public boolean done() {
			return body != null || failure != null;
		}
	}
}
