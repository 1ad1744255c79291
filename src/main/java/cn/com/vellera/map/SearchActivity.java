/*
 * Sends the keyword and the current map position to the park search service and turns the JSON
 * "result" array into ResultListEntity objects. showResult then either returns them to the calling
 * screen or converts them into ParkItemIcon markers for SearchMapActivity. It closes this screen
 * in both cases. The progress bar stays visible while the request is running.
 */
package cn.com.vellera.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.entity.ParkItemIcon;
import cn.com.vellera.map.entity.ResultListEntity;
import cn.com.vellera.util.ToolUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.mapapi.core.GeoPoint;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索停车场：按输入的关键字向服务器查询，服务器按离我的位置由近到远推荐停车场（第一个最近，第二个最空）．
 * 由地图页 startActivityForResult 打开时，以 resultCode 40 和 "searchResultlist" 返回结果；
 * 否则（百度地图页）把结果放进 AppSettings.parkItemlist，打开推荐停车场地图．
 */
public class SearchActivity extends Activity implements OnClickListener {
	/** 返回搜索结果的 resultCode，MapActivity.onActivityResult 按它取结果 */
	private static final int RESULT_SEARCH = 40;

	private EditText searchText;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_main);
		ParkApplication.addActivity(this);
		((TextView) findViewById(R.id.titleText)).setText("搜索");
		((ImageView) findViewById(R.id.backImgView)).setOnClickListener(this);
		((Button) findViewById(R.id.search)).setOnClickListener(this);
		searchText = (EditText) findViewById(R.id.searchText);
		progressBar = (ProgressBar) findViewById(R.id.progress_search);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImgView:
			finish();
			break;
		case R.id.search:
			String keyword = searchText.getText().toString().trim();
			// The keyword is trimmed first, so input made only of spaces counts as empty.
			if (keyword.length() == 0) {
				ToolUtil.ToastContent(this, "请输入要搜索的地点");
			} else {
				search(keyword);
			}
			break;
		default:
			break;
		}
	}

	/** 以我的位置和关键字查询推荐停车场 */
	private void search(String keyword) {
		// Until something replaces mCurrentPosition, this is the city center it was initialized
		// with.
		double lat = ParkApplication.mCurrentPosition.target.latitude;
		double lon = ParkApplication.mCurrentPosition.target.longitude;
		String url;
		try {
			// The keyword is percent-encoded as UTF-8, so spaces and Chinese characters survive in
			// the query string.
			url = "http://www.app-server.example/upload/home/androidapp/parksearch.php?action=Search&keyword="
					+ URLEncoder.encode(keyword, "UTF-8") + "&lat=" + lat + "&lon=" + lon;
		} catch (java.io.UnsupportedEncodingException e) {
			// Returns silently, before the progress bar is shown.
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		new AQuery(this).ajax(url, String.class, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				progressBar.setVisibility(View.INVISIBLE);
				// parks stays null both when no response arrives and when the JSON has no "result"
				// array, and both cases show the network error; an empty array shows the
				// nothing-found message instead.
				List<ResultListEntity> parks = null;
				if (object != null) {
					JSONObject json = JSON.parseObject(object);
					if (json != null && json.getJSONArray("result") != null) {
						parks = json.getJSONArray("result").toJavaList(ResultListEntity.class);
					}
				}
				if (parks == null) {
					ToolUtil.ToastContent(SearchActivity.this, "网络异常，查询失败");
				} else if (parks.isEmpty()) {
					ToolUtil.ToastContent(SearchActivity.this, "附近没有找到停车场");
				} else {
					// Copied into an ArrayList because showResult and putParcelableArrayListExtra
					// take that type, while toJavaList returns a List.
					showResult(new ArrayList<ResultListEntity>(parks));
				}
			}
		});
	}

	private void showResult(ArrayList<ResultListEntity> parks) {
		// getCallingActivity is non-null only when this screen was started with
		// startActivityForResult.
		if (getCallingActivity() != null) {
			Intent data = new Intent();
			data.putParcelableArrayListExtra("searchResultlist", parks);
			setResult(RESULT_SEARCH, data);
		} else {
			// Cleared first, so the map shows only this search's results.
			AppSettings.parkItemlist.clear();
			for (ResultListEntity park : parks) {
				// getWD() becomes the first (latitude) microdegree value and getJD() the second;
				// for example, "31.25" gives 31250000.
				ParkItemIcon item = new ParkItemIcon(park.getID(), new GeoPoint(
						(int) (Double.parseDouble(park.getWD()) * 1e6),
						(int) (Double.parseDouble(park.getJD()) * 1e6)), park.getMC(), "");
				item.settCount(Integer.parseInt(park.getKCW()));
				item.setdPriceDay(park.getBTJG());
				item.setJl(park.getJL());
				item.setState(park.getKCWZT());
				AppSettings.parkItemlist.add(item);
			}
			// Marks that parkItemlist now holds search results.
			AppSettings.isSearch = true;
			startActivity(new Intent(this, SearchMapActivity.class));
		}
		finish();
	}
}
