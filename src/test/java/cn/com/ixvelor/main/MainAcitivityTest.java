/*
 * Drives MainAcitivity and the screens it opens under Robolectric, with StandInServer on port 8090
 * answering the weather, push and user-state calls from files written into a per-test temporary
 * folder. AsyncTask work runs inline and the main looper is advanced by hand through idle(), so
 * each assertion sees posted work already done. Tests that never call serve leave nothing
 * listening, which is how the failure paths are exercised. Preferences and the database start
 * empty in every test, so each one begins as a fresh install.
 */
package cn.com.ixvelor.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.util.TypedValue;
import android.view.*;
import android.widget.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import cn.com.ixvelor.appcontext.SspApplication;
import cn.com.ixvelor.bmfw.Lbs_pserviceActivity;
import cn.com.ixvelor.gengduo.RegisterActivity;
import cn.com.ixvelor.gengduo.SettingActivity;
import cn.com.ixvelor.huanying.HuanyingActivity;
import cn.com.ixvelor.news.NewsActivity;
import cn.com.ixvelor.ssp.taizhou.R;
import cn.com.ixvelor.tools.Gongju;
import cn.com.ixvelor.wybl.ReportActivity;
import cn.com.ixvelor.zcfg.PolicyLawsBook;
import cn.com.ixvelor.zzcw.Lbs_carstopActivity;
import cn.com.ixvelor.zzgc.Lbs_restroomActvity;
import standin.StandInServer;

/** 首页的各项功能；服务器由测试自己启动的替身服务器应答 */
@RunWith(RobolectricTestRunner.class)
public class MainAcitivityTest {

	/**
	 * Fresh per test and removed afterwards, so no server data leaks between tests.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	/**
	 * Null until the first serve call.
	 */
	private HttpServer server;

	@Before
	public void runTasksInline() {
		// Runs AsyncTask background work synchronously on the calling thread; onPostExecute still
		// goes through the main looper, so idle() is needed to deliver it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		// Frees port 8090 so the next test's start can bind it again.
		if (server != null) {
			server.stop(0);
		}
	}

	private void serve(String file, String text) throws Exception {
		// The server reads its files on every request, so rewriting a file changes the next reply
		// without a restart; only the first call starts the server.
		Files.write(new File(data.getRoot(), file).toPath(), text.getBytes("UTF-8"));
		if (server == null) {
			server = StandInServer.start(8090, data.getRoot());
		}
	}

	private static void idle() {
		// Runs main-looper work due within the next 50 ms of fake time, such as shown dialogs and
		// AsyncTask results; work on other threads is not driven by it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static MainAcitivity home() {
		// setup() drives create, start, resume and visible, so the grid is laid out and its child
		// cells exist.
		MainAcitivity main = Robolectric.buildActivity(MainAcitivity.class).setup().get();
		idle();
		return main;
	}

	private static List<String> labels(MainAcitivity main) {
		// Reads the child cells in screen order, so the list shows what is displayed rather than
		// the adapter's data.
		GridView grid = main.findViewById(R.id.gridview);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.grid_item_text)).getText().toString());
		}
		return labels;
	}

	private static AlertDialog dialog() {
		// Null when no dialog has been shown since the last ShadowAlertDialog.reset.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	private static void press(int which) {
		// which is a DialogInterface button constant; idling afterwards lets work posted by the
		// click run.
		dialog().getButton(which).performClick();
		idle();
	}

	private static String started(Activity activity) {
		// Pops the next started intent, so each call consumes one; it throws NullPointerException
		// when nothing was started.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static MainAcitivity launch() {
		// Going through HuanyingActivity first sets the update_newversion preferences as a real
		// start does, then the home screen is built from the intent it fired.
		Activity huanying = Robolectric.buildActivity(HuanyingActivity.class).setup().get();
		Intent intent = shadowOf(huanying).getNextStartedActivity();
		MainAcitivity main = Robolectric.buildActivity(MainAcitivity.class, intent).setup().get();
		idle();
		return main;
	}

	/**
	 * On a first run the grid is expected to show MainAcitivity.text in its declared order, with
	 * the hotline button visible.
	 */
	@Test
	public void launcherOpensHome() {
		MainAcitivity main = launch();
		assertEquals("市民城管通", ((TextView) main.findViewById(R.id.set_titleTextView)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.set_title_saveButton).getVisibility());
		assertEquals(Arrays.asList(MainAcitivity.text), labels(main));
	}

	/**
	 * The first launch finds stored versioncode 0 and expects the update dialog; the second finds
	 * the code already stored and expects none.
	 */
	@Test
	public void updateNoticeShowsOnce() {
		launch();
		assertEquals("软件更新", shadowOf(dialog()).getTitle().toString());
		// Clears the remembered dialog so the null check below sees only one from the second
		// launch.
		ShadowAlertDialog.reset();
		launch();
		assertNull(dialog());
	}

	@Test
	public void hotlineCallsStoredOrDefaultNumber() {
		MainAcitivity main = home();
		// A stored hotline is expected in the dialog text, the toast and the tel: URI.
		main.getSharedPreferences("login_user_info", 0).edit().putString("hotline", "12345").commit();
		main.findViewById(R.id.set_title_saveButton).performClick();
		assertTrue(message().contains("12345"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("正在拨打城管热线 : 12345", ShadowToast.getTextOfLatestToast());
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:12345", call.getDataString());

		// An empty stored hotline is expected to fall back to 80000000.
		main.getSharedPreferences("login_user_info", 0).edit().putString("hotline", "").commit();
		main.findViewById(R.id.set_title_saveButton).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:80000000", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void exitDialogCancelKeepsRunning() {
		MainAcitivity main = home();
		main.findViewById(R.id.lefttitlebar).performClick();
		assertEquals("系统退出", shadowOf(dialog()).getTitle().toString());
		// The negative button is expected to dismiss the dialog without finishing the activity.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog().isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void newsPanelOpensNews() {
		MainAcitivity main = home();
		// Expects NewsActivity with the extra type set to cgdt.
		main.findViewById(R.id.bmfwline).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("cgdt", intent.getStringExtra("type"));
	}

	@Test
	public void gridItemsOpenTheirScreens() {
		MainAcitivity main = home();
		GridView grid = main.findViewById(R.id.gridview);
		// One target per default grid position; null marks the entry expected to open nothing and
		// show the under-construction dialog instead.
		Class<?>[] targets = { Lbs_pserviceActivity.class, Lbs_restroomActvity.class, Lbs_carstopActivity.class,
				null, PolicyLawsBook.class, SettingActivity.class };
		for (int i = 0; i < targets.length; i++) {
			grid.performItemClick(null, i, i);
			// Null when nothing was started; popping each intent keeps one click's result out of
			// the next check.
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(targets[i] == null ? null : targets[i].getName(),
					intent == null ? null : intent.getComponent().getClassName());
		}
		// Positions 4 and 5 start activities without dialogs, so the latest dialog is the one from
		// position 3.
		assertEquals("正在建设中，暂时不开放!", message());
	}

	private static void touch(GridView grid, int action, View cell) {
		// getLeft and getTop are relative to the grid, matching the coordinates dispatchTouchEvent
		// takes, so the event lands on the cell's centre.
		grid.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
				cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0));
	}

	@Test
	public void dragReordersAndOrderSurvivesRestart() {
		MainAcitivity main = home();
		GridView grid = main.findViewById(R.id.gridview);
		// Captured before the drag so later touches target the third slot on screen, whichever
		// item sits there by then.
		View third = grid.getChildAt(2);
		touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
		// One second of fake time passes the long-press timeout, so DragGridView records position
		// 0 as dragged.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Over slot 2 this calls moveItem(0, 2): the default [便民服务, 找找公厕, 找找车位, ...] becomes
		// [找找公厕, 找找车位, 便民服务, ...], the list asserted below.
		touch(grid, MotionEvent.ACTION_MOVE, third);
		// Up ends the drag, which calls dragEnd and hands the new order to the activity.
		touch(grid, MotionEvent.ACTION_UP, third);
		idle();
		assertEquals(Arrays.asList("找找公厕", "找找车位", "便民服务", "我要骑车", "政策法规", "个人中心"), labels(main));
		// The item now at position 2 is 便民服务, so the click must follow the item, not its original
		// slot.
		grid.performItemClick(null, 2, 2);
		assertEquals(Lbs_pserviceActivity.class.getName(), started(main));

		// A newly built home screen is expected to show the dragged order, so the order must have
		// been stored.
		assertEquals(labels(main), labels(home()));
		// With isloadversion false the next home screen is expected to show the default order
		// again.
		main.getSharedPreferences("update_newversion", 0).edit().putBoolean("isloadversion", false).commit();
		assertEquals(Arrays.asList(MainAcitivity.text), labels(home()));
	}

	@Test
	public void toNumberKeepsDigitsOnly() {
		// Calls toNumber on an activity that was never created; expected: -3℃ keeps only the
		// digit, giving 3, 12~18 joins its digits into 1218, and null gives 0.
		MainAcitivity main = new MainAcitivity();
		assertEquals(3, main.toNumber("-3℃"));
		assertEquals(1218, main.toNumber("12~18"));
		assertEquals(0, main.toNumber(null));
	}

	@Test
	public void weatherFailsWithoutServerThenPanelTapLoadsIt() throws Exception {
		// No server runs yet, so the first weather request fails and only the toast is expected.
		MainAcitivity main = home();
		assertEquals("未获取到天气信息, 请稍候再试...", ShadowToast.getTextOfLatestToast());
		new File(data.getRoot(), "icons").mkdir();
		// The reply's dayPictureUrl points back at this server's /icons/ path, so the image must
		// be in the data folder; the source path is relative to the working directory.
		Files.copy(Paths.get("stubs/data/icons/qing.png"), data.getRoot().toPath().resolve("icons/qing.png"));
		serve("weather.properties", "泰州=多云|28 ~ 20℃|qing.png\n");
		// Tapping this panel is expected to request the weather again, now answered for 泰州.
		main.findViewById(R.id.wyblline).performClick();
		idle();
		assertEquals("多云", ((TextView) main.findViewById(R.id.texttv_weather)).getText().toString());
		assertEquals("28 ~ 20℃", ((TextView) main.findViewById(R.id.txt_weather_detail)).getText().toString());
		assertNotNull(((ImageView) main.findViewById(R.id.iv_weather_img)).getDrawable());
	}

	@Test
	public void reportChecksFrozenState() throws Exception {
		// Started before home() so the frozen list exists when reports are checked; 13900000001 is
		// not in it.
		serve("frozen.properties", "13900000002=多次恶意上报\n");
		MainAcitivity main = home();
		main.getSharedPreferences("login_user_info", 0).edit().putString("calltel", "13900000001").commit();
		main.findViewById(R.id.zzcwline).performClick();
		idle();
		// An unfrozen user is expected to go straight to ReportActivity.
		assertEquals(ReportActivity.class.getName(), started(main));

		main.getSharedPreferences("login_user_info", 0).edit().putString("calltel", "13900000002").commit();
		main.findViewById(R.id.zzcwline).performClick();
		idle();
		// For the listed number the reply has isclose true and the reason, expected in a dialog
		// whose confirm button closes the home screen.
		assertEquals("用户已冻结", shadowOf(dialog()).getTitle().toString());
		assertTrue(message().contains("多次恶意上报"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void pushMessagePostedOncePerIdAndCancelledWhenNone() throws Exception {
		// Both lines use today's date because the server returns only messages whose time starts
		// with the requested day; 00:00:01 makes id 7 older than id 8.
		String now = Gongju.getSystemtime();
		serve("pushmsg.txt", "7\t" + now.substring(0, 10) + " 00:00:01\t旧通知\t旧\n8\t" + now + "\t城管通知\t请勿占道\n");
		MainAcitivity main = home();
		NotificationManager manager = main.getSystemService(NotificationManager.class);
		ShadowNotificationManager nm = shadowOf(manager);
		// The push check runs off the main looper (main.timer), so idle() cannot drive it and the
		// test polls for up to 100 × 100 ms = 10 s.
		for (int i = 0; i < 100 && nm.size() == 0; i++) {
			Thread.sleep(100);
		}
		// The newest message, id 8, which the server sorts first, is expected under notification
		// id 1.
		Notification notification = nm.getNotification(1);
		assertEquals("城管通知", shadowOf(notification).getContentTitle());
		assertEquals("请勿占道", shadowOf(notification).getContentText());
		manager.cancelAll();
		// Rerunning the task with the same ids 7 and 8 is expected to post nothing, since each id
		// notifies once.
		main.ttask.run();
		assertEquals(0, nm.size());

		serve("pushmsg.txt", "9\t" + now + "\t新通知\t新\n");
		main.ttask.run();
		// A new id 9 is expected to post again under notification id 1.
		assertEquals("新通知", shadowOf(nm.getNotification(1)).getContentTitle());
		// An empty file makes the server reply [], and the task is expected to cancel the
		// notification.
		serve("pushmsg.txt", "");
		main.ttask.run();
		assertEquals(0, nm.size());
		// Stops the background timer so it does not keep polling after the test.
		main.timer.cancel();
	}

	private static String calltel(Activity activity) {
		// Empty string when no number is stored.
		return ((SspApplication) activity.getApplication()).getLoginUser().getCalltel();
	}

	@Test
	public void anonymousReportOffersRegistrationWhichLogsIn() {
		MainAcitivity main = home();
		main.findViewById(R.id.zzcwline).performClick();
		// With no calltel stored, reporting is expected to offer registration instead of asking
		// the server.
		assertEquals("匿名用户不能上报案件哦！是否去注册", message());
		press(DialogInterface.BUTTON_POSITIVE);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		// An empty field is expected to show the prompt toast and keep the screen open.
		register.findViewById(R.id.register_btn).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
		((EditText) register.findViewById(R.id.register_tel)).setText("13900000001");
		register.findViewById(R.id.register_btn).performClick();
		assertTrue(register.isFinishing());
		// Both activities share one application and preferences file, so main sees the saved
		// number at once.
		assertEquals("13900000001", calltel(main));

		ShadowAlertDialog.reset();
		main.findViewById(R.id.zzcwline).performClick();
		idle();
		// Now logged in, reporting asks the server; none is running, so the request fails and only
		// the status toast is expected, with no dialog.
		assertNull(dialog());
		assertEquals("未获取到用户状态, 请稍候再试...", ShadowToast.getTextOfLatestToast());
	}

	/** 从首页的个人中心进入设置，点击 viewId 所在的视图后返回首页 */
	private static void settings(MainAcitivity main, int viewId, int child) {
		((GridView) main.findViewById(R.id.gridview)).performItemClick(null, 5, 5);
		// Position 5 is 个人中心 in the default order, which opens SettingActivity.
		Intent intent = shadowOf(main).getNextStartedActivity();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		// A negative child clicks the view itself; otherwise the child-th checkbox of setting_menu
		// is clicked, which toggles it.
		View view = setting.findViewById(viewId);
		(child < 0 ? view : ((LinearLayout) view).getChildAt(child)).performClick();
		ShadowActivity shadow = shadowOf(setting);
		// Hands SettingActivity's result code to the home screen as if it had finished, triggering
		// its result handling.
		shadowOf(main).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
		idle();
	}

	@Test
	public void hiddenMenuItemLeavesGrid() {
		MainAcitivity main = home();
		// Child 1 is the checkbox for 找找公厕; clicking unchecks it, so the grid is expected to drop
		// that entry.
		settings(main, R.id.setting_menu, 1);
		assertEquals(Arrays.asList("便民服务", "找找车位", "我要骑车", "政策法规", "个人中心"), labels(main));
	}

	@Test
	public void skinSwitchRecreatesHomeInOtherSkin() {
		ActivityController<MainAcitivity> controller = Robolectric.buildActivity(MainAcitivity.class).setup();
		MainAcitivity main = controller.get();
		// Reversing through refrushList gives a non-default order, which the test expects to be
		// gone after the theme switch.
		List<GridInfo> reversed = new ArrayList<GridInfo>(main.gridData);
		Collections.reverse(reversed);
		main.refrushList(reversed);
		settings(main, R.id.setting_them, -1);
		// The theme toggle is expected to recreate the home screen, so the controller now holds a
		// new instance.
		assertNotSame(main, controller.get());
		TypedValue background = new TypedValue();
		// The new instance is expected to resolve its window background from the them_lv skin.
		controller.get().getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
		assertEquals(0xFFD8F0D8, background.data);
		assertEquals(Arrays.asList(MainAcitivity.text), labels(controller.get()));
	}

	@Test
	public void logoutRestartsAnonymous() {
		MainAcitivity main = home();
		main.getSharedPreferences("login_user_info", 0).edit().putString("calltel", "13900000001").commit();
		// Logout returns 4444; the home screen is expected to finish, restart through
		// HuanyingActivity, and find no login number.
		settings(main, R.id.setting_logout, -1);
		assertTrue(main.isFinishing());
		assertEquals(HuanyingActivity.class.getName(), started(main));
		assertEquals("", calltel(main));
	}
}
