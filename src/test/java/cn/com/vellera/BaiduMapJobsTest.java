/*
 * Robolectric tests of SearchMapActivity against a StubServer started fresh for each test, with my
 * location fixed at MY_LAT, MY_LON. Each test opens the map, waits through its delayed start,
 * centres it on my location and waits for the stub's two parks. The tests then tap markers, search
 * or change server data, and check the Baidu navigation target, the bubble texts or the gate
 * overlays. Positions are written in GCJ-02 and converted to BD-09 with MapUtil before they are
 * projected or compared.
 */
package cn.com.vellera;

import static cn.com.vellera.MapJobsTest.MY_LAT;
import static cn.com.vellera.MapJobsTest.MY_LON;
import static cn.com.vellera.MapJobsTest.fix;
import static cn.com.vellera.MapJobsTest.settle;
import static cn.com.vellera.MapJobsTest.tap;
import static cn.com.vellera.MapJobsTest.text;
import static cn.com.vellera.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import cn.com.vellera.application.AppSettings;
import cn.com.vellera.entity.ParkItemIcon;
import cn.com.vellera.map.SearchActivity;
import cn.com.vellera.map.SearchMapActivity;
import cn.com.vellera.util.MapUtil;
import stubserver.StubServer;

/** The older Baidu map screen, map.SearchMapActivity, started by intent. */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapJobsTest {
	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		fix(MY_LAT, MY_LON);
		// Cleared because static AppSettings fields outlive a single test in the same process.
		AppSettings.isSearch = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The Baidu (BD-09) point of an AMap (GCJ-02) position. */
	static GeoPoint bd(double lat, double lon) {
		// Converts to BD-09 degrees, then truncates to microdegrees; Tiananmen's 39.908692,
		// 116.397477 comes out near 39915000, 116404000.
		return new GeoPoint((int) (MapUtil.gLat2bLat(lat, lon) * 1e6), (int) (MapUtil.gLon2bLon(lat, lon) * 1e6));
	}

	/**
	 * Opens the map and, once it has started (its first load and the navigation engine come 2 s
	 * after it shows), goes to my location, where the parks around load.
	 */
	static SearchMapActivity openAtMyLocation() throws Exception {
		SearchMapActivity map = Robolectric.buildActivity(SearchMapActivity.class).setup().get();
		// 2500 ms covers the 2 s delayed start with a margin, so the my-location button acts on a
		// started map.
		settle(2500);
		map.findViewById(R.id.btn_myloaction_main).performClick();
		// Waiting for exactly two parks ties readiness to the stub's park list rather than to a
		// fixed delay.
		until(() -> parks().size() == 2);
		settle();
		return map;
	}

	static List<String> parks() {
		List<String> ids = new ArrayList<String>();
		for (ParkItemIcon park : AppSettings.mapParks) {
			ids.add(park.getId());
		}
		return ids;
	}

	/** Taps the marker drawn at the (GCJ-02) position. */
	static void tapAt(SearchMapActivity map, double lat, double lon) {
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		// The Baidu view projects a BD-09 point, so the GCJ-02 position is converted first; the
		// tap lands 5 pixels above it.
		Point p = view.getProjection().toPixels(bd(lat, lon), null);
		tap(map, view, new Point(p.x, p.y - 5));
	}

	/** The parks around my location load; traffic and zoom. */
	@Test
	public void parksAroundMyLocationTrafficAndZoom() throws Exception {
		SearchMapActivity map = openAtMyLocation();
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		// A tolerance of one microdegree absorbs the truncation in bd.
		assertEquals(bd(MY_LAT, MY_LON).getLatitudeE6(), view.getMapCenter().getLatitudeE6(), 1);
		assertEquals("[101, 102]", parks().toString());
		map.findViewById(R.id.btn_lukuang1).performClick();
		assertEquals("实施路况已打开", ShadowToast.getTextOfLatestToast());
		assertTrue(view.isTraffic());
		map.findViewById(R.id.btn_zoom_up).performClick();
		assertEquals(18f, view.getZoomLevel(), 0.01);
	}

	/**
	 * A tapped park's bubble and its entrances; navigation goes to its entrance nearest to
	 * me that is not an exit only (to the park itself when it has none), and from a tapped entrance
	 * to that entrance.
	 */
	@Test
	public void tappedParkNavigatesToItsNearestEntrance() throws Exception {
		SearchMapActivity map = openAtMyLocation();
		// This park has no entrances, so navigation ends at its own position, the same point that
		// was tapped.
		tapAt(map, 39.981, 116.318);
		until(() -> text(map, R.id.nameText3).equals("海龙大厦停车场"));
		map.findViewById(R.id.comehearImgView3).performClick();
		// getNavigation is null until the first route starts, hence the null check before endName.
		until(() -> BaiduNaviManager.getInstance().getNavigation() != null
				&& BaiduNaviManager.getInstance().getNavigation().endName.equals("海龙大厦停车场"));
		assertNavigatesTo(39.981, 116.318);

		tapAt(map, 39.983, 116.316);
		// Three gate overlays appear for this park; 39.9830, 116.3168 is the one the route must
		// pick as its nearest entrance that is not exit-only.
		until(() -> AppSettings.inoutOverlay.size() == 3);
		assertEquals("中关村广场地下停车场", text(map, R.id.nameText3));
		assertEquals("120个", text(map, R.id.nullcarText3));
		map.findViewById(R.id.comehearImgView3).performClick();
		until(() -> BaiduNaviManager.getInstance().getNavigation().endName.equals("中关村广场地下停车场"));
		assertNavigatesTo(39.9830, 116.3168);

		tapAt(map, 39.9836, 116.3160);
		// Tapping a gate marker routes to the gate itself, named 出入口, rather than to its park.
		until(() -> BaiduNaviManager.getInstance().getNavigation().endName.equals("出入口"));
		assertNavigatesTo(39.9836, 116.3160);
	}

	static void assertNavigatesTo(double lat, double lon) {
		BaiduNaviManager.Navigation to = BaiduNaviManager.getInstance().getNavigation();
		// Navigation targets are BD-09 degrees, so the expected GCJ-02 point is converted and
		// matched within 2e-6 degrees.
		assertEquals(MapUtil.gLat2bLat(lat, lon), to.endLat, 2e-6);
		assertEquals(MapUtil.gLon2bLon(lat, lon), to.endLon, 2e-6);
	}

	/** A search for 停车场 from the map: the screen of the recommended parks. */
	static SearchMapActivity recommended() throws Exception {
		SearchMapActivity map = openAtMyLocation();
		map.findViewById(R.id.searchkey).performClick();
		// The search page is built from the very intent the map started, and the results map is
		// built from the intent the search starts, so each screen gets the extras the app itself
		// sent.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				shadowOf(map).getNextStartedActivity()).setup().get();
		((EditText) search.findViewById(R.id.searchText)).setText("停车场");
		search.findViewById(R.id.search).performClick();
		// The search page finishes itself once it has started the results map.
		until(search::isFinishing);
		Intent next = shadowOf(search).getNextStartedActivity();
		return Robolectric.buildActivity(SearchMapActivity.class, next).setup().get();
	}

	/** A search from the map opens the recommended parks, two a page. */
	@Test
	public void searchedParksShowTwoAPage() throws Exception {
		SearchMapActivity found = recommended();
		assertEquals("推荐停车场", text(found, R.id.titleText));
		ViewPager pager = (ViewPager) found.findViewById(R.id.myviewpager);
		assertEquals(2, pager.getAdapter().getCount());
		List<String> pages = new ArrayList<String>();
		// Walks the pager's child views, the pages actually built, rather than the adapter.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pages.add(((TextView) pager.getChildAt(i).findViewById(R.id.nameText5)).getText() + "|"
					+ ((TextView) pager.getChildAt(i).findViewById(R.id.nameText6)).getText());
		}
		assertEquals("[中关村广场地下停车场|海龙大厦停车场, 国家图书馆停车场|西单大悦城停车场]", pages.toString());
	}

	/** 去这里 on the first page's first park goes to that park, not to one of the page built after it. */
	@Test
	public void goHereOnTheFirstPageNavigatesToItsOwnPark() throws Exception {
		SearchMapActivity found = recommended();
		ViewPager pager = (ViewPager) found.findViewById(R.id.myviewpager);
		// Kept for a reference comparison, so any new Navigation object counts as a fresh route
		// even if an earlier one exists.
		BaiduNaviManager.Navigation before = BaiduNaviManager.getInstance().getNavigation();
		pager.getChildAt(0).findViewById(R.id.comehear5).performClick();
		until(() -> BaiduNaviManager.getInstance().getNavigation() != before);
		BaiduNaviManager.Navigation to = BaiduNaviManager.getInstance().getNavigation();
		assertEquals("中关村广场地下停车场", to.endName);
		// The expected end is the first recommended park, its microdegree point divided back to
		// degrees.
		assertEquals(AppSettings.parkItemlist.get(0).getPoint().getLatitudeE6() / 1e6, to.endLat, 2e-6);
		assertEquals(AppSettings.parkItemlist.get(0).getPoint().getLongitudeE6() / 1e6, to.endLon, 2e-6);
	}

	/** A gate without a direction, first among the park's gates, leaves none of the others off the map. */
	@Test
	public void aGateWithoutADirectionLeavesNoneOfTheParksGatesOff() throws Exception {
		JSONObject gate = new JSONObject();
		gate.fluentPut("ID", "1010").fluentPut("ParkId", "101").fluentPut("Type", "0")
				.fluentPut("COORD_LAT", "39.9828").fluentPut("COORD_LONG", "116.3164");
		// Inserted at index 0 so it is the first gate of park 101, before the map loads anything
		// from the server.
		server.state().getJSONArray("parkGates").add(0, gate);
		SearchMapActivity map = openAtMyLocation();
		tapAt(map, 39.983, 116.316);
		// The tapped park showed three gates before; four means the new gate was added without
		// dropping any.
		until(() -> AppSettings.inoutOverlay.size() == 4);
	}
}
