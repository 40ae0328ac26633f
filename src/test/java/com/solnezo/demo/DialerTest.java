package com.solnezo.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnezo.stubs.CarrierServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialerTest extends CarrierTestBase {

	static String text(TextView view) {
		return view.getText().toString();
	}

	@Test
	public void noticePushedForTheLoginNameReplacesTheBuiltInOne() throws Exception {
		LoginedActivity none = loggedIn("18600000002");
		// The built-in notice is checked only after the update dialog shows. The update check
		// starts after the notice answer is handled, so by then any pushed notice would already
		// have replaced it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(text(none.noticeView).contains("如您的账号余额小于0"));

		LoginedActivity pushed = loggedIn("18600000001");
		waitFor(() -> text(pushed.noticeView).equals("本周六凌晨2点至4点系统维护，届时无法登录。"));
	}

	@Test
	public void newerVersionShowsTheUpdateDialog() throws Exception {
		LoginedActivity activity = loggedIn("18600000001");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
		assertEquals("新版本修复了登录问题，建议更新。", shadowOf(dialog).getMessage().toString());
		// The positive button opens the update address in a browser through an ACTION_VIEW intent.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://update.dialer.example/update/security.apk", browser.getDataString());

		activity.checkUpdate();
		// A second check shows a second dialog; getShownDialogs counts both dialogs over the whole
		// test.
		waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only closes the dialog and starts no activity.
		second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(second.isShowing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// onResult is called directly, with no request, on an answer of version 1; it must show no
		// dialog, so the count stays at two.
		new UpdateChecker(activity).onResult("<update><Version>1</Version><content>x</content></update>");
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	/**
	 * Clicking the query finishes the logged-in screen and starts UserTimeDataUI, which next then
	 * builds.
	 */
	UserTimeDataUI usage(String loginName) throws InterruptedException {
		LoginedActivity activity = loggedIn(loginName);
		activity.findViewById(R.id.btnqrytimedata).performClick();
		assertTrue(activity.isFinishing());
		return next(activity, UserTimeDataUI.class);
	}

	@Test
	public void usageQueryListsTheServedRowsAndTheFeeType() throws Exception {
		UserTimeDataUI activity = usage("18600000001");
		waitFor(() -> activity.returnButton.isEnabled());
		LinearLayout rows = activity.findViewById(R.id.queryTimeView1);
		assertEquals(3, rows.getChildCount());
		LinearLayout row = (LinearLayout) rows.getChildAt(2);
		assertEquals("本月已用时长：", text((TextView) ((LinearLayout) row.getChildAt(0)).getChildAt(0)));
		TextView value = (TextView) ((LinearLayout) row.getChildAt(1)).getChildAt(0);
		assertEquals("12小时30分", text(value));
		// The used-time value is drawn in red, rgb 200, 0, 0.
		assertEquals(Color.rgb(200, 0, 0), value.getCurrentTextColor());
		assertEquals("        亲，您是包300小时用户，可允许3个终端同时登录，时长超出部分1元/小时。", text(activity.message));
		activity.returnButton.performClick();
		next(activity, LoginedActivity.class);

		UserTimeDataUI monthly = usage("18600000002");
		waitFor(() -> monthly.returnButton.isEnabled());
		assertEquals("        亲，您是包月用户，同一时间仅允许1个终端登录。", text(monthly.message));
	}

	@Test
	public void usageQueryWithoutAnAnswerShowsTheFailureScreen() throws Exception {
		UserTimeDataUI unknown = usage("18600000009");
		waitFor(unknown::isFinishing);
		QryTimeDataFailedUI failed = next(unknown, QryTimeDataFailedUI.class);
		assertEquals("网络繁忙，请稍后再试！", text(failed.messageView));
		failed.findViewById(R.id.btn_return_online).performClick();
		next(failed, LoginedActivity.class);

		// With the server stopped the request fails, HttpAsyncTask hands null to the task, and the
		// task opens the same failure screen.
		CarrierServer.stop();
		UserTimeDataUI down = usage("18600000001");
		waitFor(down::isFinishing);
		next(down, QryTimeDataFailedUI.class);
	}
}
