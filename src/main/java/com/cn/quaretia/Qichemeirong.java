/*
 * Shows a list of car-wash stations fetched from the server. onCreate binds the views and the page
 * and map buttons, then calls loadStations. loadStations builds the request URL, adding the device
 * longitude and latitude from ParkApplication when they are known, and loadUrl passes it to a
 * StationListTask whose result goes to the StationCallback. parseStations turns the response's
 * "xiche" array into string maps, each with a great-circle distance, and parseJson turns raw
 * response text into a JSONObject. A ParkApplication.mLat of 0 is treated in both places as having
 * no location.
 */
package com.cn.quaretia;

import cn.com.vellera.R;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.data.ApiException;
import com.cn.data.DataCache;
import com.cn.zallenex.AppState;
import com.cn.net.Callback;
import com.cn.net.RequestParams;
import cn.com.vellera.application.ParkApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//洗车美容
public class Qichemeirong extends com.obmelix.lib.activity.BaseActivity{
	
	/**
	 * Radius in meters used by the distance formula in parseStations, so "juli" comes out in
	 * meters.
	 */
	private static final double EARTH_RADIUS = 6378137.0;
	
	JSONObject response=null;
	ArrayList stations,listData=null;
	StationListTask loadTask;
	DataCache itemAdapter;
	LinearLayout loadingContainer=null;
	BaseAdapter listAdapter=null;
	TextView titleView=null,priceView=null;
	ImageButton backButton=null;
	int pageNumber=1;
	ListView listView=null;
	ImageButton leftButton=null,rightButton=null,navButton=null;
	String [] names;
	ProgressBar progressBar=null;
	int lastPosition=0;
	int selectedIndex,sortMode;
	int [] ids;
	double [] longitudes,latitudes;
	/**
	 * One callback instance is shared by every StationListTask that loadUrl creates.
	 */
	private Callback taskCallback=new StationCallback(this);
	
	/**
	 * Throws JSONException if the response has no "xiche" array or if any entry lacks one of the
	 * six keys read below, so no partial list is returned.
	 */
	public ArrayList parseStations(JSONObject response) throws JSONException{
		ArrayList stations=new ArrayList();
		JSONArray bcs=response.getJSONArray("xiche");
		for(int i=0;i<bcs.length();i++){
			HashMap item=new HashMap();
			JSONObject obj=(JSONObject)bcs.getJSONObject(i);
			String name=obj.getString("MC");
			int id=obj.getInt("XCID");
			String address=obj.getString("DZ");
			double price=obj.getDouble("JG");
			double JD=obj.getDouble("JD");
			double WD=obj.getDouble("WD");
			// Every value is stored as a String, so code that reads these maps must parse the
			// numbers back.
			item.put("JD",JD+"");
			item.put("WD",WD+"");
			// The name is prefixed with its 1-based position, so the first entry becomes
			// "1.<name>".
			item.put("MC",(i+1)+"."+name);
			item.put("DZ",address);
			item.put("JG",price+"");
			item.put("XCID",id+"");
			if(ParkApplication.mLat==0){
				// Without a location, every station gets a "juli" of 1.0 instead of a computed
				// distance.
				item.put("juli",1.0+"");
			}else{
				// Haversine formula: both latitudes and the longitude difference are converted
				// from degrees to radians, z is the central angle, and it is then scaled by the
				// radius. Example: a user and a station 0.01 degrees of latitude apart on the same
				// meridian give a1 ≈ 0.0001745 rad and about 1113.19 m.
				double lat2=ParkApplication.mLat*Math.PI/180;
				double lat1=WD*Math.PI/180;
				double lon2=ParkApplication.mLon;
				double lon1=JD;
				double a1=lat2-lat1;
				double b1=(lon2-lon1)*Math.PI/180;
				double r = EARTH_RADIUS;
				double z = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a1 / 2), 2) + Math.cos(lat1) * Math.cos(lat2)* Math.pow(Math.sin(b1 / 2), 2)));
				z = z * r;
				// Math.round returns a long, so dividing by 10000 is integer division and the
				// stored value is whole meters. For example, 1113.19 gives 11131900 / 10000 =
				// 1113, which is stored as "1113.0".
				z = Math.round(z * 10000)/ 10000;
				item.put("juli",z+"");
			}
			stations.add(item);
		}
		return stations;
	}
	
	public void loadStations(){
		// Without a location the request has no X and Y. Otherwise X carries the longitude and Y
		// the latitude.
		if(ParkApplication.mLat==0){
			loadUrl(ParkApplication.api_url+"upload/home/interface/onsale/xiche.php?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY");
		}else{
			loadUrl(ParkApplication.api_url+"upload/home/interface/onsale/xiche.php?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"+"&X="+ParkApplication.mLon+"&Y="+ParkApplication.mLat);
		}
		
	}
	
	public void loadUrl(String url){
		RequestParams params=new RequestParams();
		params.put("url",url);
		// Only one load runs at a time: a call made while the previous task is RUNNING is dropped,
		// not queued.
		if(loadTask==null||loadTask.getStatus()!=AsyncTask.Status.RUNNING){
			loadTask=new StationListTask(this);
			loadTask.setCallback(taskCallback);
			loadTask.execute(params);
		}
	}
	
	//解析json串
	public JSONObject parseJson(String jsonStr) throws ApiException{
		JSONObject jb=null;
		try {
			Log.i("信息1","new ");
			jb=new JSONObject(jsonStr);
		} catch (JSONException e) {
			Log.i("信息1","转换失败");
			Log.i("信息1",e.toString());
			throw new ApiException(e.getMessage()+":"+jsonStr,e);
		}
		return jb;
	}
	
	/**
	 * Must run after onCreate has looked up navButton, or the first call throws
	 * NullPointerException. The back button is looked up here, not in onCreate.
	 */
	public void initListeners() {
		navButton.setOnClickListener(new MapButtonListener(
				this));
		backButton=(ImageButton)findViewById(R.id.back);;
		backButton.setOnClickListener(new BackButtonListener(this));
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qichemeirong);
		listView=(ListView)findViewById(R.id.list);
		titleView=(TextView)findViewById(R.id.cp_title);
		priceView=(TextView)findViewById(R.id.cp_price);
		leftButton=(ImageButton)findViewById(R.id.page_left);
		rightButton=(ImageButton)findViewById(R.id.page_right);
		rightButton.setOnClickListener(new RightButtonListener(this));
		leftButton.setOnClickListener(new LeftButtonListener(this));
		navButton=(ImageButton)findViewById(R.id.totel_nav);
		// The map button starts hidden; initListeners only attaches its listener.
		navButton.setVisibility(View.INVISIBLE);
		progressBar=(ProgressBar)findViewById(R.id.progress);
		// The task runs asynchronously, so the list arrives through the callback after onCreate
		// has finished wiring the listeners.
		loadStations();
		initListeners();
		listView.setOnItemClickListener(new StationItemClickListener(this));
	}
	

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back sets AppState.exiting before finishing, and the key event is still passed to
			// the superclass.
			AppState.exiting=true;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
