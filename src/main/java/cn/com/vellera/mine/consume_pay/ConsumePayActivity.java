/*
 * Shows a user's paged order history and recharge history in one list, with a two-button radio
 * group to switch between them. The active tab is held in flag (0 for orders, 1 for recharges) and
 * the page to request is held in num_list_ye; both endpoints are asked for eight records per page.
 * Order pages are fetched by a background GenericTask, which stores the parsed reply in the shared
 * result field and the total in Constants.xiaoFieRecordsCount; the task listener then appends the
 * rows to the adapter. Recharge pages come from an AQuery request whose callback refills
 * recharge_list. The footer's load-more button waits two seconds, then advances the page until the
 * last page is reached.
 */
package cn.com.vellera.mine.consume_pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.mine.consume_pay.consume.ConsumeRecordAdapter;
import cn.com.vellera.mine.consume_pay.recharge.RechargeRecordAdapter;
import cn.com.vellera.mine.utils.ProgressDialogUtil;
import cn.com.vellera.pay.PayDetailActivity;
import cn.com.vellera.task.CustomHttpClient;
import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.HttpException;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskListener;
import cn.com.vellera.task.TaskParams;
import cn.com.vellera.task.TaskResult;
import cn.jpush.android.api.JPushInterface;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.obmelix.lib.activity.BaseActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the list's scroll listener, so onScroll can tell when every order row is in
 * the list.
 */
public class ConsumePayActivity extends BaseActivity implements AbsListView.OnScrollListener {

	/**
	 * Blocking dialog for a tab's first load; the success path, the failure path and the recharge
	 * callback each dismiss it.
	 */
	private ProgressDialog progressDialog;

	private RelativeLayout norecords_linear;
	private Button norecords_backbutton;
	ListView recordListView;
	/**
	 * Page number sent to the server, starting at 1; the load-more runnables raise it before a
	 * fetch, and tab switches reset it.
	 */
	int num_list_ye = 1;
	/**
	 * Footer row holding the load-more button and its spinner; it is shown only while the list has
	 * records to page through.
	 */
	private View footView;
	private ProgressBar loadMordSearch;
	private Button loadMoreBtn;

	// 消费充值
	private ImageView backImgView;
	private TextView titleText;
	private RadioGroup radioGroup;
	private RadioButton spendRadioBtn;
	private RadioButton payforRadioBtn;
	private List<Map<String, Object>> mData;

	Button btn_shangye = null;
	Button btn_xiaye = null;

	ProgressBar search_xiaofeijilu = null;

	CustomHttpClient httpClient = null;

	List<HashMap<String, String>> arraylist = null;
	ArrayList<HashMap<String, String>> recharge_list = new ArrayList<HashMap<String, String>>();
	private ConsumeRecordAdapter simpleAdapter;
	private RechargeRecordAdapter rechargeListAdapter;

	String leixing = null;

	/**
	 * Selects the tab that load-more and item clicks act on: 0 for orders, 1 for recharges.
	 */
	private int flag;
	/**
	 * Starts true and is cleared on the first switch to a non-empty recharge tab, so the blocking
	 * dialog appears on that switch only.
	 */
	private boolean flag_dialog;

	String[] from = { "dingdanhao", "DDH", "xiadan", "time", "jine", "money","type"};
	int[] to = { R.id.dingdanhao_record, R.id.dingdanhaoma_record,
			R.id.riqi_xiadan, R.id.riqi_record, R.id.money_record,
			R.id.money_num_record,R.id.fuwu_style };

	/**
	 * Spinner dialog shown while a load-more request is pending.
	 */
	private ProgressDialog pdia;
	private Handler handler = new Handler();
	private int visibleItemCount;
	private int visibleLastIndex = 0;
	private Context mContext;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consume_pay_main);
		initView();
		initProgress();
		// 无消费记录
		norecords_linear = (RelativeLayout) findViewById(R.id.norecordRLayout);
		norecords_backbutton = (Button) findViewById(R.id.norecordBackBtn);

		norecords_backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		recordListView = (ListView) findViewById(R.id.mylist);
		progressDialog = ProgressDialogUtil
				.initProgressDialog(ConsumePayActivity.this,
						"正在获取信息，请稍后。。。");
		flag = 0;
		flag_dialog = true;

		mContext = ConsumePayActivity.this;
		arraylist = new ArrayList<HashMap<String, String>>();
		footView = getLayoutInflater().inflate(
				R.layout.consumer_prepaid_record_listview_footer, null);
		loadMoreBtn = (Button) footView.findViewById(R.id.load_more_bottom);
		loadMordSearch = (ProgressBar) footView
				.findViewById(R.id.load_more_search);
		// The footer is added before setAdapter, because older ListView versions only show footers
		// added before the adapter is set.
		recordListView.addFooterView(footView);
		footView.setVisibility(View.GONE);

		simpleAdapter = new ConsumeRecordAdapter(ConsumePayActivity.this, arraylist);
		rechargeListAdapter = new RechargeRecordAdapter(
				ConsumePayActivity.this, recharge_list);
		recordListView.setAdapter(simpleAdapter);


		Log.e("slx", "充值记录----->" + Constants.xiaoFieRecordsCount);

		// The count comes from Constants and is refreshed by each order fetch; zero shows the
		// empty panel and sends no request.
		if (Constants.xiaoFieRecordsCount == 0) {
			Log.e("slx", "1234");
			norecords_linear.setVisibility(View.VISIBLE);
			recordListView.setVisibility(View.GONE);
			footView.setVisibility(View.GONE);
		} else {
			Log.e("slx", "12345");
			progressDialog.show();
			norecords_linear.setVisibility(View.GONE);
			recordListView.setVisibility(View.VISIBLE);
			footView.setVisibility(View.VISIBLE);
			init_get_record();
		}

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				/** 消费记录 */
				case R.id.leftRadioBtn:
					flag = 0;
					// 页码接着已加载的消费记录
					num_list_ye = (arraylist.size() + 7) / 8;
					spendRadioBtn.setChecked(true);

					if (Constants.xiaoFieRecordsCount == 0) {
						norecords_linear.setVisibility(View.VISIBLE);
						recordListView.setVisibility(View.GONE);
						footView.setVisibility(View.GONE);
					} else {
						norecords_linear.setVisibility(View.GONE);
						recordListView.setVisibility(View.VISIBLE);
						footView.setVisibility(View.VISIBLE);
						recordListView.setAdapter(simpleAdapter);
					}

					break;

				/** 充值账单 */
				case R.id.rightRadioBtn:
					flag = 1;
					// The recharge tab always restarts at page 1, because getList replaces
					// recharge_list rather than adding to it.
					num_list_ye = 1;
					payforRadioBtn.setChecked(true);
					if (Constants.chongZhiRecordsCount == 0) {
						norecords_linear.setVisibility(View.VISIBLE);
						recordListView.setVisibility(View.GONE);
						footView.setVisibility(View.GONE);
					} else {
						if (flag_dialog) {
							progressDialog.show();
							flag_dialog = false;
						}
						norecords_linear.setVisibility(View.GONE);
						recordListView.setVisibility(View.VISIBLE);
						footView.setVisibility(View.VISIBLE);
						// getList is asynchronous, so the adapter is swapped in at once and
						// refreshed when the reply arrives.
						getList();
						recordListView.setAdapter(rechargeListAdapter);
					}
					break;
				}
			}
		});

		loadMoreBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pdia.show();
				// The button is hidden while the delayed check and any request it starts are
				// pending.
				loadMoreBtn.setVisibility(View.GONE);
				if (flag == 0) {
					Log.e("slx", "加载消费记录");
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// zuidazhi is the last page, the count divided by 8 and rounded up: 20
							// records gives 20 % 8 = 4, so 20 / 8 + 1 = 3 pages, while 16 gives
							// exactly 2.
							if (Constants.xiaoFieRecordsCount % 8 == 0) {
								zuidazhi = Constants.xiaoFieRecordsCount / 8;
							} else {
								zuidazhi = Constants.xiaoFieRecordsCount / 8 + 1;
							}
							Log.i("信息1",
									(Constants.xiaoFieRecordsCount + zuidazhi)
											+ "ddddddddddddd");
							// Once the current page has reached the last one, nothing is requested
							// and only the dialog is closed.
							if (num_list_ye >= zuidazhi) {
								Toast.makeText(mContext, "消费记录已全部加载 ",
										Toast.LENGTH_SHORT).show();
								pdia.dismiss();

							} else {
								num_list_ye += 1;
								init_get_record();
							}

						}

					}, 2000);
				} else if (flag == 1) {
					Log.e("slx", "加载充值记录");
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Same last-page computation as the order branch, applied to the
							// recharge total.
							if (Constants.chongZhiRecordsCount % 8 == 0) {
								zuidazhi = Constants.chongZhiRecordsCount / 8;
							} else {
								zuidazhi = Constants.chongZhiRecordsCount / 8 + 1;
							}
							Log.i("信息1",
									(Constants.chongZhiRecordsCount + zuidazhi)
											+ "ddddddddddddd");
							if (num_list_ye >= zuidazhi) {
								Toast.makeText(mContext, "充值记录已全部加载！",
										Toast.LENGTH_SHORT).show();
								pdia.dismiss();
							} else {
								num_list_ye += 1;
								getList();
							}

						}
					}, 2000);
				}
			}
		});

		/**
		 * 监听滚动事件
		 */
		recordListView.setOnScrollListener(this);

		recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				if (flag == 0) {
					Log.e("slx", "0909090");
					// The footer is a list row too, sitting past the last record, so clicks on it
					// are ignored.
					if (paramView == footView) {
						return;
					}
					HashMap<String, String> map = arraylist.get(paramInt);
					// Only records with this particular type value open the detail screen, which
					// receives the record's id.
					if (map.get("type").equals("手机交费")) {
						Intent intent=new Intent(ConsumePayActivity.this, PayDetailActivity.class);
						intent.putExtra("payment_recode_id", map.get("id"));
						startActivity(intent);
					}


				}

			}
		});

	}

	public void initView() {
		backImgView = (ImageView) findViewById(R.id.backImgView);
		backImgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("消费充值");

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		spendRadioBtn = (RadioButton) findViewById(R.id.leftRadioBtn);
		spendRadioBtn.setText("消费");

		payforRadioBtn = (RadioButton) findViewById(R.id.rightRadioBtn);
		payforRadioBtn.setText("充值");

	}

	private void initProgress() {
		pdia = new ProgressDialog(this);
		pdia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdia.setMessage("正在加载消费信息");
		pdia.setProgress(0);
		pdia.setMax(100);
	}

	/**
	 * Requests page num_list_ye of recharge records, eight per page, with the parameters sent both
	 * in the query string and as request parameters. Whatever the outcome, the callback refreshes
	 * the adapter, shows the footer and the load-more button, and closes both dialogs.
	 */
	private void getList() {
		AQuery aq = new AQuery(this);
		String url;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", AppSettings.userId);
		params.put("appid", AppSettings.appId);
		params.put("appkey", AppSettings.appKey);
		params.put("page", num_list_ye);
		params.put("perpage", 8);
		url = ParkApplication.api_url + "upload/home/interface/member/PayRecords.php"
				+ buildUrlParams(params);
		aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				try {
					// A null reply, or one whose ChkApi is not "1", goes to the else branch and
					// leaves recharge_list unchanged.
					if (json != null && json.get("ChkApi").equals("1")) {
						System.out.println("<<<<getlist");
						System.out.println("json<<<" + json.toString());

						JSONArray array = json.getJSONArray("info");

						// Cleared before filling, so the adapter shows only the most recently
						// fetched page.
						recharge_list.clear();
						System.out.println("array<<<" + array.toString());
						for (int i = 0; i < array.length(); i++) {

							JSONObject obj = array.getJSONObject(i);

							HashMap<String, String> map = new HashMap<String, String>();
							map.put("payno", obj.getString("payno"));
							map.put("type", obj.getString("type"));
							map.put("pid", obj.getString("pid") + "");
							map.put("paymcard", obj.getString("paymcard"));
							Log.e("slx", obj.getString("paymcard"));
							Log.e("slx", obj.getString("paytext"));
							Log.e("slx", obj.getString("type"));
							map.put("paytime", obj.getString("paytime") + "");
							map.put("paytext", obj.getString("paytext"));
							recharge_list.add(map);
						}

					} else {
						System.out.println("<<<<getlist___false<<<" + json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				rechargeListAdapter.notifyDataSetChanged();
				footView.setVisibility(View.VISIBLE);
				pdia.dismiss();
				loadMoreBtn.setVisibility(View.VISIBLE);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

			}

		});
	}

	/**
	 * Joins the entries as ?key=value&key=value with UTF-8-encoded values; keys are not encoded.
	 * The ampersand is added only once something follows the leading ?, so {page=2, perpage=8}
	 * yields ?page=2&perpage=8, in the HashMap's unspecified iteration order. An empty map returns
	 * just "?".
	 */
	private String buildUrlParams(Map<String, Object> params) {
		String urlParams = "?";

		Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();

			if (urlParams.length() > 1) {
				urlParams = urlParams + "&";
			}

			try {
				urlParams = urlParams
						+ entry.getKey().toString()
						+ "="
						+ URLEncoder.encode(entry.getValue()
								.toString(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return urlParams;
	}


	/**
	 * Last page number, computed from the stored record count each time load-more fires.
	 */
	int zuidazhi;

	/**
	 * Builds the order URL for page num_list_ye with a fixed perpage of 8 and Constants.UserId,
	 * then hands it to the background task.
	 */
	private void init_get_record() {
		String url = ParkApplication.api_url
				+ "upload/home/interface/member/UserOrders.php?appid=APP_ID_PLACEHOLDER&appkey=APP_KEY_PLACEHOLDER&page="
				+ num_list_ye + "&perpage=8&uid=" + Constants.UserId;
		Log.e("slx", "获取消费记录的url--->" + url);
		Log.e("slx","url-->" + url);
		do_get_order(url);

	}

	/**
	 * 从服务器获取数据
	 */

	private void do_get_order(String url) {
		TaskParams params = new TaskParams();
		params.put("url", url);
		// A new task starts only when none is running; a request made while one is in flight is
		// dropped, not queued.
		if (task == null
				|| task.getStatus() != AsyncTask.Status.RUNNING) {
			task = new do_record();
			task.setListener(do_record_listener);
			task.execute(params);
		}
	}

	do_record task;
	/**
	 * Receives the task outcome on the UI thread; success reads the JSON from the shared result
	 * field that the background task filled.
	 */
	private TaskListener do_record_listener = new TaskAdapter() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult results) {
			if (results == TaskResult.OK) {
				pdia.dismiss();

				loadMoreBtn.setVisibility(View.VISIBLE);
				Log.e("slx", "result--->" + result);
				parseParkJson(result);
			} else {
				// On failure both dialogs are closed and the button is shown again, so the user
				// can retry.
				pdia.dismiss();
				progressDialog.dismiss();
				loadMoreBtn.setVisibility(View.VISIBLE);
			}
		}

		// Appends one map per order to the adapter, with label keys and value keys for the row
		// views and the money suffixed with a unit. A pageinfo count of "0" adds nothing, and any
		// JSON error ends the loop silently, keeping the rows added so far.
		private void parseParkJson(JSONObject result) {
			progressDialog.dismiss();
			footView.setVisibility(View.VISIBLE);
			simpleAdapter.notifyDataSetChanged();
			try {
				JSONObject jsonObject = result.getJSONObject("pageinfo");
				if (!jsonObject.getString("count").equals("0")) {

					JSONArray array = result.getJSONArray("info");
					for (int i = 0; i < array.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject obj = array.getJSONObject(i);
						String type= obj.getString("type");
						String money = obj.getString("money");
						String ddh = obj.getString("orderlistnumber");
						String sj = obj.getString("time");
						map.put("dingdanhao", "订单号:");
						map.put("DDH", ddh);
						Log.e("slx","ddh-->" + ddh);
						map.put("xiadan", "下单时间:");
						map.put("time", sj);
						map.put("type", type);
						map.put("money", money + "元");
						map.put("jine", "金额:");
						map.put("id", obj.getString("id"));
						simpleAdapter.addNewsItem(map);
						Log.e("slx", "money--->" + money + "元");
					}
				} else {
					Log.e("slx",
							"获取的数据条数为---->" + jsonObject.getString("count"));
				}
			} catch (Exception e) {
			}

		}
	};

	/**
	 * Runs on a worker thread: it GETs the URL, requires HTTP 200, drops any text before the first
	 * '{', turns CRLF into LF, and parses the rest into the shared result field. It also
	 * overwrites Constants.xiaoFieRecordsCount with pageinfo.count, which the load-more check and
	 * onScroll read. A reply with no '{' makes indexOf return -1, so substring throws and the
	 * outer catch returns FAILED, as it does for any network or parse error.
	 */
	class do_record extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			String url = (String) params[0].get("url");
			httpClient = new CustomHttpClient();
			try {
				HttpResponse response = httpClient.get(url);
				if (response.getStatusLine().getStatusCode() == 200) {
					String result_string = null;
					try {
						result_string = EntityUtils.toString(response
								.getEntity());
					} catch (ParseException e) {
						// Body-reading errors are rethrown as HttpException, which the outer catch
						// also turns into FAILED.
						throw new HttpException("ParseException" + e);
					} catch (IOException e) {
						throw new HttpException("IOException" + e);
					}
					// 去掉 JSON 前面的多余内容
					result_string = result_string.substring(result_string
							.indexOf("{"));
					result_string = result_string.replace("\r\n", "\n");
					result = new JSONObject(result_string);
					Constants.xiaoFieRecordsCount = result.getJSONObject("pageinfo").getInt("count");
					Log.e("slx","count0000000000000--->" + Constants.xiaoFieRecordsCount);
					Log.i("信息1", result_string + "string");
				} else {
					return TaskResult.FAILED;
				}
			} catch (Exception e) {
				return TaskResult.FAILED;
			}

			// A status other than 200 returns FAILED above, so OK always means result was
			// just replaced.
			return TaskResult.OK;
		}
	}

	/**
	 * Written by do_record on the worker thread and read by the listener after the task finishes.
	 */
	JSONObject result;

	@Override
	protected void onResume() {
		super.onResume();
		// The JPush SDK is told of each resume here and of the matching pause below.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = simpleAdapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Index of the last visible row, counting the footer: with rows 4 to 11 on screen, 4 + 8 -
		// 1 = 11.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

		Log.e("========================= ", "========================");
		Log.e("slx ", firstVisibleItem + "");
		Log.e("slx ", visibleItemCount + "");
		Log.e("slx ", totalItemCount + "");
		Log.e("========================= ", "========================");

		Log.e("slx", "count--->" + Constants.xiaoFieRecordsCount);
		// The footer counts as a row, so the list is complete when it holds the order total plus
		// one: with 20 orders, totalItemCount is 21. The toast fires on every scroll callback
		// while that holds.
		if (totalItemCount == Constants.xiaoFieRecordsCount + 1) {
			Toast.makeText(ConsumePayActivity.this, "数据全部加载完!", Toast.LENGTH_LONG)
					.show();
		}
	}
}
