/*
 * Runs one task on each screen of the com.cn.pelvitix package, covering help pages, city map
 * downloads, settings, favourites, weather and login, plus NewsListActivity against a StubServer.
 * Much of what these screens share is static: Loading_Map's list and adapter, and AppState's flags
 * and lists. freshState() resets it before each test and is also called in the middle of the
 * download test to imitate a restart. The download tests move time with the main looper's idleFor,
 * and wait with untilIdle for the screen's AsyncTask before checking maps.xml. savedQueue() parses
 * that file back, and queue() renders the in-memory queue, both compared against the same "name
 * status" strings. savePoints() writes points.xml directly for the favourites tests.
 */
package com.cn.pelvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.com.vellera.Waits.untilIdle;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.caltefen.MyScrollLayout;
import com.cn.zallenex.AppState;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.com.vellera.R;
import cn.com.vellera.mine.collection.parkcar.ParkCarEntity;
import cn.com.vellera.news.NewsListActivity;
import cn.com.vellera.util.LimitedCarNumberUtil;
import stubserver.StubServer;

/** One job of each other-version screen of com.cn.pelvitix, and the traffic news list. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

	@Before
	public void freshState() {
		// The download list and its adapter are static and outlive any one screen; without
		// clearing them an earlier test's queue would show up.
		Loading_Map.list.clear();
		Loading_Map.adapter = null;
		AppState.firstLoad = true;
		AppState.downloaderState = 1;
		AppState.cityList.clear();
		AppState.favoritePoints.clear();
		AppState.favoriteRoutes.clear();
		// Mounted storage is needed for maps.xml and points.xml, which these screens read and
		// write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void newsListAsksTheServerForTheTrafficNews() throws Exception {
		// Only this test needs a server, so it starts one here and always stops it in the finally
		// block.
		StubServer server = StubServer.start();
		try {
			NewsListActivity activity;
			// A one-element array lets the anonymous observer set a flag that the wait's lambda
			// can read, since captured locals must be effectively final.
			final boolean[] answered = { false };
			// the server answers only once the list is watched
			synchronized (server.state()) {
				activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
				ListView list = (ListView) activity.findViewById(2131165294);
				list.getAdapter().registerDataSetObserver(new DataSetObserver() {
					@Override
					public void onChanged() {
						answered[0] = true;
					}
				});
			}
			// The wait ends once the adapter reports a change, that is, once the news list has
			// been filled.
			untilIdle(() -> answered[0]);
			// Clicking the other view, looked up by its raw id, must finish the screen.
			activity.findViewById(2131165223).performClick();
			assertTrue(activity.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void helpPagesFollowTheSwipeWithTheirDots() {
		Help_Activity activity = Robolectric.buildActivity(Help_Activity.class).setup().get();
		// The looper is idled before the pager's width is read, which the swipe below is built
		// from.
		shadowOf(Looper.getMainLooper()).idle();
		MyScrollLayout pager = (MyScrollLayout) activity.findViewById(R.id.main_pager);
		View dots = activity.findViewById(R.id.indicator_layout);
		long t = SystemClock.uptimeMillis();
		int w = pager.getWidth();
		// A right-to-left drag from 90% to 30% of the width over two seconds; with a 480-pixel
		// pager, for example, from x 432 to x 144.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, 10, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, w * 0.3f, 10, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, w * 0.3f, 10, 0));
		View first = ((android.view.ViewGroup) dots).getChildAt(0);
		View second = ((android.view.ViewGroup) dots).getChildAt(1);
		assertTrue(first.isEnabled());
		assertFalse(second.isEnabled());

		// The menu key opens MoreActivity.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(MoreActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void helpTextBackReturnsToMore() {
		// The flag is cleared first, so reading true afterwards proves the back button set it.
		AppState.backFromMore = false;
		Help_info activity = Robolectric.buildActivity(Help_info.class).setup().get();
		activity.findViewById(R.id.ib_back).performClick();
		assertTrue(activity.isFinishing());
		assertTrue(AppState.backFromMore);
	}

	@Test
	public void aCityPickedFromItsProvinceWaitsInTheDownloadQueue() {
		City_load activity = Robolectric.buildActivity(City_load.class).setup().get();
		ListView provinces = (ListView) activity.findViewById(R.id.ListView01);
		// Tapping the second province opens a dialog of its cities; the first is picked, then the
		// first item of the dialog that follows.
		shadowOf(provinces).performItemClick(1);
		ShadowAlertDialog cities = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("合肥", cities.getItems()[0].toString());
		cities.clickOnItem(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

		assertEquals(Loading_Map.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The picked city is queued in AppState.cityList waiting to download.
		assertEquals("合肥", AppState.cityList.get(0).getCityName());
		assertEquals("等待下载", AppState.cityList.get(0).getStatus());
		// A newly built download screen puts the queued city into its own list, still waiting.
		Robolectric.buildActivity(Loading_Map.class).setup();
		assertEquals("[合肥 等待下载]", queue());
	}

	@Test
	public void theDownloadQueuePausesResumesAndMovesOn() throws Exception {
		ActivityController<Loading_Map> screen = Robolectric.buildActivity(Loading_Map.class).setup();
		final Loading_Map activity = screen.get();
		// The first city added starts downloading at once; later ones wait behind it.
		Loading_Map.addDownloadCity("北京");
		Loading_Map.addDownloadCity("上海");
		assertEquals("[北京 正在下载, 上海 等待下载]", queue());

		ListView rows = (ListView) activity.findViewById(R.id.list);
		// Tapping a row and choosing the dialog's first item pauses a running download, and the
		// same steps resume a paused one.
		shadowOf(rows).performItemClick(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("[北京 暂停, 上海 等待下载]", queue());
		shadowOf(rows).performItemClick(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("[北京 正在下载, 上海 等待下载]", queue());

		// 北京 is done after its ten parts (1 s), then 上海 starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("[上海 正在下载, 北京 下载成功]", queue());

		// Leaving the screen saves the queue for the next start.
		untilIdle(() -> activity.task.getStatus() == AsyncTask.Status.FINISHED);
		screen.pause().stop().destroy();
		// Work posted during destroy runs only once the looper is idled, before the file is read.
		shadowOf(Looper.getMainLooper()).idle();
		File saved = new File(Environment.getExternalStorageDirectory(), "maps.xml");
		assertEquals("[上海 正在下载, 北京 下载成功]", savedQueue(saved));

		// The app ends, 上海's download with it, and starts again: 上海 runs again, and its end is
		// saved while the screen is open.
		Loading_Map.mapDownloader.stop();
		untilIdle(() -> activity.task.getStatus() == AsyncTask.Status.FINISHED);
		// Clearing the in-memory queue as at a new start means the next screen can only get its
		// queue from maps.xml.
		freshState();
		final Loading_Map again = Robolectric.buildActivity(Loading_Map.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("[北京 下载成功, 上海 下载成功]", queue());
		// The file is written in the background, so the test polls until both the task has
		// finished and the saved queue shows both cities done.
		untilIdle(() -> again.task.getStatus() == AsyncTask.Status.FINISHED
				&& "[北京 下载成功, 上海 下载成功]".equals(savedQueue(saved)));
	}

	private static String savedQueue(File saved) throws Exception {
		// Parses maps.xml with the com.data.xml.parser XmlPointParser; its toString is expected to
		// match what queue() builds.
		return new com.data.xml.parser.XmlPointParser().parse(new java.io.FileInputStream(saved)).toString();
	}

	/**
	 * Joins each row's city_name and jindu with a space, in list order, and wraps them in a list's
	 * toString, e.g. "[北京 正在下载, 上海 等待下载]".
	 */
	private static String queue() {
		ArrayList<String> rows = new ArrayList<String>();
		for (java.util.HashMap<String, String> row : Loading_Map.list) {
			rows.add(row.get("city_name") + " " + row.get("jindu"));
		}
		return rows.toString();
	}

	@Test
	public void aFixedCityMapDownloadsToCompletionOnItsOwnRow() {
		Loading_Map_1 activity = Robolectric.buildActivity(Loading_Map_1.class).setup().get();
		Button xian = (Button) activity.findViewById(R.id.loading7);
		xian.performClick();
		// Starting one city's download hides another row's button until the download ends.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.loading2).getVisibility());

		// After 350 ms the row shows 30%; one more second completes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		assertEquals("30%", ((TextView) activity.findViewById(R.id.progressTV7)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("下载完成", xian.getText().toString());
		// Completion is kept in a shared preferences file named after the row, under the key
		// "name".
		assertEquals("下载完成", activity.getSharedPreferences("is_loading_ok_7", 0).getString("name", ""));
		Button beijing = (Button) activity.findViewById(R.id.loading2);
		assertEquals(View.VISIBLE, beijing.getVisibility());
		assertEquals("下载", beijing.getText().toString());
	}

	@Test
	public void moreSwitchesAutomaticLocationOff() {
		MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// One tap turns automatic location off and records the change. The getBoolean defaults are
		// the opposite of the expected values, so a key never written fails the check.
		activity.findViewById(R.id.more_location_row).performClick();
		android.content.SharedPreferences prefs = activity.getSharedPreferences("ParkPrefsFile", Context.MODE_PRIVATE);
		assertFalse(prefs.getBoolean("location_flag", true));
		assertTrue(prefs.getBoolean("location_change_flag", false));
		ImageView toggle = (ImageView) activity.findViewById(R.id.more_location_img);
		// The icon is checked by the resource it was created from.
		assertEquals(R.drawable.more_location_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void moreClearsTheSavedFavouritesAfterConfirming() throws Exception {
		// The file is written before the screen opens, so there is something to clear.
		File points = savePoints("西单停车场");
		MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
		activity.findViewById(R.id.more_clean).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The deletion is posted, so the looper runs it before the file and the in-memory
		// favourites are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(points.exists());
		assertTrue(AppState.favoritePoints.isEmpty());
	}

	@Test
	public void theOldSettingsSwitchLocationOffAndClearTheFavourites() throws Exception {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(R.id.location).performClick();
		// Defaulting to true means only a written false passes.
		assertFalse(activity.getSharedPreferences("ParkPrefsFile", Context.MODE_PRIVATE).getBoolean("location_flag", true));
		ImageView toggle = (ImageView) activity.findViewById(R.id.voice_button);
		assertEquals(R.drawable.mim2, shadowOf(toggle.getDrawable()).getCreatedFromResId());

		// Here the favourites are written after the screen is already open; clearing must still
		// remove the file.
		File points = savePoints("西单停车场");
		activity.findViewById(R.id.favorites).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(points.exists());
		activity.findViewById(R.id.back_button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theOldLoginFillsInTheRememberedName() {
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		// A remembered name is stored under "name" in user_info before the screen opens.
		context.getSharedPreferences("user_info", 0).edit().putString("name", "zhangsan").commit();
		AppState.fromMainFlag = false;
		AppState.exitAppFlag = false;
		com.cn.almetro.LoginAcitivity activity = Robolectric.buildActivity(com.cn.almetro.LoginAcitivity.class)
				.setup().get();
		// The stored name ticks the remember-name box, fills the field and leaves the
		// remember-password box unticked.
		assertTrue(((android.widget.CheckBox) activity.findViewById(R.id.old_login_remember_name)).isChecked());
		assertFalse(((android.widget.CheckBox) activity.findViewById(R.id.old_login_remember_password)).isChecked());
		assertEquals("zhangsan", ((TextView) activity.findViewById(R.id.old_login_username)).getText().toString());
		// The back button finishes the screen and sets exitAppFlag, which was cleared above so its
		// value proves the click.
		activity.findViewById(R.id.old_login_back).performClick();
		assertTrue(activity.isFinishing());
		assertTrue(AppState.exitAppFlag);
	}

	/**
	 * Writes one entry per title, each with the same address, to points.xml in UTF-8, replacing
	 * any earlier file, using the com.data.xml.store XmlPointParser. The file is returned so tests
	 * can check it is removed or rewritten.
	 */
	private static File savePoints(String... titles) throws Exception {
		ArrayList<ParkCarEntity> parks = new ArrayList<ParkCarEntity>();
		for (String title : titles) {
			ParkCarEntity park = new ParkCarEntity();
			park.setTitle(title);
			park.setAddress("北京");
			parks.add(park);
		}
		File points = new File(Environment.getExternalStorageDirectory(), "points.xml");
		Files.write(points.toPath(), new com.data.xml.store.XmlPointParser().serialize(parks).getBytes("UTF-8"));
		return points;
	}

	@Test
	public void savedParksAreListedAndOneIsDeleted() throws Exception {
		File points = savePoints("西单停车场", "王府井停车场");

		StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.store_point_list_view);
		// Rows read as their position from 1, a dot and the title, in saved order.
		assertEquals("1.西单停车场", list.getAdapter().getItem(0));
		// The listener is called directly with a null view; the dialog's first item then deletes
		// the first entry.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The file is rewritten: the other entry remains and the deleted one is gone.
		String left = new String(Files.readAllBytes(points.toPath()), StandardCharsets.UTF_8);
		assertTrue(left.contains("王府井停车场"));
		assertFalse(left.contains("西单停车场"));
	}

	/** The plate restrictions; 刷新 fetches the weather again and keeps the screen, the back button closes it. */
	@Test
	public void weatherShowsTodaysAndTomorrowsPlateRestrictions() throws Exception {
		final Weather activity = Robolectric.buildActivity(Weather.class).setup().get();
		String limits = ((TextView) activity.findViewById(R.id.limit_number_text)).getText().toString();
		// The expected tail numbers come from LimitedCarNumberUtil for today and one day on, so
		// the check does not depend on the date the test runs.
		assertTrue(limits.contains("今日限行尾号:" + LimitedCarNumberUtil.getLimitedNumbersToday()));
		assertTrue(limits.contains("明日限行尾号:" + LimitedCarNumberUtil.getLimitedNumbersTodayAfterDays(1)));
		// The progress bar shows while the weather is fetched; the wait ends once it is hidden.
		untilIdle(() -> activity.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);

		activity.findViewById(R.id.refresh_button).performClick();
		// The refresh shows the progress bar again during the click itself.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressbar).getVisibility());
		untilIdle(() -> activity.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
		assertFalse(activity.isFinishing());
		// The flag is cleared first, so its value after the click proves the back button set it.
		AppState.weatherClosed = false;
		activity.findViewById(R.id.back_button).performClick();
		assertTrue(activity.isFinishing() && AppState.weatherClosed);
	}

	/** A volume key leaves the old screens open; back still leaves them. */
	@Test
	public void onlyTheBackKeyLeavesTheOldScreens() {
		// Each screen is built with the same intent; the extra is read only by the screen the
		// comment names.
		Class<?>[] screens = { City_load.class, SettingActivity.class, StoreActivity.class, Loading_Map_1.class,
				com.cn.quaretia.Card_goumai.class, com.cn.quaretia.Yuyuexiche.class, com.cn.quaretia.VIPComplete.class };
		for (Class<?> type : screens) {
			android.app.Activity screen = Robolectric.buildActivity(type.asSubclass(android.app.Activity.class),
					new android.content.Intent().putExtra("Name", "李四")).setup().get(); // Card_goumai's extras
			// Keys are passed to onKeyDown directly; each assertion message names the screen that
			// failed.
			screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			assertFalse(type.getName(), screen.isFinishing());
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(type.getName(), screen.isFinishing());
		}
	}
}
