/*
 * Shows the details of one parking lot. onCreate reads the id, name, address and state flag from
 * the launching Intent and starts a background ParkNextDetailTask, which GETs the lot's record as
 * JSON. parseParkDetail runs inside that task and leaves its results in the shared fields
 * parkDetail and parkServiceItem. When the task ends, mParkNextTaskListener reads those fields,
 * hides the loading view, and shows either the detail screen or a failure toast. Price rows for
 * groups A, B and C and a strip of service icons appear only for values the response carries.
 */
package cn.com.vellera.parkinfo;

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

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.com.vellera.entity.ParkDetail;
import cn.com.vellera.task.CustomHttpClient;
import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.HttpException;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskListener;
import cn.com.vellera.task.TaskParams;
import cn.com.vellera.task.TaskResult;
import cn.com.vellera.util.Utils;

import com.obmelix.lib.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkNextActivity extends BaseActivity {

	private TextView parkNameTextView;
	private TextView parkAddressTextView;
	private CustomHttpClient httpClient;
	private LinearLayout park_load;
	private ScrollView park_details;
	private TextView parkTypeTextView;
	private TextView parkCountTextView;
	private TextView freeCountTextView;
	private TextView prcieRemarksTextView;
	private TextView payTypeTextView;
	private TextView openTimeTextView;
	private TextView park_DescTextView;
	/**
	 * Read only when the result is displayed: 0 prints the free-space count as unknown, and any
	 * other value prints the number. onCreate defaults it to 1 when the Intent has no park_state.
	 */
	private int state_falg;

	private TextView sDayTextView;
	private TextView sNightTextView;
	private TextView sMonthTextView;
	private TextView sYearTextView;
	private TextView sNumTextView;
	private TextView dDayTextView;
	private TextView dNightTextView;
	private TextView dMonthTextView;
	private TextView dYearTextView;
	private TextView dNumTextView;
	private TextView cDayTextView;
	private TextView cNightTextView;
	private TextView cMonthTextView;
	private TextView cYearTextView;
	private TextView cNumTextView;
	private LinearLayout priceDefaultA_LinearLayout;
	private LinearLayout priceDefaultB_LinearLayout;
	private LinearLayout priceDefaultC_LinearLayout;
	private LinearLayout park_provideService;
	private LinearLayout provideService_LinearLayout;
	private LinearLayout price_LinearLayout;
	private ImageView line1;
	private ImageView line2;
	/**
	 * Dividers between price rows. Each one is revealed by the row that follows it in the same
	 * group, not by the row it is named after; for example PriceDefaultA_Day_line appears when the
	 * A night price is present.
	 */
	private View priceDefaultA_Day_line;
	private View priceDefaultA_Night_line;
	private View pricePackageA_Month_line;
	private View pricePackageA_Year_line;
	private View priceDefaultB_Day_line;
	private View priceDefaultB_Night_line;
	private View pricePackageB_Month_line;
	private View pricePackageB_Year_line;
	private View priceDefaultC_Day_line;
	private View priceDefaultC_Night_line;
	private View pricePackageC_Month_line;
	private View pricePackageC_Year_line;

	/**
	 * Holds the current query so doParkNextDetailQuery can avoid starting a second one and
	 * onDestroy can cancel it.
	 */
	private ParkNextDetailTask task;
	/**
	 * Assigned by parseParkDetail inside the task and read by the listener. It stays null when the
	 * request throws or is skipped before parsing.
	 */
	private ParkDetail parkDetail;
	/**
	 * Keys of the service flags whose JSON value was "1", in the fixed order parseParkDetail
	 * checks them. That order sets both the icon order and the payType text.
	 */
	private List<String> parkServiceItem = new ArrayList<String>();
	/**
	 * Built by parkServiceItem from the PAYTYPE_TIMES, PAYTYPE_MONTH and PAYTYPE_YEAR entries,
	 * joined with no separator; month and year flags set give 包月包年.
	 */
	private StringBuilder payType = new StringBuilder();

	private TaskListener mParkNextTaskListener = new TaskAdapter() {

		@Override
		public String getName() {
			return "parkNextTask";
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult results) {
			// Hidden for every outcome, success or failure.
			park_load.setVisibility(View.GONE);
			// a non-200 response leaves parkDetail unset
			if (results == TaskResult.OK && parkDetail != null) {
				park_details.setVisibility(View.VISIBLE);
				// fills payType, which is shown below
				parkServiceItem(parkServiceItem);
				// getParkType maps codes 1 to 4 to names; any other number gives null, which the
				// concatenation prints as "null".
				parkTypeTextView.setText("停车场类型:" + getParkType(parkDetail.getType()));
				parkCountTextView.setText("总车位数:" + parkDetail.getCount() + "位");
				if (state_falg == 0) {
					freeCountTextView.setText("空车位数:" + "未知");
				} else {
					freeCountTextView.setText("空车位数:" + parkDetail.getFreeCount() + "位");
				}
				// Each optional line is made visible only when its value is non-empty; otherwise
				// its visibility is left as it was.
				if (!Utils.isEmpty(parkDetail.getPriceRemarks())) {
					prcieRemarksTextView.setText("优惠信息:" + parkDetail.getPriceRemarks());
					prcieRemarksTextView.setVisibility(View.VISIBLE);
				}
				if (!Utils.isEmpty(payType.toString())) {
					payTypeTextView.setText("收费类型:" + payType.toString());
					payTypeTextView.setVisibility(View.VISIBLE);
				}
				if (!Utils.isEmpty(parkDetail.getPark_Desc())) {
					park_DescTextView.setText("行车路线指示:" + parkDetail.getPark_Desc());
					park_DescTextView.setVisibility(View.VISIBLE);
				}
				if (!Utils.isEmpty(parkDetail.getOpenTime())) {
					openTimeTextView.setText("营业时间:" + parkDetail.getOpenTime() + "-" + parkDetail.getCloseTime());
					openTimeTextView.setVisibility(View.VISIBLE);
				}
				// Only a non-empty A day price reveals price_LinearLayout; the B and C blocks
				// never touch it.
				if (!Utils.isEmpty(parkDetail.getPriceDefaultA_Day())) {
					sDayTextView.setText("白天 :" + parkDetail.getPriceDefaultA_Day());
					sDayTextView.setVisibility(View.VISIBLE);
					priceDefaultA_LinearLayout.setVisibility(View.VISIBLE);
					price_LinearLayout.setVisibility(View.VISIBLE);
				}
				// Each later row in a group also reveals the divider named after the row before
				// it: night shows the day line, month the night line, year the month line, and
				// per-use the year line.
				if (!Utils.isEmpty(parkDetail.getPriceDefaultA_Night())) {
					sNightTextView.setText("夜间 :" + parkDetail.getPriceDefaultA_Night());
					sNightTextView.setVisibility(View.VISIBLE);
					priceDefaultA_Day_line.setVisibility(View.VISIBLE);
				}
				if (!Utils.isEmpty(parkDetail.getPricePackageA_Month())) {
					sMonthTextView.setText("包月 :" + parkDetail.getPricePackageA_Month());
					sMonthTextView.setVisibility(View.VISIBLE);
					priceDefaultA_Night_line.setVisibility(View.VISIBLE);
				}
				if (!Utils.isEmpty(parkDetail.getPricePackageA_Year())) {
					sYearTextView.setText("包年 :" + parkDetail.getPricePackageA_Year());
					sYearTextView.setVisibility(View.VISIBLE);
					pricePackageA_Month_line.setVisibility(View.VISIBLE);
				}
				if (!Utils.isEmpty(parkDetail.getPriceOnlyA())) {
					sNumTextView.setText("计次 :" + parkDetail.getPriceOnlyA());
					sNumTextView.setVisibility(View.VISIBLE);
					pricePackageA_Year_line.setVisibility(View.VISIBLE);
				}

				// Group B reveals its row container and line1 only through its day price; its
				// other rows follow the same divider pattern as A.
				if (!Utils.isEmpty(parkDetail.getPriceDefaultB_Day())) {
					dDayTextView.setText("白天 :" + parkDetail.getPriceDefaultB_Day());
					dDayTextView.setVisibility(View.VISIBLE);
					priceDefaultB_LinearLayout.setVisibility(View.VISIBLE);
					line1.setVisibility(View.VISIBLE);
				}
				if (!Utils.isEmpty(parkDetail.getPriceDefaultB_Night())) {
					dNightTextView.setText("夜间 :" + parkDetail.getPriceDefaultB_Night());
					dNightTextView.setVisibility(View.VISIBLE);
					priceDefaultB_Day_line.setVisibility(View.VISIBLE);
				}
				if (!Utils.isEmpty(parkDetail.getPricePackageB_Month())) {
					dMonthTextView.setText("包月 :" + parkDetail.getPricePackageB_Month());
					dMonthTextView.setVisibility(View.VISIBLE);
					priceDefaultB_Night_line.setVisibility(View.VISIBLE);

				}
				if (!Utils.isEmpty(parkDetail.getPricePackageB_Year())) {
					dYearTextView.setText("包年 :" + parkDetail.getPricePackageB_Year());
					dYearTextView.setVisibility(View.VISIBLE);
					pricePackageB_Month_line.setVisibility(View.VISIBLE);

				}
				if (!Utils.isEmpty(parkDetail.getPriceOnlyB())) {
					dNumTextView.setText("计次 :" + parkDetail.getPriceOnlyB());
					dNumTextView.setVisibility(View.VISIBLE);
					pricePackageB_Year_line.setVisibility(View.VISIBLE);

				}

				// Group C mirrors group B, using line2 as its separator.
				if (!Utils.isEmpty(parkDetail.getPriceDefaultC_Day())) {
					cDayTextView.setText("白天 :" + parkDetail.getPriceDefaultC_Day());
					cDayTextView.setVisibility(View.VISIBLE);
					priceDefaultC_LinearLayout.setVisibility(View.VISIBLE);
					line2.setVisibility(View.VISIBLE);
				}
				if (!Utils.isEmpty(parkDetail.getPriceDefaultC_Night())) {
					cNightTextView.setText("夜间 :" + parkDetail.getPriceDefaultC_Night());
					cNightTextView.setVisibility(View.VISIBLE);
					priceDefaultC_Day_line.setVisibility(View.VISIBLE);
				}
				if (!Utils.isEmpty(parkDetail.getPricePackageC_Month())) {
					cMonthTextView.setText("包月 :" + parkDetail.getPricePackageC_Month());
					cMonthTextView.setVisibility(View.VISIBLE);
					priceDefaultC_Night_line.setVisibility(View.VISIBLE);
				}
				if (!Utils.isEmpty(parkDetail.getPricePackageC_Year())) {
					cYearTextView.setText("包年 :" + parkDetail.getPricePackageC_Year());
					cYearTextView.setVisibility(View.VISIBLE);
					pricePackageC_Month_line.setVisibility(View.VISIBLE);
				}
				if (!Utils.isEmpty(parkDetail.getPriceOnlyC())) {
					cNumTextView.setText("计次 :" + parkDetail.getPriceOnlyC());
					cNumTextView.setVisibility(View.VISIBLE);
					pricePackageC_Year_line.setVisibility(View.VISIBLE);
				}
			} else {
				// Reached whenever the result is not OK or no detail was parsed.
				showToast("加载失败。");
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
			super.onCancelled(task);

		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_next);
		// Registers this activity in a list held by AppSettings.
		AppSettings.unDestroyActivityList.add(this);
		httpClient = new CustomHttpClient();
		parkNameTextView = (TextView) findViewById(R.id.park_name_text);
		parkAddressTextView = (TextView) findViewById(R.id.park_address_text);
		park_load = (LinearLayout) findViewById(R.id.park_load);
		park_provideService = (LinearLayout) findViewById(R.id.park_provideService);
		payTypeTextView = (TextView) findViewById(R.id.park_payType);
		park_details = (ScrollView) findViewById(R.id.park_details);
		provideService_LinearLayout = (LinearLayout) findViewById(R.id.provideService_LinearLayout);
		price_LinearLayout = (LinearLayout) findViewById(R.id.Price_LinearLayout);
		park_DescTextView = (TextView) findViewById(R.id.park_Desc);
		line1 = (ImageView) findViewById(R.id.line1);
		line2 = (ImageView) findViewById(R.id.line2);
		priceDefaultA_Day_line = (View) findViewById(R.id.PriceDefaultA_Day_line);
		priceDefaultA_Night_line = (View) findViewById(R.id.PriceDefaultA_Night_line);
		pricePackageA_Month_line = (View) findViewById(R.id.PricePackageA_Month_line);
		pricePackageA_Year_line = (View) findViewById(R.id.PricePackageA_Year_line);
		priceDefaultB_Day_line = (View) findViewById(R.id.PriceDefaultB_Day_line);
		priceDefaultB_Night_line = (View) findViewById(R.id.PriceDefaultB_Night_line);
		pricePackageB_Month_line = (View) findViewById(R.id.PricePackageB_Month_line);
		pricePackageB_Year_line = (View) findViewById(R.id.PricePackageB_Year_line);
		priceDefaultC_Day_line = (View) findViewById(R.id.PriceDefaultC_Day_line);
		priceDefaultC_Night_line = (View) findViewById(R.id.PriceDefaultC_Night_line);
		pricePackageC_Month_line = (View) findViewById(R.id.PricePackageC_Month_line);
		pricePackageC_Year_line = (View) findViewById(R.id.PricePackageC_Year_line);
		// The query starts before the views below are looked up; those views are used only by the
		// listener once the task reports back.
		Intent intent = getIntent();
		if (intent != null) {
			// A missing park_id extra gives a null id, which is put into the params unchanged.
			doParkNextDetailQuery(intent.getStringExtra("park_id"));
			parkNameTextView.setText(intent.getStringExtra("park_name"));
			parkAddressTextView.setText(intent.getStringExtra("park_address"));
			state_falg = intent.getIntExtra("park_state", 1);
		}
		parkTypeTextView = (TextView) findViewById(R.id.park_type);
		parkCountTextView = (TextView) findViewById(R.id.park_count);
		freeCountTextView = (TextView) findViewById(R.id.free_count);
		prcieRemarksTextView = (TextView) findViewById(R.id.prcieRemarks);
		openTimeTextView = (TextView) findViewById(R.id.park_openTime);
		sDayTextView = (TextView) findViewById(R.id.PriceDefaultA_Day);
		sNightTextView = (TextView) findViewById(R.id.PriceDefaultA_Night);
		sYearTextView = (TextView) findViewById(R.id.PricePackageA_Year);
		sMonthTextView = (TextView) findViewById(R.id.PricePackageA_Month);
		sNumTextView = (TextView) findViewById(R.id.PriceOnlyA);

		dDayTextView = (TextView) findViewById(R.id.PriceDefaultB_Day);
		dNightTextView = (TextView) findViewById(R.id.PriceDefaultB_Night);
		dYearTextView = (TextView) findViewById(R.id.PricePackageB_Year);
		dMonthTextView = (TextView) findViewById(R.id.PricePackageB_Month);
		dNumTextView = (TextView) findViewById(R.id.PriceOnlyB);

		cDayTextView = (TextView) findViewById(R.id.PriceDefaultC_Day);
		cNightTextView = (TextView) findViewById(R.id.PriceDefaultC_Night);
		cYearTextView = (TextView) findViewById(R.id.PricePackageC_Year);
		cMonthTextView = (TextView) findViewById(R.id.PricePackageC_Month);
		cNumTextView = (TextView) findViewById(R.id.PriceOnlyC);

		priceDefaultA_LinearLayout = (LinearLayout) findViewById(R.id.PriceDefaultA_LinearLayout);
		priceDefaultB_LinearLayout = (LinearLayout) findViewById(R.id.PriceDefaultB_LinearLayout);
		priceDefaultC_LinearLayout = (LinearLayout) findViewById(R.id.PriceDefaultC_LinearLayout);

		ImageButton backButton = (ImageButton) findViewById(R.id.btn_back_parkinfo);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The query is started only from onCreate, so it keeps running while paused.
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) may interrupt the request. The isCancelled checks in _doInBackground then
		// skip the parse.
		if (task != null) {
			task.cancel(true);
			// Clearing the field lets a later doParkNextDetailQuery create a new task.
			task = null;
		}
	}

	/**
	 * Starts a query only when no task exists or the last one is not RUNNING; a finished or
	 * pending task is replaced. It returns at once, and results arrive through
	 * mParkNextTaskListener.
	 */
	public void doParkNextDetailQuery(String id) {
		TaskParams params = new TaskParams();
		params.put("id", id);
		if (this.task == null || this.task.getStatus() != AsyncTask.Status.RUNNING) {
			this.task = new ParkNextDetailTask();
			this.task.setListener(mParkNextTaskListener);
			this.task.execute(params);
		}
	}

	/**
	 * Runs the HTTP GET and the parse. The task keeps no result of its own; everything is left in
	 * the activity's fields.
	 */
	private class ParkNextDetailTask extends GenericTask {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Only the first TaskParams is read, and its "id" is appended to the query string as
			// given.
			String id = (String) params[0].get("id");
			HttpResponse httpResponse;
			String url = "http://host.example/upload/home/interface/androidapp/parkinfo.php?action=MapInfo&id="
					+ id;
			try {
				// A task cancelled before this point skips the request and still returns OK with
				// parkDetail null.
				if (!isCancelled()) {
					httpResponse = httpClient.get(url);
					// Any other status skips parsing yet still returns OK; the listener's null
					// check turns that into the failure toast.
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						try {
							String result_string = EntityUtils
									.toString(httpResponse.getEntity());
							if (!isCancelled()) {
								parseParkDetail(result_string);
							}
						} catch (Exception e) {
							return TaskResult.FAILED;
						}
					}
				}
			} catch (HttpException e) {
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}
	}

	/**
	 * Reads only the first element of the array. getJSONObject(0) throws on an empty array, and
	 * getString throws on any absent key, which aborts the whole parse. org.json returns numbers
	 * as text through getString, so numeric fields are stored as strings.
	 */
	public void parseParkDetail(String result_string) throws Exception {
		JSONArray ja = Utils.asJSONArray(result_string);
		JSONObject jo = ja.getJSONObject(0);
		// The new object is assigned before any field is read, so a failure partway leaves
		// parkDetail partly filled.
		parkDetail = new ParkDetail();
		parkDetail.setType(jo.getString("TYPE"));
		parkDetail.setCount(jo.getString("PARKCOUNT"));
		parkDetail.setFreeCount(jo.getString("FreeCOUNT"));

		parkDetail.setOpenTime(jo.getString("OPENTIME"));
		parkDetail.setCloseTime(jo.getString("CLOSETIME"));

		parkDetail.setPriceDefaultA_Day(jo.getString("PriceDefaultA_Day"));
		parkDetail.setPriceDefaultA_Night(jo.getString("PriceDefaultA_Night"));
		parkDetail.setPricePackageA_Month(jo.getString("PricePackageA_Month"));
		parkDetail.setPricePackageA_Year(jo.getString("PricePackageA_Year"));
		parkDetail.setPriceOnlyA(jo.getString("PriceOnlyA"));

		parkDetail.setPriceDefaultB_Day(jo.getString("PriceDefaultB_Day"));
		parkDetail.setPriceDefaultB_Night(jo.getString("PriceDefaultB_Night"));
		parkDetail.setPricePackageB_Month(jo.getString("PricePackageB_Month"));
		parkDetail.setPricePackageB_Year(jo.getString("PricePackageB_Year"));
		parkDetail.setPriceOnlyB(jo.getString("PriceOnlyB"));

		parkDetail.setPriceDefaultC_Day(jo.getString("PriceDefaultC_Day"));
		parkDetail.setPriceDefaultC_Night(jo.getString("PriceDefaultC_Night"));
		parkDetail.setPricePackageC_Month(jo.getString("PricePackageC_Month"));
		parkDetail.setPricePackageC_Year(jo.getString("PricePackageC_Year"));
		parkDetail.setPriceOnlyC(jo.getString("PriceOnlyC"));
		
		// getString needs this exact key spelling, PrcieRemarks, to find the remarks value.
		parkDetail.setPriceRemarks(jo.getString("PrcieRemarks"));
		
		parkDetail.setPark_Desc(jo.getString("PARK_DESC"));
		
		// The order of these calls sets the icon order and the order of payType text; for example,
		// flags PAYTYPE_MONTH=1 and PAYTYPE_YEAR=1 with all others 0 give the list [PAYTYPE_MONTH,
		// PAYTYPE_YEAR].
		addParkServiceItem(jo, "ISALLDAY");
		addParkServiceItem(jo, "PAYTYPE_TEMP");
		addParkServiceItem(jo, "SERVICE_CHARGING");
		addParkServiceItem(jo, "PAYTYPE_WRONGTIME");
		addParkServiceItem(jo, "ISBOOKABLE");
		addParkServiceItem(jo, "PAYTYPE_TIMES");
		addParkServiceItem(jo, "PAYTYPE_MONTH");
		addParkServiceItem(jo, "PAYTYPE_YEAR");
		addParkServiceItem(jo, "SERVICE_REPAIR");
		addParkServiceItem(jo, "SERVICE_STORE");
		addParkServiceItem(jo, "SERVICE_WASH");
		addParkServiceItem(jo, "SERVICE_WC");
		addParkServiceItem(jo, "DISCOUNT_CARD");
		addParkServiceItem(jo, "AUTOTYPE_LARGE");
		addParkServiceItem(jo, "AUTOTYPE_MIDDLE");
		addParkServiceItem(jo, "SERVICE_DISABLED");
	}

	/**
	 * Adds the key only when its value reads exactly "1"; "0", "true" or any other text is
	 * skipped. An absent key throws JSONException to the caller.
	 */
	public void addParkServiceItem(JSONObject jo, String item)
			throws JSONException {
		if (jo.getString(item).equals("1")) {
			parkServiceItem.add(item);
		}
	}

	/**
	 * A non-numeric type throws NumberFormatException from parseInt; numbers outside 1 to 4 return
	 * null.
	 */
	public String getParkType(String type) {
		int t = Integer.parseInt(type);
		String s = null;
		if (t == 1) {
			s = "占道停车场";
		} else if (t == 2) {
			s = "路外露天停车场";
		} else if (t == 3) {
			s = "非露天停车场地上";
		} else if (t == 4) {
			s = "非露天停车场地下";
		}
		return s;
	}

	/**
	 * Works on its parameter, which shadows the field of the same name. It adds one ImageView per
	 * key to park_provideService without clearing earlier icons, so repeated calls append. PAYTYPE
	 * keys also extend payType. An empty list changes nothing, including the visibility of
	 * provideService_LinearLayout.
	 */
	public void parkServiceItem(List<String> parkServiceItem) {
		int size = parkServiceItem.size();
		if (size > 0) {
			provideService_LinearLayout.setVisibility(View.VISIBLE);
			Iterator<String> i = parkServiceItem.iterator();
			while (i.hasNext()) {
				String item = i.next();
				// Every key that addParkServiceItem can add has a branch below, so each icon gets
				// a background.
				ImageView view = new ImageView(this);
				if (item.equalsIgnoreCase("ISALLDAY")) {
					view.setBackgroundResource(R.drawable.map_allday);
				} else if (item.equalsIgnoreCase("PAYTYPE_TEMP")) {
					view.setBackgroundResource(R.drawable.temporary_pay);
				} else if (item.equalsIgnoreCase("SERVICE_CHARGING")) {
					view.setBackgroundResource(R.drawable.ev);
				} else if (item.equalsIgnoreCase("PAYTYPE_WRONGTIME")) {
					view.setBackgroundResource(R.drawable.wrongtime);
				} else if (item.equalsIgnoreCase("ISBOOKABLE")) {
					view.setBackgroundResource(R.drawable.book);
				} else if (item.equalsIgnoreCase("PAYTYPE_TIMES")) {
					view.setBackgroundResource(R.drawable.count_card);
					payType.append("计次");
				} else if (item.equalsIgnoreCase("PAYTYPE_MONTH")) {
					view.setBackgroundResource(R.drawable.month_card);
					payType.append("包月");
				} else if (item.equalsIgnoreCase("PAYTYPE_YEAR")) {
					view.setBackgroundResource(R.drawable.year_card);
					payType.append("包年");
				} else if (item.equalsIgnoreCase("SERVICE_REPAIR")) {
					view.setBackgroundResource(R.drawable.car_hairdressing);
				} else if (item.equalsIgnoreCase("SERVICE_STORE")) {
					view.setBackgroundResource(R.drawable.sale);
				} else if (item.equalsIgnoreCase("SERVICE_WASH")) {
					view.setBackgroundResource(R.drawable.wash);
				} else if (item.equalsIgnoreCase("SERVICE_WC")) {
					view.setBackgroundResource(R.drawable.washroom);
				} else if (item.equalsIgnoreCase("DISCOUNT_CARD")) {
					view.setBackgroundResource(R.drawable.free);
				} else if (item.equalsIgnoreCase("AUTOTYPE_LARGE")) {
					view.setBackgroundResource(R.drawable.big_card);
				} else if (item.equalsIgnoreCase("AUTOTYPE_MIDDLE")) {
					view.setBackgroundResource(R.drawable.suv);
				} else if (item.equalsIgnoreCase("SERVICE_DISABLED")) {
					view.setBackgroundResource(R.drawable.handicapped);
				}
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 
                        LinearLayout.LayoutParams.WRAP_CONTENT);
				// LayoutParams margins are in pixels, so the gap between icons is 5 px on any
				// screen density.
				layoutParams.rightMargin = 5;
				park_provideService.addView(view, layoutParams);
			}
		}
	}

	public void showToast(String showString) {
		Toast.makeText(this.getApplicationContext(), showString,
				Toast.LENGTH_SHORT).show();
	}
}
