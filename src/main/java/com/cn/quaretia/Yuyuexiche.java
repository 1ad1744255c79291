/*
 * Shows the detail of one car wash entry. onCreate looks up the views, builds the xiche_detail.php
 * URL from AppState.selectedXcid, and starts a DetailLoadTask whose result goes to resultListener.
 * parseJson is a public helper for decoding response text, and the back key returns to
 * Qichemeirong.
 */
package com.cn.quaretia;

import cn.com.vellera.R;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.data.ApiException;
import com.cn.data.DataCache;
import com.cn.net.Callback;
import com.cn.net.RequestParams;
import com.cn.zallenex.AppState;
import cn.com.vellera.application.ParkApplication;
import com.obmelix.lib.activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 洗车详情
 */
public class Yuyuexiche  extends BaseActivity{
	
	String url;
	
	JSONArray items;
	
	ImageButton backButton = null;
	ImageView photoView = null;
	DetailLoadTask loadTask;
	DataCache cache = null;
	
	//视图元素
	TextView nameText = null;
	TextView addressText = null;
	TextView priceText = null;
	TextView stockText = null;
	TextView timeText = null;
	TextView phoneText = null;
	TextView distanceText = null;
	
	Button bookButton = null; 
	Button navButton = null; 

	
	
	private Callback resultListener = new DetailResultListener(this);
	
	/**
	 * Wraps a JSONException in ApiException with the parser message, a colon and the raw text as
	 * its message, keeping the exception as the cause.
	 */
	public JSONObject parseJson(String responseText) throws ApiException {
		try {
			JSONObject json = new JSONObject(responseText);
			return json;
		} catch (JSONException e) {
			String message = e.getMessage() + ":" + responseText;
			ApiException ex = new ApiException(message, e);
			throw ex;
		}
	}
	
	/**
	 * Uses bookButton and navButton, so it must run after onCreate has looked them up; backButton
	 * is found here under R.id.backButton.
	 */
	public void bindViews(){
		backButton = (ImageButton)this.findViewById(R.id.backButton);
		backButton.setOnClickListener(new CloseClickListener(this));
		bookButton.setOnClickListener(new CallClickListener(this));
		navButton.setOnClickListener(new NavigateClickListener(this));

		
	}
	
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.tingchexiangxi);
		
		nameText = (TextView)this.findViewById(R.id.nameText);
		addressText = (TextView)this.findViewById(R.id.addressText);
		priceText = (TextView)this.findViewById(R.id.priceText);
		stockText = (TextView)this.findViewById(R.id.stockText);
		timeText = (TextView)this.findViewById(R.id.timeText);
		phoneText = (TextView)this.findViewById(R.id.phoneText);
		distanceText = (TextView)this.findViewById(R.id.detailDistanceText);
		photoView = (ImageView)this.findViewById(R.id.photoView);
		
		bookButton = (Button)this.findViewById(R.id.bookButton);
		navButton = (Button)this.findViewById(R.id.navButton);

		
		url = new StringBuilder(String.valueOf(ParkApplication.api_url)).append("upload/home/interface/onsale/xiche_detail.php")
				.append("?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY")
				.append("&XCID=")
				.append(AppState.selectedXcid).toString();
		RequestParams param = new RequestParams();
		// The URL goes under the key path here, whereas the list screens use url.
		param.put("path", url);

		// flag is true unless an earlier task is still RUNNING. Only then is a new task started
		// and the listeners bound, so when flag is false the buttons get no listeners.
		boolean flag = false;
		if (loadTask != null) {
			if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
				flag = true;
			}
		} else {
			flag = true;
		}
		if (flag == true) {
			loadTask = new DetailLoadTask(this);
			loadTask.setCallback(resultListener);
			
			loadTask.execute(param);
			bindViews();
		}

	}
	
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		// The back key reopens Qichemeirong before this screen closes.
		if (i == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, Qichemeirong.class);
			startActivity(intent);
			// finish follows startActivity, so this screen closes once Qichemeirong has been
			// started; the key still reaches the superclass.
			this.finish();
		}
		return super.onKeyDown(i, keyevent);
	}
	
}
