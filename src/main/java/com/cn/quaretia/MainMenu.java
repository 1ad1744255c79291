/*
 * MainMenu is the main menu screen. onCreate wires each menu RelativeLayout and the help and back
 * image buttons to listener classes that receive this activity. It then loads parking points from
 * points.xml on external storage into the shared AppState.points. onResume sets the status label
 * from the login flag and the stored card id. The back key leaves for MapActivity with a push
 * animation rather than returning to an earlier screen.
 */
package com.cn.quaretia;

import cn.com.vellera.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zallenex.AppState;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.map.MapActivity;
import cn.com.vellera.mine.collection.parkcar.ParkCarEntity;
import cn.com.vellera.mine.collection.tool.BookParser;
import cn.com.vellera.mine.collection.tool.PullBookParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class MainMenu extends com.obmelix.lib.activity.BaseActivity {
	
	String cardNo = null;
	String cardType = null;
	
	RelativeLayout menuItemOne = null;
	RelativeLayout menuItemTwo = null;
	RelativeLayout menuItemThree = null;
	RelativeLayout menuItemFour = null;
	RelativeLayout menuItemFive = null;
	RelativeLayout menuItemSix = null;
	RelativeLayout menuItemSeven = null;
	RelativeLayout menuItemEight = null;
	RelativeLayout menuItemNine = null;
	
	TextView statusView = null;
	
	/**
	 * menuItemSix is not looked up here. onCreate must find it before calling this method, or its
	 * setOnClickListener call below throws.
	 */
	private void initMenuItems() {
		
		menuItemOne = (RelativeLayout) findViewById(R.id.btn_gouma);
		menuItemOne.setOnClickListener(new MenuItemOneListener(this));
		
		menuItemTwo = (RelativeLayout) findViewById(R.id.btn_dashi);
		menuItemTwo.setOnClickListener(new MenuItemTwoListener(this));
		
		menuItemThree = (RelativeLayout) findViewById(R.id.btn_duzhi);
		menuItemThree.setOnClickListener(new MenuItemThreeListener(this));
		
		menuItemFive = (RelativeLayout) findViewById(R.id.btn_xinxi);
		menuItemFive.setOnClickListener(new MenuItemFiveListener(this));
		
		menuItemEight = (RelativeLayout) findViewById(R.id.btn_qiansx);
		menuItemEight.setOnClickListener(new MenuItemEightListener(this));

		menuItemNine = (RelativeLayout) findViewById(R.id.btn_about);
		menuItemNine.setOnClickListener(new MenuItemNineListener(this));
		
		menuItemSix.setOnClickListener(new MenuItemSixListener(this));
		
	    menuItemSeven = (RelativeLayout) findViewById(R.id.btn_fanxsc);
		menuItemSeven.setOnClickListener(new MenuItemSevenListener(this));
		
	}
	
	int[] levels = { 0, 1, 2, 3, 4 };
	Integer[] levelObjects = null;
	
	ImageButton backButton = null;
	
	private ImageButton helpButton;
	ImageButton menuButton = null;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.mainmenu);
        
        // Looked up before initMenuItems, which attaches a listener to this view but does not find
        // it itself.
        menuItemSix = (RelativeLayout) findViewById(R.id.btn_ysxx);
        statusView = (TextView) findViewById(R.id.view_first);
        initMenuItems();

		helpButton = (ImageButton) findViewById(R.id.btn_bangzh);
		helpButton.setOnClickListener(new MenuHelpListener(this));
				        
		backButton = (ImageButton) findViewById(R.id.btn_back);		
		backButton.setOnClickListener(new MenuBackListener(this));
		// xmlParser is a field initializer, so it already exists when onCreate runs.
		loadPoints(xmlParser);
    }

	/** Reads points.xml into AppState.points, which the parking map (ParkingOverlay) draws too. */
	static void loadPoints(BookParser xmlParser) {
		try {
			StringBuilder builder = new StringBuilder();

			// Without mounted external storage nothing is read, and AppState.points keeps whatever
			// it held before.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File root = Environment.getExternalStorageDirectory();
				File file = new File(root, "points.xml");
				InputStream in = new FileInputStream(file);
				// Assigned before the loop, so a result that is not an ArrayList still replaces
				// the old points. The cast below then throws, and that exception is only logged.
				AppState.points = xmlParser.parse(in);
				for (Iterator iterator = ((ArrayList) AppState.points).iterator(); iterator.hasNext();) {
					ParkCarEntity point = (ParkCarEntity) iterator.next();
					Log.i("XML", point.toString());
				}
			}
		} catch (Exception exception) {
			// Catches every failure, such as a missing points.xml or a parse error. String.valueOf
			// turns a null message into the text "null", so Log.e never receives null.
			Log.e("XML", String.valueOf(exception.getMessage()));
		}
        
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	BookParser xmlParser = new PullBookParser();

    public MainMenu() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean handled = true;
		
		// Back opens the map screen, finishes this menu and returns true. Every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MapActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.view_push_in, R.anim.view_push_out);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
    	
    	// Runs on every return to this menu, so the label follows login changes made on other
    	// screens. When logged in, AppState.cardId must not be null. A cardId of "-1" gets the
    	// same label as being logged out.
    	if (Constants.isLogin) {
    		if (AppState.cardId.equals("-1")) {
    			Log.i("信息1", "没有无忧卡");
    			statusView.setText("申请无忧卡");
    		} else {
        		statusView.setText("无忧卡信息");		
    		}		
		} else {
			statusView.setText("申请无忧卡");
		}
    	
        super.onResume();
    }
    
}
