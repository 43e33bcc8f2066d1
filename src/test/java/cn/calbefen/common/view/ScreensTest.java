/*
 * Drives BaseSdkActivity, BaseViewGroup, CalbefenAlertDialog and ButtonListener under Robolectric.
 * Screen makes every view factory return a layout tagged with a name, so shown() can tell which
 * factory createView picked by reading the tag of the newest child in the content frame. open()
 * builds a fresh activity, calls createView, and asserts that a loading dialog is up until the
 * paused main looper is idled and gone afterwards. Every test that opens a screen therefore also
 * checks that order. Each test calls startGame first for the shared game state.
 */
package cn.calbefen.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calbefen.SdkTest;
import cn.calbefen.common.app.CalbefenApplication;
import cn.calbefen.common.db.dao.ResourceDAO;
import cn.calbefen.common.listener.ButtonListener;
import cn.calbefen.common.model.ResourceTO;
import cn.calbefen.common.util.ClientUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends SdkTest {

	/** An SDK screen as a channel's views extend it: each action's view is tagged with its name. */
	public static class Screen extends BaseSdkActivity {
		private ViewGroup view(Context ctx, String name) {
			LinearLayout layout = new LinearLayout(ctx);
			layout.setTag(name);
			return layout;
		}

		protected ViewGroup getLoginView(Context ctx) { return view(ctx, "login"); }
		protected ViewGroup getPayView(Context ctx) { return view(ctx, "pay"); }
		protected ViewGroup getCenterView(Context ctx) { return view(ctx, "center"); }
		protected ViewGroup showPayView(Context ctx) { return view(ctx, "showPay"); }
		protected ViewGroup showAsobimoPayView(Context ctx) { return view(ctx, "asobimo"); }
		protected ViewGroup showTWPayView(Context ctx) { return view(ctx, "tw"); }
		protected ViewGroup showMXJLoginView(Context ctx) { return view(ctx, "mxj"); }
		protected ViewGroup showNewLoginView(Context ctx) { return view(ctx, "newLogin"); }
		protected ViewGroup showAsobioLoginView(Context ctx) { return view(ctx, "asobio"); }
		protected ViewGroup showThirdPayView(Context ctx) { return view(ctx, "third"); }
	}

	/**
	 * Robolectric keeps the main looper paused, so the loading dialog stays visible until idle()
	 * runs the work posted to it.
	 */
	private Screen open(String action) {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		screen.createView(screen, action);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(loading.isShowing());
		return screen;
	}

	/**
	 * Returns null when nothing was added; otherwise it reads the tag of the last child, which is
	 * the view added most recently.
	 */
	private static Object shown(Activity screen) {
		ViewGroup content = screen.findViewById(android.R.id.content);
		return content.getChildCount() == 0 ? null : content.getChildAt(content.getChildCount() - 1).getTag();
	}

	@Test
	public void createViewAddsTheActionsViewAndTheResourceMap() {
		// A null action falls back to the login view. The resource map built from the inserted row
		// maps tj_logo to a path ending in /files/tj_logo_1.png. The stored res/tj_logo_1.png
		// therefore resolves to that file name under the files directory.
		startGame();
		new ResourceDAO(game).insert(resource());
		Screen screen = open(null);
		assertEquals("login", shown(screen));
		assertTrue(CalbefenApplication.getResourceMap().get("tj_logo").endsWith("/files/tj_logo_1.png"));
		// Each open builds a new activity, so only the action string decides which view appears.
		assertEquals("center", shown(open("action_user_center_view")));
		assertEquals("tw", shown(open("action_tw_show_view")));
	}

	private static ResourceTO resource() {
		ResourceTO res = new ResourceTO();
		res.setName("tj_logo");
		res.setFilePath("res/tj_logo_1.png");
		res.setType(1);
		return res;
	}

	@Test
	public void payNeedsALogin() {
		startGame();
		Screen screen = open("action_pay_view");
		assertEquals("您还没有登录，请先登录！", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		ClientUtil.setTicket("t0123456789012345678901234567");
		assertEquals("pay", shown(open("action_pay_view")));
	}

	/** A screen body as the SDK's views extend it. */
	private static class Body extends BaseViewGroup {
		/**
		 * initResource and createBody are left empty so that only the base class's handler
		 * behaviour is exercised.
		 */
		Body(Context ctx) {
			super(ctx);
		}

		protected void initResource() {
		}

		protected void createBody() {
		}

		/**
		 * The message is only queued, so the looper is idled to run the handler before the caller
		 * asserts.
		 */
		void send(int what) {
			handler.sendEmptyMessage(what);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void viewGroupRequestsShowLoadingAndCompleteWithResultOk() {
		startGame();
		Body body = new Body(game);
		// DO_START shows the request-in-progress dialog. The later tip replaces its text only
		// after the looper runs, hence the extra idle().
		body.send(BaseViewGroup.DO_START);
		assertTrue(dialogText().contains("正在请求，请稍候…"));
		body.showDialogTip("<b>done</b>");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialogText().contains("done"));
		// DO_COMPLETE sets RESULT_OK on the hosting activity and finishes it.
		body.send(BaseViewGroup.DO_COMPLETE);
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		assertTrue(game.isFinishing());
	}

	@Test
	public void alertShowsItsHtmlTextOnTheUnpackedImages() {
		startGame();
		// The alert's backgrounds come from images unpacked during init, so the test waits for the
		// isZip flag before building the alert.
		await(() -> platform.getPreferences().get("isZip", 0) == 1);
		CalbefenAlertDialog alert = new CalbefenAlertDialog(game);
		// The font markup is dropped from the visible title, leaving only its inner text.
		alert.setTitle("<font color='red'>余额不足</font>");
		RelativeLayout layout = alert.getLayout();
		assertEquals("余额不足", ((TextView) layout.getChildAt(0)).getText().toString());
		assertNotNull(((BitmapDrawable) layout.getBackground()).getBitmap());
		Button ok = (Button) layout.getChildAt(1);
		assertEquals(14, ((BitmapDrawable) ok.getBackground()).getBitmap().getWidth());
		alert.show();
		// The OK button is reached through the shown dialog's window rather than the earlier
		// layout reference, so the click tests the view on screen; clicking it dismisses the
		// alert.
		assertTrue(alert.isShowing());
		((Button) ((ViewGroup) ((ViewGroup) alert.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).performClick();
		assertFalse(alert.isShowing());
	}

	@Test
	public void buttonListenerSwapsBackgroundsOnPressAndRelease() {
		startGame();
		// ACTION_DOWN must set the pressed drawable and ACTION_UP must restore the common one.
		// assertSame checks that these are the exact instances passed in.
		Drawable common = new ColorDrawable(0xff336699);
		Drawable pressed = new ColorDrawable(0xff993366);
		Button button = new Button(game);
		button.setOnTouchListener(new ButtonListener().setImage(common, pressed).getBtnTouchListener());
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertSame(pressed, button.getBackground());
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		assertSame(common, button.getBackground());
	}
}
