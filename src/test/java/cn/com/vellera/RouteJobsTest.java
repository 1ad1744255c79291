/*
 * Drives the route-planning and nearby-search screens under Robolectric against a StubServer
 * started before and stopped after each test. Each test builds one activity from an intent and
 * waits for the activity it starts. It then builds that next activity from the captured intent,
 * following RoutePlanActivity to NaviResult to NaviRouteMap, or NearSearchActivity to
 * NearSearchResultActivity to RoundSearchMap. The rows helper flattens a ListView into strings
 * that regular expressions can match. Static lists in Constants carry results between screens.
 */
package cn.com.vellera;

import static cn.com.vellera.MapJobsTest.text;
import static cn.com.vellera.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.LocalPlaces;
import com.amap.mapapi.core.PoiItem;

import cn.com.vellera.constant.Constants;
import cn.com.vellera.map.NaviResult;
import cn.com.vellera.map.NaviRouteMap;
import cn.com.vellera.map.RoutePlanActivity;
import cn.com.vellera.near.NearPoiActivity;
import cn.com.vellera.near.NearSearchActivity;
import cn.com.vellera.near.NearSearchResultActivity;
import cn.com.vellera.near.RoundSearchMap;
import stubserver.StubServer;

/** Routes and nearby places, each screen started by intent. */
@RunWith(RobolectricTestRunner.class)
public class RouteJobsTest {
	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds every adapter row afresh, with no convert view. For each id it appends the text of a
	 * TextView followed by '|', or the resource entry name of an ImageView's drawable with no
	 * separator. With title, info and img, a row reads like 左转,进入X路|行驶80米|turnleft.
	 */
	static List<String> rows(ListView list, int... ids) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder shown = new StringBuilder();
			for (int id : ids) {
				View v = row.findViewById(id);
				// Any view that is not a TextView is cast to ImageView, so an image id only works
				// as the last id.
				shown.append(v instanceof TextView ? ((TextView) v).getText() + "|"
						: RuntimeEnvironment.getApplication().getResources().getResourceEntryName(
								shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId()));
			}
			rows.add(shown.toString());
		}
		return rows;
	}

	/**
	 * The steps of the planned route (turn, road, length, icon); a step or the map button
	 * opens the route map on that step; 收藏 saves the route once.
	 */
	@Test
	public void routeStepsShowOnTheMapAndTheRouteIsSavedOnce() throws Exception {
		// Mounted external storage lets the save write luxians.xml, which is checked further down.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// listluxian is static and outlives a test, so it is emptied first; otherwise routes saved
		// earlier would break the count of 1 and the duplicate check.
		Constants.listluxian.clear();
		Intent plan = new Intent(RuntimeEnvironment.getApplication(), RoutePlanActivity.class)
				.putExtra("startName", "我的位置").putExtra("startPointLat", 39.9882).putExtra("startPointLon", 116.3233)
				.putExtra("endName", "国家图书馆停车场").putExtra("endPointLat", 39.9492).putExtra("endPointLon", 116.3315);
		RoutePlanActivity planner = Robolectric.buildActivity(RoutePlanActivity.class, plan).setup().get();
		// The planner finishes once it has started the step list, so finishing means its intent
		// can be read.
		until(planner::isFinishing);
		NaviResult steps = Robolectric.buildActivity(NaviResult.class, shadowOf(planner).getNextStartedActivity())
				.setup().get();
		assertEquals("我的位置", text(steps, R.id.txtNaviFrom));
		assertEquals("国家图书馆停车场", text(steps, R.id.txtNaviTo));
		ListView list = (ListView) steps.findViewById(R.id.listnaviresults);
		List<String> shown = rows(list, R.id.title, R.id.info, R.id.img);
		assertEquals(3, shown.size());
		// Each pattern fixes the turn words and the icon but leaves road names and lengths to the
		// server's route.
		assertTrue(shown.get(0), shown.get(0).matches("进入\\S+路\\|行驶\\d+米\\|gostraight"));
		assertTrue(shown.get(1), shown.get(1).matches("左转,进入\\S+\\|行驶\\d+米\\|turnleft"));
		assertTrue(shown.get(2), shown.get(2).matches("右转,进入\\S+\\|行驶\\d+米\\|turnright"));

		// Position 1 is the left-turn step; its map must caption the map with that step's title
		// and info joined by a comma.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent onStep = shadowOf(steps).getNextStartedActivity();
		NaviRouteMap map = Robolectric.buildActivity(NaviRouteMap.class, onStep).setup().get();
		// Splitting on '|' gives title, info and icon name, so row[0] + "," + row[1] is the
		// expected caption.
		String[] row = shown.get(1).split("\\|");
		assertEquals(row[0] + "," + row[1], ((TextView) ((ViewGroup) map.findViewById(R.id.naviroute_map)).getChildAt(0)).getText());
		// The map button opens the map at step index 0.
		steps.findViewById(R.id.title_map).performClick();
		assertEquals(0, shadowOf(steps).getNextStartedActivity().getIntExtra("index", -1));

		steps.findViewById(R.id.btn_shoucang).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "luxians.xml").exists());
		// The first press saved; a second press is refused and leaves exactly one route.
		steps.findViewById(R.id.btn_shoucang).performClick();
		assertEquals("已经收藏过此路线，不能重复收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Constants.listluxian.size());
	}

	/** A category and a sub-type list the places near the given point; one opens on a map. */
	@Test
	public void placesOfTheChosenTypeNearThePointOpenOnAMap() throws Exception {
		// These are the same numbers given to the GeoPoint used for the distance check below.
		Intent at = new Intent(RuntimeEnvironment.getApplication(), NearSearchActivity.class)
				.putExtra("lat", 39982200.0).putExtra("lon", 116316800.0);
		NearSearchActivity near = Robolectric.buildActivity(NearSearchActivity.class, at).setup().get();
		ListView types = (ListView) near.findViewById(R.id.nearsearchListv);
		// Row 1 opens a dialog of sub-types, and its item 1 is the choice whose results must all
		// be parking places.
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		until(() -> shadowOf(near).peekNextStartedActivityForResult() != null);
		Intent found = shadowOf(near).getNextStartedActivityForResult().intent;
		NearSearchResultActivity results = Robolectric.buildActivity(NearSearchResultActivity.class, found)
				.setup().get();
		ListView list = (ListView) results.findViewById(R.id.listView);
		assertTrue(list.getAdapter().getCount() > 0);
		// Row i is checked against Constants.poiItems at i, where the search leaves its results.
		// Each title must contain 停车场 and lie within 3000 of the point by LocalPlaces.distance.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			PoiItem place = Constants.poiItems.get(i);
			assertTrue(place.getTitle().contains("停车场"));
			assertTrue(LocalPlaces.distance(place.getPoint(), new GeoPoint(39982200, 116316800)) <= 3000);
		}
		// Opening row 1 must show that same place's title on the map screen.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		RoundSearchMap map = Robolectric.buildActivity(RoundSearchMap.class, shadowOf(results).getNextStartedActivity())
				.setup().get();
		assertEquals(Constants.poiItems.get(1).getTitle(), text(map, R.id.ParkName));
	}

	/** The nearby page opens. */
	@Test
	public void nearbyPageOpens() {
		// Built with no intent; it must neither finish at once nor lack its LinearLayout root.
		NearPoiActivity page = Robolectric.buildActivity(NearPoiActivity.class).setup().get();
		assertFalse(page.isFinishing());
		assertTrue(((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0) instanceof LinearLayout);
	}
}
