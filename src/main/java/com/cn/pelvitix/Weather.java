/*
 * Weather screen. onCreate binds the views, shows today's and tomorrow's restricted tail numbers,
 * wires the back and refresh buttons, and starts a fetch. fetchWeather shows the progress bar and
 * runs a WeatherTask with the shared weatherCallback, unless a task is already running.
 * parseWeather reads the "weatherinfo" JSON object, shows the temperature range and the condition,
 * and chooses an icon by matching the condition text. It then saves the temperature, condition and
 * limit texts to the "weather_info" preferences.
 */
package com.cn.pelvitix;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.zallenex.AppState;
import com.obmelix.lib.activity.BaseActivity;

import cn.com.vellera.R;
import cn.com.vellera.util.LimitedCarNumberUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Weather extends BaseActivity {
	private ImageButton backButton;
	static String cachedInfo = null;

	int cityCode = 101010100;
	ProgressBar progressBar = null;
	WeatherTask weatherTask;
	boolean loading = false;
	TextView detailText = null;
	ImageButton refreshButton = null;
	private com.cn.http.Callback weatherCallback = new WeatherCallback(this);

	private void fetchWeather() {
		// The progress bar is shown even when a running task means no new request is started.
		this.progressBar.setVisibility(View.VISIBLE);
		// An AsyncTask instance can execute only once, so a finished task is replaced by a new
		// one, while a running task blocks a second request.
		if ((this.weatherTask == null)
				|| (this.weatherTask.getStatus() != AsyncTask.Status.RUNNING)) {
			this.weatherTask = new WeatherTask(this);
			this.weatherTask.setCallback(weatherCallback);
			// An empty RequestParams array is passed as the varargs argument.
			this.weatherTask.execute(new com.cn.http.RequestParams[0]);
		}
	}

	final void parseWeather(String paramString) {
		try {
			JSONObject localJSONObject = new JSONObject(paramString);

			// The city value is discarded, but the read still throws JSONException if the key is
			// absent, which aborts the whole parse.
			localJSONObject.getJSONObject("weatherinfo")
					.getString("city");
			String temp1 = localJSONObject.getJSONObject("weatherinfo")
					.getString("temp1");
			String temp2 = localJSONObject.getJSONObject("weatherinfo")
					.getString("temp2");
			// All four reads happen before any setText call, so a missing key leaves every view
			// unchanged.
			AppState.currentWeather = localJSONObject.getJSONObject("weatherinfo")
					.getString("weather");
			this.tempLabel.setText("温度");
			this.tempText.setText(temp1 + " - " + temp2);
			this.weatherText.setText(AppState.currentWeather);

			// The branches are checked in order and the first match wins. "雨夹雪转晴" is in this first
			// list and gets weather_icon1 even though it contains "雨". "多云转雨" contains "雨", so it
			// gets weather_icon2 from the rain branch, which is checked before the cloudy branch.
			// A condition that matches no branch, such as "雾", leaves the previous icon in place.
			if (((AppState.currentWeather.equals("晴"))) || (AppState.currentWeather.equals("晴转多云"))
					|| (AppState.currentWeather.equals("晴转阴"))
					|| (AppState.currentWeather.equals("雨夹雪转晴"))) {
				this.weatherIcon
						.setBackgroundResource(R.drawable.weather_icon1);

			} else if ((AppState.currentWeather.equals("小雨"))
					|| (AppState.currentWeather.equals("中雨"))
					|| (AppState.currentWeather.equals("大雨"))
					|| (AppState.currentWeather.equals("阵雨"))
					|| (AppState.currentWeather.equals("阴转阵雨"))
					|| (AppState.currentWeather.equals("阵雨转多云"))
					|| (AppState.currentWeather.equals("阴转小雨"))
					|| (AppState.currentWeather.equals("阴转中雨"))
					|| (AppState.currentWeather.contains("雨"))
					|| (AppState.currentWeather.equals("阴转大雨"))) {
				this.weatherIcon
						.setBackgroundResource(R.drawable.weather_icon2);
			} else if ((AppState.currentWeather.equals("雪")) || (AppState.currentWeather.equals("阵雪"))
					|| (AppState.currentWeather.equals("小雪")) || (AppState.currentWeather.equals("大雪"))
					|| (AppState.currentWeather.equals("中雪"))) {
				this.weatherIcon
						.setBackgroundResource(R.drawable.weather_icon3);
			} else if ((AppState.currentWeather.equals("阴"))
					|| (AppState.currentWeather.equals("阴转多云"))
					|| (AppState.currentWeather.equals("阴转晴"))) {
				this.weatherIcon
						.setBackgroundResource(R.drawable.weather_icon4);

			} else if ((AppState.currentWeather.equals("多云"))
					|| (AppState.currentWeather.contains("多云"))
					|| (AppState.currentWeather.equals("多云转晴"))
					|| (AppState.currentWeather.equals("多云转阴"))
					|| (AppState.currentWeather.equals("多云转雨"))
					|| (AppState.currentWeather.equals("多云转阵雨"))
					|| (AppState.currentWeather.equals("多云转小雨"))
					|| (AppState.currentWeather.equals("多云转中雨"))
					|| (AppState.currentWeather.equals("多云转大雨"))) {
				this.weatherIcon
						.setBackgroundResource(R.drawable.weather_icon5);
			}
			{
				// Mode 0 is Context.MODE_PRIVATE. Each key is written by a separate edit and
				// commit.
				SharedPreferences preferences = getSharedPreferences(
						"weather_info", 0);
				// 保存天气信息
				preferences.edit().putString("temp", tempText.getText().toString())
						.commit();
				preferences.edit().putString("weather", weatherText.getText().toString())
						.commit();
				// The saved limit text is the one written by showLimitNumbers in onCreate.
				preferences.edit().putString("xianxing", limitText.getText().toString())
						.commit();
			}
		} catch (JSONException e) {
			// On a parse error the stack trace is printed and nothing is saved to preferences.
			e.printStackTrace();
			return;
		}

	}

	private TextView tempText;
	private TextView tempLabel;
	private TextView weatherText;
	private TextView limitText;
	private ImageView weatherIcon;

	private void showLimitNumbers() {

		// The text places the numbers for today and for one day ahead on separate lines, each
		// after a leading newline.
		this.limitText.setText("\n今日限行尾号:" + LimitedCarNumberUtil.getLimitedNumbersToday()
				+ "\n\n明日限行尾号:" + LimitedCarNumberUtil.getLimitedNumbersTodayAfterDays(1));

	}

	private void initBackButton() {
		this.backButton = ((ImageButton) findViewById(R.id.back_button));
		this.backButton.setOnClickListener(new WeatherBackClickListener(this));
		// refreshButton must already be set when this runs; onCreate looks it up before calling
		// initBackButton, and swapping those lines would cause a NullPointerException here.
		this.refreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fetchWeather();
			}
		});
	}

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.weather);
		Log.i("信息1", "info1111" + cachedInfo);
		this.tempText = ((TextView) findViewById(R.id.temp));
		this.tempLabel = ((TextView) findViewById(R.id.temp_label));
		this.weatherText = ((TextView) findViewById(R.id.weather));
		this.limitText = ((TextView) findViewById(R.id.limit_number_text));
		this.weatherIcon = ((ImageView) findViewById(R.id.weather_icon));
		this.progressBar = ((ProgressBar) findViewById(R.id.progressbar));
		this.refreshButton = ((ImageButton) findViewById(R.id.refresh_button));
		// Views are looked up before these calls, and fetchWeather comes last so that progressBar
		// is set when it is shown.
		showLimitNumbers();
		initBackButton();
		fetchWeather();
	}

	public boolean onKeyDown(int i, KeyEvent keyevent) {
		// The back key marks the weather screen as closed and finishes it.
		if (i == KeyEvent.KEYCODE_BACK) {
			AppState.weatherClosed = true;
			finish();
		}
		// The key event is passed to the superclass for every key, including back after finish().
		return super.onKeyDown(i, keyevent);
	}

}
