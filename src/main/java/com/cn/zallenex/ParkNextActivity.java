/*
 * ParkNextActivity shows one parking lot's details. onCreate reads the lot's id, name, address and
 * state from the intent, fills the header, and starts a ParkLoadTask that is given
 * ParkLoadCallback as its callback. parseParkInfo turns the first object of a JSON reply into a
 * ParkInfo plus a list of feature keys whose value is "1". showFlags turns those keys into a row
 * of icons and collects pay-type text. Only one load task is held at a time: loadPark starts one
 * only when none is running, onPause cancels it, and onResume restarts it if it had not finished.
 */
package com.cn.zallenex;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.data.DataCache;
import com.cn.http.Callback;
import com.cn.http.RequestParams;
import com.cn.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkNextActivity extends com.f.a.a.a {

	DataCache dataHelper;
	
	private LinearLayout iconsLayout;
	
	TextView priceDayView, priceNightView, freeCountView;
	
	TextView openTimeView, closeTimeView, parkCountView;
	
	TextView monthPriceView, yearPriceView, onlyPriceView;
	
	LinearLayout chargeLayout;
	LinearLayout serviceLayout;
	LinearLayout photoLayout;

	TextView remarksView;
	TextView descView;
	TextView typeView;
	TextView rateView;
	
	TextView bPriceView, bMonthView, bYearView, bOnlyView;
	TextView cPriceView, cMonthView, cYearView, cOnlyView;
	
	ScrollView scrollView;
	ImageView photoView;
	ImageView mapButtonView;
	TextView parkTypeView;
	LinearLayout priceLayout;
	LinearLayout parkInfoLayout;
	
	private LinearLayout iconsContainer;
	
	
	ParkInfo parkInfo;
	
	/**
	 * Holds the feature keys addFlag accepted, in the order parseParkInfo checks them. showFlags
	 * draws one icon per entry.
	 */
	List flags = new ArrayList();
	/**
	 * Collects pay-type labels in showFlags with no separator, so PAYTYPE_TIMES followed by
	 * PAYTYPE_MONTH puts the two labels side by side.
	 */
	StringBuilder payTypeText = new StringBuilder();
	
	int parkState;
	
	/**
	 * 车场信息加载器
	 */
	private ParkLoadTask loadTask;
	
	/**
	 * Set by onPause when a load was cut short, then read and cleared by onResume.
	 */
	private boolean reloadOnResume;
	
	/**
	 * While a task is RUNNING, a second call is dropped rather than queued, and its params are
	 * discarded. A task in any other status is replaced, since an AsyncTask can execute only once.
	 */
	public void loadPark(String parkId) {
		
		RequestParams params = new RequestParams();
		params.put("id", parkId);
		
		if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			loadTask = new ParkLoadTask(this);
			loadTask.setCallback(loadCallback);
			loadTask.execute(params);
		}
		
	}
	
	/**
	 * Initialized when the activity is constructed, so it is set before onCreate first calls
	 * loadPark.
	 */
	private Callback loadCallback = new ParkLoadCallback(this);
	
	private TextView parkNameView;
	private TextView parkAddressView;
	
	/**
	 * An empty list returns before the container is shown, so its visibility stays as the layout
	 * set it. Each call appends icons to iconsLayout and never removes earlier ones.
	 */
	public void showFlags(List flags) {
		
		if (flags.size() <= 0) return;
		
		iconsContainer.setVisibility(View.VISIBLE);
		
		for (Iterator iterator = flags.iterator(); iterator.hasNext();) {
			String flag = (String) iterator.next();
			
			// A key that matches no branch below still gets an ImageView added, just without a
			// background.
			ImageView imageView = new ImageView(this);
			
			if (flag.equalsIgnoreCase("ISALLDAY")) {
				imageView.setBackgroundResource(R.drawable.icon_fuwu);
			} else
			if (flag.equalsIgnoreCase("PAYTYPE_TEMP")) {
				imageView.setBackgroundResource(R.drawable.icon_linshi);
			} else
			if (flag.equalsIgnoreCase("SERVICE_CHARGING")) {
				imageView.setBackgroundResource(R.drawable.icon_chongdian);
			} else
			if (flag.equalsIgnoreCase("PAYTYPE_WRONGTIME")) {
				imageView.setBackgroundResource(R.drawable.icon_guowan);
			} else
			if (flag.equalsIgnoreCase("ISBOOKABLE")) {
				imageView.setBackgroundResource(R.drawable.icon_yuyue);
			} else
			if (flag.equalsIgnoreCase("PAYTYPE_TIMES")) {
				imageView.setBackgroundResource(R.drawable.icon_jish);
				payTypeText.append("计次");
			} else
			if (flag.equalsIgnoreCase("PAYTYPE_MONTH")) {
				imageView.setBackgroundResource(R.drawable.icon_baoyue);
				payTypeText.append("包月");
			} else
			if (flag.equalsIgnoreCase("PAYTYPE_YEAR")) {
				imageView.setBackgroundResource(R.drawable.icon_baoniang);
				payTypeText.append("包年");
			} else
			if (flag.equalsIgnoreCase("SERVICE_REPAIR")) {
				imageView.setBackgroundResource(R.drawable.icon_baoy);
			} else
			if (flag.equalsIgnoreCase("SERVICE_STORE")) {
				imageView.setBackgroundResource(R.drawable.icon_fusong);
			} else
			if (flag.equalsIgnoreCase("SERVICE_WASH")) {
				imageView.setBackgroundResource(R.drawable.icon_xich);
			} else
			if (flag.equalsIgnoreCase("SERVICE_WC")) {
				imageView.setBackgroundResource(R.drawable.icon_xiwo);
			} else
			if (flag.equalsIgnoreCase("DISCOUNT_CARD")) {
				imageView.setBackgroundResource(R.drawable.icon_youhui);
			} else
			if (flag.equalsIgnoreCase("AUTOTYPE_LARGE")) {
				imageView.setBackgroundResource(R.drawable.icon_daxing);
			} else
			if (flag.equalsIgnoreCase("AUTOTYPE_MIDDLE")) {
				imageView.setBackgroundResource(R.drawable.icon_zhong);
			} else
			if (flag.equalsIgnoreCase("SERVICE_DISABLED")) {
				imageView.setBackgroundResource(R.drawable.icon_canji);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// rightMargin is in pixels, so the 5 is not scaled for screen density.
			params.rightMargin = 5;
			iconsLayout.addView(imageView, params);
			
		}
		
	}
	
	/**
	 * getString throws JSONException when the key is missing, so every key parseParkInfo checks
	 * must be present. Only the exact text "1" adds the key; for example, "0" or "true" does not.
	 */
	public void addFlag(JSONObject parkJson, String type) throws JSONException {
		String isFlag = parkJson.getString(type);
		if (isFlag.equals("1")) {
			flags.add(type);
		}
	}
	
	/**
	 * Only the first object of the reply's JSON array is read. Each getString below throws
	 * JSONException when its key is absent. That stops parsing with parkInfo already replaced and
	 * only partly filled. Keys must match the reply exactly, including FreeCOUNT and PrcieRemarks.
	 */
	public void parseParkInfo(String source) throws JSONException {
		JSONObject parkJson = NetworkUtils.parseJsonArray(source).getJSONObject(0);
    	
    	parkInfo = new ParkInfo();
    	parkInfo.setType(parkJson.getString("TYPE"));
    	parkInfo.setParkCount(parkJson.getString("PARKCOUNT"));
    	parkInfo.setFreeCount(parkJson.getString("FreeCOUNT"));
    	parkInfo.setOpenTime(parkJson.getString("OPENTIME"));
    	parkInfo.setCloseTime(parkJson.getString("CLOSETIME"));
    	
    	parkInfo.setPriceADay(parkJson.getString("PriceDefaultA_Day"));
    	parkInfo.setPriceANight(parkJson.getString("PriceDefaultA_Night"));
    	parkInfo.setPriceAMonth(parkJson.getString("PricePackageA_Month"));
    	parkInfo.setPriceAYear(parkJson.getString("PricePackageA_Year"));
    	parkInfo.setPriceAOnly(parkJson.getString("PriceOnlyA"));
    	
    	parkInfo.setPriceBDay(parkJson.getString("PriceDefaultB_Day"));
    	parkInfo.setPriceBNight(parkJson.getString("PriceDefaultB_Night"));
    	parkInfo.setPriceBMonth(parkJson.getString("PricePackageB_Month"));
    	parkInfo.setPriceBYear(parkJson.getString("PricePackageB_Year"));
    	parkInfo.setPriceBOnly(parkJson.getString("PriceOnlyB"));
    	
    	parkInfo.setPriceCDay(parkJson.getString("PriceDefaultC_Day"));
    	parkInfo.setPriceCNight(parkJson.getString("PriceDefaultC_Night"));
    	parkInfo.setPriceCMonth(parkJson.getString("PricePackageC_Month"));
    	parkInfo.setPriceCYear(parkJson.getString("PricePackageC_Year"));
    	parkInfo.setPriceCOnly(parkJson.getString("PriceOnlyC"));
    	
    	parkInfo.setPriceRemarks(parkJson.getString("PrcieRemarks"));
    	parkInfo.setDesc(parkJson.getString("PARK_DESC"));
    	
    	// The order of these calls sets the order of icons in showFlags.
    	addFlag(parkJson, "ISALLDAY");
		addFlag(parkJson, "PAYTYPE_TEMP");
		addFlag(parkJson, "SERVICE_CHARGING");
		addFlag(parkJson, "PAYTYPE_WRONGTIME");
		addFlag(parkJson, "ISBOOKABLE");
		
		addFlag(parkJson, "PAYTYPE_TIMES");
		addFlag(parkJson, "PAYTYPE_MONTH");
		addFlag(parkJson, "PAYTYPE_YEAR");
		
		addFlag(parkJson, "SERVICE_REPAIR");
		addFlag(parkJson, "SERVICE_STORE");
		addFlag(parkJson, "SERVICE_WASH");
		addFlag(parkJson, "SERVICE_WC");
		
		addFlag(parkJson, "DISCOUNT_CARD");
		
		addFlag(parkJson, "AUTOTYPE_LARGE");
		addFlag(parkJson, "AUTOTYPE_MIDDLE");
		
		addFlag(parkJson, "SERVICE_DISABLED");
		
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for non-numeric text. Codes 1 to 4 each give a
	 * label and any other number returns null. For example, "2" gives the second label and "7"
	 * gives null.
	 */
	public String parkTypeName(String type) {
		int code = Integer.parseInt(type);
		String typeText = null;
		if (code == 1) {
			typeText = "占道停车场";
		} else
		if (code == 2) {
			typeText = "路外露天停车场";
		} else
		if (code == 3) {
			typeText = "非露天停车场地上";
		} else
		if (code == 4) {
			typeText =  "非露天停车场地下";
		}
		return typeText;
	}
	
	public void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_page_next);

		dataHelper = new DataCache();
		
		parkNameView = (TextView) findViewById(R.id.dh_tchang);
		parkAddressView = (TextView) findViewById(R.id.dh_dizhi);
		
		parkInfoLayout = (LinearLayout) findViewById(R.id.view_park_info);
		
		iconsLayout = (LinearLayout) findViewById(R.id.view_park_icon);
		
		cOnlyView = (TextView) findViewById(R.id.ds_base_c_only);
		
		scrollView = (ScrollView) findViewById(R.id.park_page_next_scroll);
		
		iconsContainer = (LinearLayout) findViewById(R.id.view_park_icons);
		
		priceLayout = (LinearLayout) findViewById(R.id.view_park_price);
		
		parkTypeView = (TextView) findViewById(R.id.ds_base_type);
		
		photoView = (ImageView) findViewById(R.id.view_park_photo);
		mapButtonView = (ImageView) findViewById(R.id.view_map_button);
		
		// park_id goes into the request, and park_name and park_address fill the header.
		// park_state defaults to 1 when absent. loadPark runs before the price views below are
		// looked up.
		Intent intent = getIntent();
		if (intent != null) {
			loadPark(intent.getStringExtra("park_id"));
			parkNameView.setText(intent.getStringExtra("park_name"));
			parkAddressView.setText(intent.getStringExtra("park_address"));
			parkState = intent.getIntExtra("park_state", 1);
		}
		
		priceDayView = (TextView) findViewById(R.id.premium_month);
		priceNightView = (TextView) findViewById(R.id.premium_year);
		freeCountView = (TextView) findViewById(R.id.premium_only);
		
		openTimeView = (TextView) findViewById(R.id.ds_base_opentime);
		closeTimeView = (TextView) findViewById(R.id.ds_base_closetime);
		parkCountView = (TextView) findViewById(R.id.ds_base_parkcount);
		
		monthPriceView = (TextView) findViewById(R.id.ds_base_a_month);
		yearPriceView = (TextView) findViewById(R.id.ds_base_a_year);
		onlyPriceView = (TextView) findViewById(R.id.ds_base_a_only);
		
		remarksView = (TextView) findViewById(R.id.ds_base_remarks);
		
		descView = (TextView) findViewById(R.id.view_park_desc);
		typeView = (TextView) findViewById(R.id.view_park_type);
		rateView = (TextView) findViewById(R.id.view_park_rate);
		
		bPriceView = (TextView) findViewById(R.id.ds_base_b);
		bMonthView = (TextView) findViewById(R.id.ds_base_b_month);
		bYearView = (TextView) findViewById(R.id.ds_base_b_year);
		bOnlyView = (TextView) findViewById(R.id.ds_base_b_only);
		
		cPriceView = (TextView) findViewById(R.id.ds_base_c);
		cMonthView = (TextView) findViewById(R.id.ds_base_c_month);
		cYearView = (TextView) findViewById(R.id.ds_base_c_year);
		
		chargeLayout = (LinearLayout) findViewById(R.id.view_park_charge);
		serviceLayout = (LinearLayout) findViewById(R.id.view_park_service);
		photoLayout = (LinearLayout) findViewById(R.id.view_park_photo_layout);
		
		// The back listener is given this activity, like the other listener classes.
		ImageButton backButton = (ImageButton) findViewById(R.id.btn_tchang_return);
		backButton.setOnClickListener(new BackClickListener(this));
		
    }

	
	@Override
	protected void onPause() {
		// The task is cancelled with interruption and the reference dropped. onResume starts the
		// load again only when an unfinished one was cut short, otherwise it keeps what was shown.
		super.onPause();
		
		// A PENDING or RUNNING task sets reloadOnResume to true, and a FINISHED one sets it to
		// false, so a result already shown is kept.
		if (loadTask != null) {
			reloadOnResume = loadTask.getStatus() != AsyncTask.Status.FINISHED;
			loadTask.cancel(true);
			loadTask = null;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before reloading, so one pause leads to at most one restart. The first onResume
		// after onCreate sees false, so the load onCreate started is not repeated.
		if (reloadOnResume) {
			reloadOnResume = false;
			Intent intent = getIntent();
			if (intent != null) {
				loadPark(intent.getStringExtra("park_id"));
			}
		}
	}
}
