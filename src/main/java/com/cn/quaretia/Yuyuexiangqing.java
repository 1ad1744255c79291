/*
 * Loads the entries for the place chosen in AppState.selectedCcid. onCreate sets up the list
 * screen, loadList picks the endpoint from AppState.menuType, and startLoad runs a
 * ReservationListTask whose result goes to resultListener. Only menus 0 and 1 have an endpoint;
 * for any other menu no request is sent.
 */
package com.cn.quaretia;

import cn.com.vellera.R;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.data.DataCache;
import com.cn.net.Callback;
import com.cn.net.RequestParams;
import com.cn.zallenex.AppState;
import cn.com.vellera.application.ParkApplication;
import com.obmelix.lib.activity.BaseActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 预约详情页
 */
public class Yuyuexiangqing extends BaseActivity {

	String title;// 抬头

	int[] resIds;

	int[] altResIds;

	ArrayList items; // 模型列表

	JSONObject response = null;// 响应体的JSON

	ArrayList records = null;

	ListView listView = null;// 数据列表

	BaseAdapter adapter;

	ProgressBar progressBar = null;

	ImageButton backButton = null;

	TextView titleText = null;

	ReservationListTask loadTask;

	boolean active = true;
	DataCache cache;
	private Callback resultListener = new ListResultListener(this);

	/**
	 * Both endpoints take the selected id as CCID: menu 0 calls baoyue_list.php and menu 1 calls
	 * wrongparking_list.php.
	 */
	private void loadList() {
		String url;
		switch (AppState.menuType) {
		case 0:
			Log.i("信息1","二次dopark+fuwllllllllllll");
			url = new StringBuilder(String.valueOf(ParkApplication.api_url)).append("upload/home/interface/onsale/baoyue_list.php")
					.append("?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY")
					.append("&CCID=")
					.append(AppState.selectedCcid)
					.toString();
			startLoad(url);
			System.out.println("url<<<"+url);

			break;

		case 1:
			url = new StringBuilder(String.valueOf(ParkApplication.api_url)).append("upload/home/interface/onsale/wrongparking_list.php")
					.append("?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY")
					.append("&CCID=")
					.append(AppState.selectedCcid)
					.toString();
			startLoad(url);
			System.out.println("url_1<<<"+url);

			break;

		}
		

	}

	/**
	 * Follows the same single-request rule as Yuyuetingche.startRequest. If a task is still
	 * RUNNING, this call returns without sending. Otherwise a new ReservationListTask is created,
	 * because an AsyncTask can run only once, and the URL is passed under the key url.
	 */
	private void startLoad(String s) {
		RequestParams requestparams = new RequestParams();
		requestparams.put("url", s);
		if (loadTask != null) {
			ReservationListTask reservationlisttask1 = loadTask;
			AsyncTask.Status status = reservationlisttask1.getStatus();
			AsyncTask.Status status2 = AsyncTask.Status.RUNNING;
			if (status != status2) {
				ReservationListTask reservationlisttask2 = new ReservationListTask(this);
				loadTask = reservationlisttask2;
				loadTask.setCallback(resultListener);
				ReservationListTask asynctask = loadTask;
				RequestParams[] l={requestparams};
				asynctask.execute(l);
				return;
			} else {
				return;
			}
		} else {
			ReservationListTask reservationlisttask2 = new ReservationListTask(this);
			loadTask = reservationlisttask2;
			loadTask.setCallback(resultListener);
			ReservationListTask asynctask = loadTask;
			RequestParams[] l={requestparams};
			asynctask.execute(l);
			return;
		}		
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.tingchexiangqing);
		listView = (ListView) findViewById(R.id.resultList);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		titleText = (TextView) findViewById(R.id.titleText);
		// Only menu 1 replaces the layout's title.
		if (AppState.menuType == 1) {
			titleText.setText("错时停车");
		}
		loadList();
		backButton = (ImageButton) findViewById(R.id.title_back);
		backButton.setOnClickListener(new ReturnClickListener(this));
	}

	/**
	 * Back finishes the screen, and the key is still passed to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
