package cn.com.vellera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.com.vellera.Waits.until;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.main.MainActivity;
import cn.com.vellera.map.MapActivity;
import cn.com.vellera.map.NavVoiceActivity;
import cn.com.vellera.map.SearchActivity;
import cn.com.vellera.map.entity.MapParkItemEntity;
import cn.com.vellera.map.entity.MarkerInfoEntity;
import cn.com.vellera.parkinfo.ParkInfoActivity;
import stubserver.StubServer;

/** The car-park map: Home -> 找车 -> map.MapActivity. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
	/** My position: 112 m south-east of park 101, 168 m north-west of park 102. */
	static final double MY_LAT = 39.9822, MY_LON = 116.3168;
	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		fix(MY_LAT, MY_LON);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The device's GPS and network location report this position. */
	static void fix(double lat, double lon) {
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location loc = new Location(provider);
			loc.setLatitude(lat);
			loc.setLongitude(lon);
			loc.setTime(System.currentTimeMillis());
			shadowOf((LocationManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
		}
	}

	/** Lets the clock run and the server answer, until the condition holds (at most ~6 s). */
	static void settle() throws Exception {
		settle(600);
	}

	static void settle(long ms) throws Exception {
		final long end = SystemClock.uptimeMillis() + ms;
		until(() -> SystemClock.uptimeMillis() >= end);
	}

	/** The screen is drawn, as the device does after a change. */
	static void draw(Activity a) {
		View root = a.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** A finger taps the screen at the point p of the view. */
	static void tap(Activity a, View view, Point p) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View root = a.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + p.x, at[1] + p.y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, at[0] + p.x, at[1] + p.y, 0));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString().trim();
	}

	/** Home (after the seed user's log-in) -> 找车: the map, once the first markers are on it. */
	MapActivity openMap() throws Exception {
		ShadowChoreographer.setPaused(true);
		ParkApplication.userId = "1001";
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.find_car_rl).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
		MapActivity map = Robolectric.buildActivity(MapActivity.class, next).setup().get();
		until(() -> !markers().isEmpty());
		return map;
	}

	/** The parks on the screen's map, as "ID:icon". */
	static Set<String> markers() {
		Set<String> ids = new TreeSet<String>();
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (Marker m : MapActivity.mAMap.getMapScreenMarkers()) {
			MarkerInfoEntity info = (MarkerInfoEntity) m.getObject();
			for (int icon : ICONS) {
				if (info != null && m.getIcons().get(0).getBitmap().sameAs(BitmapFactory.decodeResource(res, icon))) {
					ids.add(info.getCcid() + ":" + res.getResourceEntryName(icon));
				}
			}
		}
		return ids;
	}

	static final int[] ICONS = { R.drawable.park_green, R.drawable.park_yellow, R.drawable.park_red,
			R.drawable.park_white, R.drawable.park_51join, R.drawable.park_green2x, R.drawable.park_51join2x };

	/** Taps the marker of a park, at its icon just above the point. */
	static void tapPark(MapActivity map, double lat, double lon) {
		Point p = MapActivity.mAMap.getProjection().toScreenLocation(new LatLng(lat, lon));
		tap(map, map.findViewById(R.id.mapView), new Point(p.x, p.y - 10));
	}

	JSONObject park(String id) {
		for (Object p : server.state().getJSONArray("parks")) {
			if (((JSONObject) p).getString("ID").equals(id)) {
				return (JSONObject) p;
			}
		}
		return null;
	}

	/**
	 * In the all-parks mode, the parks inside the visible box (a park just inside two
	 * opposite corners too; 103, 4 km south, and 104 at Xidan not) show in the colour of their state
	 * (P1001 green, P1003 yellow, P1005 white, an unknown one red).
	 */
	@Test
	public void allParksInsideTheViewShowWithTheirState() throws Exception {
		MapActivity map = openMap();
		View view = map.findViewById(R.id.mapView);
		Projection screen = MapActivity.mAMap.getProjection();
		addPark("901", screen.fromScreenLocation(new Point(3, 3)), "P1005.jpg");
		addPark("902", screen.fromScreenLocation(new Point(view.getWidth() - 3, view.getHeight() - 3)), "P9.jpg");
		map.findViewById(R.id.btn_switchthe).performClick();
		draw(map);
		until(() -> markers().size() == 4);
		assertEquals("[101:park_green, 102:park_yellow, 901:park_white, 902:park_red]", markers().toString());
	}

	/** The joined parks load once, and each switch of the mode is confirmed. */
	@Test
	public void joinedParksLoadOnceAndEachSwitchIsConfirmed() throws Exception {
		MapActivity map = openMap();
		assertEquals("[101:park_51join]", markers().toString());
		park("102").put("joined", "1");
		MapActivity.mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.9821, 116.3169)));
		settle();
		assertEquals("[101:park_51join]", markers().toString());
		View all = map.findViewById(R.id.btn_switchthe);
		all.performClick();
		assertEquals("显示全部停车场", ShadowToast.getTextOfLatestToast());
		all.performClick();
		assertEquals("显示无忧加盟停车场", ShadowToast.getTextOfLatestToast());
		until(() -> markers().size() == 2);
		assertEquals("[101:park_51join, 102:park_51join]", markers().toString());
	}

	/** Traffic on is kept for the next map; zoom steps one level; my location recentres. */
	@Test
	public void trafficIsKeptZoomStepsAndMyLocationRecentres() throws Exception {
		MapActivity map = openMap();
		map.findViewById(R.id.btn_lukuang1).performClick();
		assertEquals("实时路况已打开", ShadowToast.getTextOfLatestToast());
		assertTrue(MapActivity.mAMap.isTrafficEnabled());
		map.finish();
		map = Robolectric.buildActivity(MapActivity.class).setup().get();
		assertTrue(MapActivity.mAMap.isTrafficEnabled());
		assertEquals(R.drawable.switch_lukuangopen,
				shadowOf(map.findViewById(R.id.btn_lukuang1).getBackground()).getCreatedFromResId());
		map.findViewById(R.id.btn_zoom_up).performClick();
		assertEquals(18f, MapActivity.mAMap.getCameraPosition().zoom, 0.01);
		map.findViewById(R.id.btn_zoom_down).performClick();
		map.findViewById(R.id.btn_zoom_down).performClick();
		assertEquals(16f, MapActivity.mAMap.getCameraPosition().zoom, 0.01);
		MapActivity.mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.95, 116.35)));
		map.findViewById(R.id.btn_myloaction_main).performClick();
		LatLng at = MapActivity.mAMap.getCameraPosition().target;
		assertEquals(MY_LAT, at.latitude, 1e-5);
		assertEquals(MY_LON, at.longitude, 1e-5);
	}

	/** The map's fix also gives the province, which home's first carousel page is asked for. */
	@Test
	public void theFixsProvinceIsTheFirstCarouselPagesArea() throws Exception {
		ParkApplication.citySheng = "";
		openMap();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the network is up
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		until(() -> pager.getChildCount() == 2);
		String first = shadowOf((WebView) pager.getChildAt(0).findViewById(R.id.webviewpage)).getLastLoadedUrl();
		assertTrue(first, first.endsWith("?areaid=北京市"));
	}

	/** A tapped park's bubble shows its name, distance, free spaces and day price. */
	@Test
	public void tappedParkShowsItsBubble() throws Exception {
		MapActivity map = openMap();
		tapPark(map, 39.983, 116.316);
		until(() -> map.findViewById(R.id.map_window).isShown());
		assertEquals("中关村广场地下停车场", text(map, R.id.nameText));
		assertEquals("112m", text(map, R.id.distanceText));
		assertEquals("120个", text(map, R.id.nullcarText));
		assertEquals("收费价格：5元/小时", text(map, R.id.priceText));
	}

	/** 详情 opens the park's page; 到这里去 routes there and opens navigation, which cancel stops. */
	@Test
	public void bubbleOpensDetailsAndNavigationThatCancelStops() throws Exception {
		MapActivity map = openMap();
		tapPark(map, 39.983, 116.316);
		until(() -> map.findViewById(R.id.map_window).isShown());
		map.findViewById(R.id.detailsText).performClick();
		Intent details = shadowOf(map).getNextStartedActivity();
		assertEquals(ParkInfoActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("101", ((MapParkItemEntity) details.getSerializableExtra("markinfo")).getList().getID());
		map.findViewById(R.id.comehearImgView).performClick();
		until(() -> shadowOf(map).peekNextStartedActivity() != null);
		Intent navigation = shadowOf(map).getNextStartedActivity();
		assertEquals(NavVoiceActivity.class.getName(), navigation.getComponent().getClassName());
		NavVoiceActivity nav = Robolectric.buildActivity(NavVoiceActivity.class, navigation).setup().get();
		LocationManager gps = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
		int following = shadowOf(gps).getLocationUpdateListeners().size();
		for (View v : nav.findViewById(R.id.simplenavimap).getTouchables()) {
			v.performClick();
		}
		assertTrue(nav.isFinishing());
		assertEquals(following - 1, shadowOf(gps).getLocationUpdateListeners().size());
	}

	/** A search for 海淀区 from the map, its results handed back to the map. */
	static void searchHaidian(MapActivity map) throws Exception {
		map.findViewById(R.id.rightBtn).performClick();
		Intent ask = shadowOf(map).getNextStartedActivityForResult().intent;
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, ask).setup().get();
		shadowOf(search).setCallingActivity(map.getComponentName());
		((EditText) search.findViewById(R.id.searchText)).setText("海淀区");
		search.findViewById(R.id.search).performClick();
		until(search::isFinishing);
		shadowOf(map).receiveResult(ask, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
	}

	/** The recommended parks of a search show as a cycling pager; swiping recentres the map. */
	@Test
	public void searchedParksCycleAndSwipingRecentres() throws Exception {
		MapActivity map = openMap();
		searchHaidian(map);
		ViewPager pager = (ViewPager) map.findViewById(R.id.myviewpager);
		assertTrue(pager.isShown());
		assertCentre(39.983, 116.316);
		swipe(map, pager, -1);
		assertCentre(39.981, 116.318);
		swipe(map, pager, 1);
		swipe(map, pager, 1);
		assertCentre(39.943, 116.325);
		swipe(map, pager, 1);
		assertCentre(39.981, 116.318);
	}

	/**
	 * A search result's detail whose request fails opens nothing; once the server answers again, a
	 * tapped park shows its bubble, not its page.
	 */
	@Test
	public void aFailedResultDetailOpensNothingAndLeavesTheBubbleToTheNextTap() throws Exception {
		MapActivity map = openMap();
		searchHaidian(map);
		assertEquals(SearchActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		assertCentre(39.983, 116.316);
		server.stop();
		ViewPager pager = (ViewPager) map.findViewById(R.id.myviewpager);
		pager.getChildAt(0).findViewById(R.id.ll_park_detail).performClick();
		settle();
		assertNull(shadowOf(map).getNextStartedActivity());
		server = StubServer.start();
		tapPark(map, 39.983, 116.316);
		until(() -> map.findViewById(R.id.map_window).isShown());
		assertNull(shadowOf(map).getNextStartedActivity());
	}

	/** The map moved to (lat, lon): its animation stops within a few metres of it. */
	static void assertCentre(double lat, double lon) throws Exception {
		settle();
		until(() -> {
			LatLng at = MapActivity.mAMap.getCameraPosition().target;
			return Math.abs(lat - at.latitude) < 5e-4 && Math.abs(lon - at.longitude) < 5e-4;
		});
	}

	/** A finger swipes the pager one page on (-1) or back (1). */
	static void swipe(Activity a, ViewPager pager, int direction) throws Exception {
		pager.beginFakeDrag();
		pager.fakeDragBy(direction * pager.getWidth() * 0.6f);
		pager.endFakeDrag();
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			draw(a);
		}
	}

	/**
	 * Below zoom 16 no parks are asked for; the joined parks switched to there load once the map is
	 * back at zoom 16.
	 */
	@Test
	public void noParksLoadBelowZoom16() throws Exception {
		MapActivity map = openMap();
		map.findViewById(R.id.btn_zoom_down).performClick();
		map.findViewById(R.id.btn_zoom_down).performClick();
		map.findViewById(R.id.btn_switchthe).performClick();
		draw(map);
		settle();
		assertEquals("[]", markers().toString());
		map.findViewById(R.id.btn_switchthe).performClick();
		settle();
		assertEquals("[]", markers().toString());
		map.findViewById(R.id.btn_zoom_up).performClick();
		map.findViewById(R.id.btn_zoom_up).performClick();
		until(() -> markers().size() == 1);
		assertEquals("[101:park_51join]", markers().toString());
	}

	void addPark(String id, LatLng at, String state) {
		JSONObject park = (JSONObject) park("102").clone();
		park.put("ID", id);
		park.put("Y", String.valueOf(at.latitude));
		park.put("X", String.valueOf(at.longitude));
		park.put("state", state);
		server.state().getJSONArray("parks").add(park);
	}

	/** The bubble of a park with unknown free spaces says 未知 in grey; a long name is cut to 10 + "...". */
	@Test
	public void bubbleSaysUnknownAndCutsALongName() throws Exception {
		park("101").put("state", "P1005.jpg");
		park("101").put("TITLE", "中关村广场地下停车场东区北门");
		MapActivity map = openMap();
		tapPark(map, 39.983, 116.316);
		until(() -> map.findViewById(R.id.map_window).isShown());
		assertEquals("中关村广场地下停车场...", text(map, R.id.nameText));
		TextView free = (TextView) map.findViewById(R.id.nullcarText);
		assertEquals("未知", free.getText());
		assertEquals(map.getResources().getColor(R.color.gray_park), free.getCurrentTextColor());
		assertEquals("[101:park_51join2x]", markers().toString());
	}
}
