/*
 * Lists the steps of a route and opens a map for the step that is tapped. The labels come either
 * from AppState.pendingStart and pendingEnd, taken once, or from the intent extras. The rows are
 * built from the first entry of ParkApplication.searchResults, each step turned into a title, info
 * and icon map for a SimpleAdapter. A tap starts NaviRouteMap for a result with the row position
 * as "index". A returned AppState.closeResultCode hides mainmap1's route panel and closes this
 * screen. The back key chooses its target from static flags.
 */
package com.cn.zallenex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cn.quaretia.Yuyuexiche;
import com.cn.pelvitix.StoreActivity;
import com.cn.park.ParkApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NaviResult extends com.f.a.a.a implements AdapterView.OnItemClickListener
{	
	ListView routeList = null;
	SimpleAdapter routeAdapter = null;
	/**
	 * Both names default to empty strings when no extras fill them.
	 */
	String startName = "", endName = "";
	TextView startText, endText;
	/**
	 * Filled in onCreate from two sources that use different keys and types.
	 */
	double startLat, startLon, endLat, endLon;
	Button showMapButton = null;
	double distance = 0.0;
	ImageButton backButton = null;
	ImageButton homeButton = null;
	boolean isRouting = false;
	com.d.a.a.d routeHelper;
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data)   
    {  
		super.onActivityResult(requestCode, resultCode, data);  
		// Only AppState.closeResultCode closes this screen; before that, navigator's c() is
		// called, but only when navigator is not null.
		if(com.cn.zallenex.AppState.closeResultCode==resultCode){
			com.cn.zallenex.mainmap1.routePanel.setVisibility(View.INVISIBLE);
			if(com.cn.zallenex.mainmap1.navigator!=null)
				com.cn.zallenex.mainmap1.navigator.c();
			this.finish();
		}
    }  

	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	
		setContentView(2130903130);
		super.onCreate(savedInstanceState);
		
		startText = (TextView)findViewById(2131165609);
		endText = (TextView)findViewById(2131165611);
	   	showMapButton = (Button)findViewById(2131165613);
	   	
	   	Log.i("\u4fe1\u606f1","xianshi");
	   	
	   	// A pending start label wins over the extras and hides the map button. Only pendingStart
	   	// is reset, so the next launch without a new label reads the extras.
	   	if(AppState.pendingStart!=null){
	   		
	   		Log.i("\u4fe1\u606f1","xianshi1");
	   		startText.setText(AppState.pendingStart);
	   		endText.setText(AppState.pendingEnd);
	   		
	   		Log.i("\u4fe1\u606f1","xianshi2");
	   		showMapButton.setVisibility(View.INVISIBLE);
	   		AppState.pendingStart = null;
	   	}
		
	   	else{
	   		
	   		Log.i("\u4fe1\u606f1","NaviResult1");
			Bundle mBundle = this.getIntent().getExtras();
			Log.i("\u4fe1\u606f1","NaviResult2");
			if(mBundle != null){
				
				// These keys are read with getInt, so they must be stored as ints; Bundle.getInt
				// returns 0 when a key holds another type.
				startLat = mBundle.getInt("sta_lat");
				startLon = mBundle.getInt("sta_lon");
				endLat = mBundle.getInt("end_lat");
				endLon = mBundle.getInt("end_lon");
				startName = mBundle.getString("start");
				
				Log.i("\u4fe1\u606f1","staLat"+startLat);
				
			    distance = mBundle.getDouble("juli");	    
			    Log.i("\u4fe1\u606f1","NaviResult3");
			    
				endName = mBundle.getString("end");
				Log.i("\u4fe1\u606f1","NaviResult4");
				
				Log.i("\u4fe1\u606f1","     "+startName+"    "+endName);

				
				startText.setText(startName);
				endText.setText(endName);
				Log.i("\u4fe1\u606f1","NaviResult5");
			}
		}
	   	
	   	// This branch reads the extras without a null check, so this flag needs a launch intent
	   	// that has extras. The flag is reset, so it applies to one launch.
	   	if(AppState.navigateFromMyLocation==true){
	   		Log.i("\u4fe1\u606f1","daonaliqu_flag");
	   		Bundle bundle = this.getIntent().getExtras();
	   		
	   		startLat = bundle.getDouble("my_lat");
	   		startLon = bundle.getDouble("my_lon");
	   		endLat = bundle.getDouble("lat");
	   		endLon = bundle.getDouble("lon");
	   		
	   		 Log.i("\u4fe1\u606f1",startLat+""+endLat);
	   		
	   		
	   		AppState.navigateFromMyLocation=false;
	   	}
	   	
		showMapButton.setOnClickListener(new MapButtonListener(this));
		
		backButton = (ImageButton)findViewById(2131165607);
		backButton.setOnClickListener(new BackButtonListener(this));
		homeButton = (ImageButton)findViewById(2131165608);
		homeButton.setOnClickListener(new HomeButtonListener(this));
		routeList = (ListView)findViewById(2131165614);
		routeList.setOnItemClickListener(this);
		// SimpleAdapter pairs the keys "title", "info" and "img" in order with the three view ids;
		// "img" holds an int resource value.
		routeAdapter = new SimpleAdapter(this,buildRouteList(),2130903131,new String[] {"title","info","img"},
				new int[] {2131165372,2131165615,2131165272});
		routeList.setAdapter(routeAdapter);
	}

	/**
	 * A null step gives null, and buildRouteList skips it. step.a() must not be null, since equals
	 * is called on it. When it is non-empty, the title is a(), fixed text, then c(); otherwise it
	 * is the fixed text followed by c().
	 */
	private HashMap buildRouteItem(com.amap.mapapi.e.b step)
	{
		if(step == null)
			return null;
		HashMap item = new HashMap();
		String title = "";
		if(!step.a().equals(""))
			title += step.a() + ",\u8fdb\u5165" + step.c();
		else 
			title += "\u8fdb\u5165" + step.c();
		item.put("title", title);
		item.put("info", "\u884c\u9a76" + step.h() + "\u7c73");
		// 根据转向选择图标
		if(title.contains("\u5de6\u8f6c")){
			item.put("img", 2130837859);
		}else if(title.contains("\u5de6\u524d\u65b9")){
			item.put("img", 2130837693);
		}else if(title.contains("\u53f3\u8f6c")){
			item.put("img", 2130837860);
		}else if(title.contains("\u53f3\u524d\u65b9")){
			item.put("img", 2130837815);
		}else {
			item.put("img", 2130837659);
		}
		return item;
	}
	
	/**
	 * Returns an empty list when searchResults or its first entry is null. An empty searchResults
	 * throws at get(0). Skipping a null step shifts later rows, so a row's position then differs
	 * from its step index, yet that position is what onItemClick passes on.
	 */
	private List buildRouteList()
	{
		List listItem = new ArrayList();		
		if(ParkApplication.searchResults != null)
		{
			com.amap.mapapi.e.c route = 
				(com.amap.mapapi.e.c)ParkApplication.searchResults.get(0);
			if(route != null)
			{
				int count = route.g();
				for(int i = 0; i < count; i++)
				{
					com.amap.mapapi.e.b step = (com.amap.mapapi.e.b)route.a(i);
					
					HashMap item = buildRouteItem(step);
					if(item != null)
						listItem.add(item);
				}
			}
		}
		return listItem;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Intent myIntent = new Intent(this, NaviRouteMap.class);
		myIntent.putExtra("index", position);
		// Started for a result, so that a close code from the map screen reaches onActivityResult.
		startActivityForResult(myIntent, 0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOnKeyDown = true;
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// The flags are tested in this order, and only the first one set takes effect and
				// is reset. When none is set, backToHomeFlag is raised instead.
				if (AppState.returnToMapFlag) {
					AppState.returnToMapFlag = false;					
					AppState.mapReturnedFlag = true;
                    finish();
                }else if(StoreActivity.debugMode){
		    		StoreActivity.debugMode = false;
		    		Intent intent=new Intent(this,StoreActivity.class);
					startActivity(intent);
					finish();
				}else if(AppState.fromNearbyFlag){
					AppState.fromNearbyFlag=false;
					finish();
				}else if(AppState.toBookingFlag){					
					AppState.toBookingFlag = false;
					Intent intent = new Intent(this,Yuyuexiche.class);
					startActivity(intent);
					finish();
				}else{
					AppState.backToHomeFlag = true;
					finish();
				}
				
				 // The base handler still receives the back event after finish has been called.
				 isOnKeyDown = super.onKeyDown(keyCode, event);				 
				 break;
			default:
				isOnKeyDown = super.onKeyDown(keyCode, event);
		}
		return isOnKeyDown;		
	}
}
