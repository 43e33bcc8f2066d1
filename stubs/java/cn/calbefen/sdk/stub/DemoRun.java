/*
 * The demo's start, run by the README's demo command (not part of the test run): Robolectric is
 * the Android host. It starts the server stand-in, points the SDK at it, creates TestActivity
 * (whose onCreate runs CalbefenPlatform.init) and presses the game's buttons, printing the SDK's
 * log, each callback's result and each toast.
 */
package cn.calbefen.sdk.stub;

import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.middleware.CalbefenPlatform;
import cn.calbefen.middleware.demo.TestActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DemoRun {

	private final List<String> callbacks = new ArrayList<String>();
	private int logsShown;
	private String lastToast;

	@Test
	public void run() throws Exception {
		StubServer server = new StubServer();
		ClientUtil.setDebugDomain(server.url());
		CalbefenPlatform platform = CalbefenPlatform.getInstance();
		platform.setPayCallback((result, ok) -> callbacks.add("pay callback: " + ok + ", order " + result.getOrderId() + ", " + result.getMsg()));
		platform.setLogoutCallback((result, ok) -> callbacks.add("logout callback: " + result + ", " + ok));
		platform.setExitCallback((result, ok) -> callbacks.add("exit callback: " + result + ", " + ok));

		step("init");
		ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
		TestActivity game = controller.get();
		MainLooper.idleUntil(() -> platform.returnSDKPayArray() != null);
		show();

		step("login");
		game.login();
		MainLooper.idleUntil(() -> !platform.getUserId().isEmpty());
		show();
		System.out.println("user id: " + platform.getUserId());

		step("pay");
		game.pay();
		MainLooper.idleUntil(() -> !callbacks.isEmpty());
		show();

		step("userCenter, setExtData, exit");
		game.userCenter();
		game.setExtData();
		game.exit();
		MainLooper.idleUntil(() -> !callbacks.isEmpty());
		show();

		step("lifecycle");
		controller.pause().stop().restart().resume().pause().stop().destroy();
		show();
		server.stop();
	}

	private void step(String name) {
		System.out.println("== " + name);
	}

	/**
	 * logsShown is a cursor into the log list for the tag, so each line prints once across all
	 * steps. A toast prints only when its text differs from the last one printed. Callbacks are
	 * cleared after printing, which lets each idleUntil wait for a fresh one.
	 */
	private void show() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("calbefen");
		for (; logsShown < logs.size(); logsShown++) {
			System.out.println("log: " + logs.get(logsShown).msg);
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			System.out.println("toast: " + toast);
			lastToast = toast;
		}
		for (String callback : callbacks) {
			System.out.println(callback);
		}
		callbacks.clear();
	}
}
