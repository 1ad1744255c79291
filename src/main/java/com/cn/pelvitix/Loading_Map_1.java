/*
 * Offers one-tap offline map downloads for a fixed set of rows, each with a button, a progress bar
 * and a percent label, plus a row for the current city in ParkApplication.CurrentCity. One
 * OfflineMapManager reports to onDownload, and the field i picks which row gets the progress and
 * the completion. When a row finishes, its button shows 下载完成 and that text is saved in a
 * SharedPreferences file for the row. onCreate restores it on later openings and disables the
 * button. If back is pressed mid-download, AppState.processingOfflineData is set. The next opening
 * then hides every button and starts OfflineDataThread.
 */
package com.cn.pelvitix;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.mapapi.offlinemap.OfflineMapManager;
import com.cn.zallenex.AppState;

import cn.com.vellera.R;
import cn.com.vellera.application.ParkApplication;

public class Loading_Map_1 extends com.amap.mapapi.map.MapActivity implements OfflineMapManager.OfflineMapDownloadListener {
	ProgressBar location_progress;
	TextView location_town;
	Button location_loading;
	TextView location_pro;

	Button b7;
	ProgressBar pbc;
	TextView t7;
	TextView proTv2;

	/**
	 * Set false when the first progress arrives and true again on completion. onKeyDown reads it
	 * to decide whether a download was cut short.
	 */
	boolean isIdle = true;

	ProgressBar pbs = null;
	TextView proTv20 = null;
	/**
	 * Selects the row: 1 is loading/pb, 7 is b7/pbc, 2 is loading1/pbs and 10 is the location row.
	 * Any other value, including the initial 0, goes to loading2/p2.
	 */
	int i = 0;
	Button loading = null;
	TextView loadingTitle = null;
	OfflineMapManager downloader = null;

	ProgressBar pb = null;
	TextView proTv = null;

	ImageButton back = null;
	Button loading1 = null;
	Button loading2 = null;
	TextView loading1Title = null;
	TextView loading2Title = null;
	ProgressBar p2 = null;
	TextView bjTV = null;

	final Handler handler = new Handler();
	final Runnable updateRunnable = new HideRunnable(this);

	/**
	 * Returns true when any network whose type name is exactly "WIFI" is connected. A null manager
	 * or a null info array gives false.
	 */
	public static boolean isWifiConnected(Context c) {
		boolean isWifiConnected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) c.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
						isWifiConnected = true;
					}

				}
			}
		}
		return isWifiConnected;
	}

	// 更新进度条
	@Override
	public void onDownload(int state, int progress) {
		switch (state) {
		case 0:

			isIdle = false;
			// For example, with i set to 7, progress 35 sets pbc to 35 and proTv2 to "35%".
			if (i == 1)
			{
				pb.setProgress(progress);
				proTv.setText(progress + "%");
			}
			else if (i == 7)
			{
				pbc.setProgress(progress);
				proTv2.setText(progress + "%");
			}
			else if (i == 2){
				pbs.setProgress(progress);
				proTv20.setText(progress + "%");
			}
			else if (i == 10){
				location_progress.setProgress(progress);
				location_pro.setText(progress + "%");
			}
			else
			{
				p2.setProgress(progress);
				bjTV.setText(progress + "%");

			}
			Log.i(" <<<", progress + "");

			break;
		// States 1 and 4 are both treated as completion of the row that i selects.
		case 1:
		case 4:
			if (this.i == 7)
			{
				this.pbc.setVisibility(View.INVISIBLE);
				this.proTv2.setVisibility(View.INVISIBLE);
				this.b7.setText("下载完成");
				// Saves the button text, which is now 下载完成, under "name" in is_loading_ok_7.
				// onCreate reads this key and disables b7 on later openings. commit writes
				// synchronously.
				getSharedPreferences("is_loading_ok_7", Context.MODE_PRIVATE).edit()
				.putString("name", this.b7.getText().toString()).commit();
				isIdle = true;
				this.b7.setClickable(false);
				// Makes the other rows' buttons visible again, since onCreate hides them all while
				// offline data is being processed.
				loading.setVisibility(View.VISIBLE);
				loading1.setVisibility(View.VISIBLE);
				loading2.setVisibility(View.VISIBLE);
				location_loading.setVisibility(View.VISIBLE);

			}
			else if (this.i == 1)
			{
				this.pb.setVisibility(View.INVISIBLE);
				this.proTv.setVisibility(View.INVISIBLE);
				this.loading.setText("下载完成");
				getSharedPreferences("is_loading_ok", Context.MODE_PRIVATE).edit()
				.putString("name", this.loading.getText().toString()).commit();
				isIdle = true;
				this.loading.setClickable(false);
				b7.setVisibility(View.VISIBLE);
				loading1.setVisibility(View.VISIBLE);
				loading2.setVisibility(View.VISIBLE);
				location_loading.setVisibility(View.VISIBLE);
			}
			else if (this.i == 2)
			{
				this.pbs.setVisibility(View.INVISIBLE);
				this.proTv20.setVisibility(View.INVISIBLE);
				this.loading1.setText("下载完成");
				getSharedPreferences("is_loading_ok_1", Context.MODE_PRIVATE).edit()
				.putString("name", this.loading1.getText().toString()).commit();
				isIdle = true;
				b7.setVisibility(View.VISIBLE);
				loading.setVisibility(View.VISIBLE);
				loading1.setClickable(false);
				loading2.setVisibility(View.VISIBLE);
				location_loading.setVisibility(View.VISIBLE);
			}
			else if (this.i == 10){
				this.location_progress.setVisibility(View.INVISIBLE);
				this.location_pro.setVisibility(View.INVISIBLE);
				this.location_loading.setText("下载完成");
				// Writes both "name" and a key equal to the city name. onCreate reads only the
				// city key, so completion is remembered for each city separately.
				SharedPreferences ids = getSharedPreferences("is_loading_ok_location", Context.MODE_PRIVATE);
				ids.edit().putString("name", this.location_loading.getText().toString()).commit();
				ids.edit().putString(ParkApplication.CurrentCity, "下载完成").commit();
				isIdle = true;
				b7.setVisibility(View.VISIBLE);
				loading.setVisibility(View.VISIBLE);
				loading1.setVisibility(View.VISIBLE);
				location_loading.setClickable(false);
				loading2.setVisibility(View.VISIBLE);
			}
			else
			{
				this.p2.setVisibility(View.INVISIBLE);
				this.bjTV.setVisibility(View.INVISIBLE);
				this.loading2.setText("下载完成");
				getSharedPreferences("is_loading_ok_2", Context.MODE_PRIVATE).edit()
				.putString("name", this.loading2.getText().toString())
				.commit();
				isIdle = true;
				b7.setVisibility(View.VISIBLE);
				loading.setVisibility(View.VISIBLE);
				loading1.setVisibility(View.VISIBLE);
				loading2.setClickable(false);
				location_loading.setVisibility(View.VISIBLE);
			}

			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {



		// The back key closes this screen.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Stops the manager before leaving. If progress had arrived without completion,
		// processingOfflineData is raised for the next opening.
		if (downloader != null)
		{
			downloader.stop();
		}

		if (!isIdle)
		{
			AppState.processingOfflineData = true;
		}

		// Set on every back press, whether or not a download was running.
		AppState.offlinePageClosed = true;

		this.finish();

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_map_1);

		// A new manager is created on each opening, with this activity as its listener.
		downloader = new OfflineMapManager(this, this);
		p2 = (ProgressBar) findViewById(R.id.progress2);
		loading2Title = (TextView) findViewById(R.id.loading2_title);
		proTv = (TextView) findViewById(R.id.progressTV);
		loading1Title = (TextView) findViewById(R.id.loading1_title);
		proTv20 = (TextView) findViewById(R.id.loading1_progress_text);
		pb = (ProgressBar) findViewById(R.id.progress);
		location_progress = (ProgressBar) findViewById(R.id.location_progress);
		location_town = (TextView)findViewById(R.id.modLocationTV);
		location_pro = (TextView)findViewById(R.id.progressLocationTV);
		location_loading = (Button)findViewById(R.id.locationBut);
		pbc = (ProgressBar) findViewById(R.id.progress7);
		t7 = (TextView) findViewById(R.id.moduleTV7);
		proTv2 = (TextView) findViewById(R.id.progressTV7);
		pbs = (ProgressBar) findViewById(R.id.progress1);
		loadingTitle = (TextView) findViewById(R.id.loading_all_title);
		bjTV = (TextView) findViewById(R.id.loading2_progress_text);
		// back 按钮
		back = (ImageButton) findViewById(R.id.loading_map_back);
		back.setOnClickListener(new BackButtonListener(this));

		loading = (Button) findViewById(R.id.loading_all);
		loading.setOnClickListener(new ButtonMainListener(this));

		b7 = (Button) findViewById(R.id.loading7);
		b7.setOnClickListener(new Button7Listener(this));

		loading1 = (Button) findViewById(R.id.loading1);
		loading1.setOnClickListener(new Button1Listener(this));

		loading2 = (Button) findViewById(R.id.loading2);
		loading2.setOnClickListener(new Button2Listener(this));

		location_loading.setOnClickListener(new LocationButtonListener(this));

		// An empty stored string means the row never finished, so the button offers 下载. Any stored
		// text is shown and the button disabled. The next three blocks repeat this for the other
		// rows.
		String is_loading_ok = getSharedPreferences("is_loading_ok",Context.MODE_PRIVATE).getString("name", "");

		if (is_loading_ok.equals(""))
		{
			loading.setText("下载");
		}
		else
		{
			loading.setText(is_loading_ok);
			loading.setClickable(false);
		}

		String is_loading_ok_7 = getSharedPreferences("is_loading_ok_7",Context.MODE_PRIVATE).getString("name", "");

		if (is_loading_ok_7.equals(""))
		{
			b7.setText("下载");
		}
		else
		{
			b7.setText(is_loading_ok_7);
			b7.setClickable(false);
		}

		String is_loading_ok_1 = getSharedPreferences("is_loading_ok_1",Context.MODE_PRIVATE).getString("name", "");

		if (is_loading_ok_1.equals(""))
		{
			loading1.setText("下载");
		}
		else
		{
			loading1.setText(is_loading_ok_1);
			loading1.setClickable(false);
		}

		String is_loading_ok_2 = getSharedPreferences("is_loading_ok_2",Context.MODE_PRIVATE).getString("name", "");

		if (is_loading_ok_2.equals(""))
		{
			loading2.setText("下载");
		}
		else
		{
			loading2.setText(is_loading_ok_2);
			loading2.setClickable(false);
		}

		// The location row is filled in only when the city is known, and its saved state is looked
		// up under the city name.
		if(!ParkApplication.CurrentCity.isEmpty()){
			location_town.setText(ParkApplication.CurrentCity);
			String is_loading_ok_locationCity = getSharedPreferences("is_loading_ok_location",Context.MODE_PRIVATE).getString(ParkApplication.CurrentCity, "");
			if (is_loading_ok_locationCity.equals(""))
			{
				location_loading.setText("下载");
			}
			else
			{
				location_loading.setText(is_loading_ok_locationCity);
				location_loading.setClickable(false);
			}
		}
		// 当前城市未知或已有固定下载项时隐藏定位城市一栏
		if(ParkApplication.CurrentCity.isEmpty() || ParkApplication.CurrentCity.equals("北京市") ||
				ParkApplication.CurrentCity.equals("上海市") || ParkApplication.CurrentCity.equals("西安市") ||
				ParkApplication.CurrentCity.equals("武汉市")){
			RelativeLayout location = (RelativeLayout)findViewById(R.id.location_RL);
			location.setVisibility(View.GONE);
		}


		// While offline data is flagged, all five download buttons are hidden so no new download
		// can start, and OfflineDataThread is started.
		if (AppState.processingOfflineData)
		{
			Toast.makeText(this, "正在处理离线数据包，请稍等", 10000).show();

			loading.setVisibility(View.INVISIBLE);
			b7.setVisibility(View.INVISIBLE);
			loading1.setVisibility(View.INVISIBLE);
			loading2.setVisibility(View.INVISIBLE);
			location_loading.setVisibility(View.INVISIBLE);
			new OfflineDataThread(this).start();
		}

	}
}
