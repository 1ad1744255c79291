/*
 * Robolectric checks of three shared pieces: GenericTask's listener callbacks, Utils.isMobileNO
 * and MapUtil's GCJ-02 to BD-09 conversion.
 */
package cn.com.vellera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskParams;
import cn.com.vellera.task.TaskResult;
import cn.com.vellera.util.MapUtil;
import cn.com.vellera.util.Utils;

/** The shared rules that the screens' jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

	/** A task reports start, its progress and its result to the listener, in that order. */
	@Test
	public void taskReportsToItsListenerInOrder() throws Exception {
		final List<String> seen = new ArrayList<String>();
		GenericTask task = new GenericTask() {
			@Override
			protected TaskResult _doInBackground(TaskParams... params) {
				TaskParams p = new TaskParams();
				// The progress value carries the input url plus "#done", proving that the params
				// reached the background method and the progress reached the listener.
				p.put("url", params[0].get("url") + "#done");
				publishProgress(p);
				// A non-OK result shows that whatever the task returns is passed on unchanged.
				return TaskResult.IO_ERROR;
			}
		};
		task.setListener(new TaskAdapter() {
			@Override
			public String getName() {
				return "test";
			}

			@Override
			public void onPreExecute(GenericTask t) {
				seen.add("pre");
			}

			@Override
			public void onProgressUpdate(GenericTask t, Object param) {
				seen.add("progress " + ((TaskParams) param).get("url"));
			}

			@Override
			public void onPostExecute(GenericTask t, TaskResult result) {
				seen.add("post " + result);
			}
		});
		TaskParams params = new TaskParams();
		params.put("url", "u");
		task.execute(params);
		// Polls up to 500 times with 10 ms sleeps, about 5 s in all, idling the main looper each
		// time so the posted callbacks run.
		for (int i = 0; i < 500 && seen.size() < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("[pre, progress u#done, post IO_ERROR]", seen.toString());
	}

	@Test
	public void mobileNumbersAreElevenDigitsStartingWithOne() {
		assertTrue(Utils.isMobileNO("13800138000"));
		// Ten digits, a leading 2, a letter in place of a digit and null are each rejected; null
		// gives false rather than throwing.
		assertFalse(Utils.isMobileNO("1380013800"));
		assertFalse(Utils.isMobileNO("23800138000"));
		assertFalse(Utils.isMobileNO("1380013800a"));
		assertFalse(Utils.isMobileNO(null));
	}

	/** Tiananmen in GCJ-02 lies about 6 m north and 6.5 m east of itself in BD-09. */
	@Test
	public void gcjToBaiduShiftsNorthEast() {
		double lat = 39.908692, lon = 116.397477;
		// The expected shift is about +0.0063 degrees in latitude and +0.0065 in longitude, each
		// checked to within 0.001.
		assertEquals(39.915, MapUtil.gLat2bLat(lat, lon), 0.001);
		assertEquals(116.404, MapUtil.gLon2bLon(lat, lon), 0.001);
	}
}
