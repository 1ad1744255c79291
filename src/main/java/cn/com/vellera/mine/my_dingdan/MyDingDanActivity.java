/*
 * Lists month-card order records page by page for two card kinds, chosen by a radio group. The
 * flag field holds the chosen tab (0 left, 1 right), which becomes the request parameter LX 1 or
 * 2. A fetch runs init_get_record, which builds the URL from the current page, then do_get_order,
 * which starts a do_record task. That task stores the parsed reply in the shared field result, and
 * do_record_listener then adds its rows to the adapter. The load-more footer bumps the page after
 * a two-second delay, and a tab switch resets the page count and clears the list before fetching
 * again.
 */
package cn.com.vellera.mine.my_dingdan;

import android.app.AlertDialog;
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
import cn.com.vellera.constant.Constants;
import cn.com.vellera.mine.MyYueKaRecordListViewAdapter;
import cn.com.vellera.mine.utils.ProgressDialogUtil;
import cn.com.vellera.pay.YueKaDetailActivity;
import cn.com.vellera.task.CustomHttpClient;
import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.HttpException;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskListener;
import cn.com.vellera.task.TaskParams;
import cn.com.vellera.task.TaskResult;
import cn.jpush.android.api.JPushInterface;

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

public class MyDingDanActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	private boolean flag_dialog;
	/**
	 * 0 for the left tab (counted by Constants.monthly_cardRecordsCount, LX 1) and 1 for the right
	 * tab (Constants.washcar_cardRecordsCount, LX 2).
	 */
	private int flag;
	private ImageView backImgView;
	private TextView titleText;
	private RadioGroup radioGroup;

	private RadioButton parkcarCardRadioBtn;
	private RadioButton washcarCardRadioBtn;

	/** 数据列表控件、适配器 */
	private ListView recordListView;
	private MyYueKaRecordListViewAdapter simpleAdapter;
	/** 数据列表中无数据界面的层 */
	private RelativeLayout nullDataRLayout;
	private TextView nullDataText;
	private Button nullDataBackBtn;
	private Context mContext;

	/**
	 * 1-based page last requested; reset to 1 on a tab switch and raised by load-more before the
	 * next fetch.
	 */
	int num_list_ye = 1;// 记录查看订单的页数
	/**
	 * Total page count, worked out again on each load-more tap as the record count divided by 10,
	 * rounded up.
	 */
	int zuidazhi = 0;// 存储数据列表最大页

	Button btn_shangye = null;
	Button btn_xiaye = null;
	private Button loadMoreBtn;
	private ProgressBar loadMordSearch;

	// 定义订单详情进度
	ProgressBar search_xiaofeijilu = null;
	/**
	 * Spinner for load-more fetches; dismissed in both branches of the task listener.
	 */
	private ProgressDialog pdia;
	/**
	 * Written by the background task and read by the listener only after an OK result.
	 */
	JSONObject result;
	CustomHttpClient httpClient = null;
	/**
	 * Passed to the adapter's constructor, cleared on a tab switch and read by position in the
	 * item click handler.
	 */
	List<HashMap<String, String>> arraylist = null;

	String leixing = null;

	private View footView;

	private int datasize;

	private List<Map<String, Object>> mData;

	/**
	 * Main-thread handler that carries the delayed load-more runnable, so that it can be cancelled
	 * when the tab changes.
	 */
	private Handler handler = new Handler();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish() is called, and the key is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_data_list);

		// Must run first, because radioGroup, nullDataRLayout and nullDataText are used further
		// down in onCreate.
		initView();

		// Creates pdia before any listener can show or dismiss it.
		initProgress();

		recordListView = (ListView) this.findViewById(R.id.dataLstv);

		// Shown before the first fetch of each tab; dismissed in parseParkJson or on a failed
		// result.
		progressDialog = ProgressDialogUtil.initProgressDialog(this,
				"正在获取信息，请稍后。。。");

		flag = 0;
		flag_dialog = true;

		mContext = this;
		arraylist = new ArrayList<HashMap<String, String>>();

		footView = getLayoutInflater().inflate(
				R.layout.consumer_prepaid_record_listview_footer, null);
		loadMoreBtn = (Button) footView.findViewById(R.id.load_more_bottom);
		loadMordSearch = (ProgressBar) footView
				.findViewById(R.id.load_more_search);
		// The footer is added before setAdapter, which older ListView versions require.
		recordListView.addFooterView(footView);
		footView.setVisibility(View.GONE);

		simpleAdapter = new MyYueKaRecordListViewAdapter(mContext, arraylist);

		recordListView.setAdapter(simpleAdapter);
		// The left tab is selected at first, so only its count decides between the empty view and
		// fetching LX 1.
		if (Constants.monthly_cardRecordsCount == 0) {
			nullDataRLayout.setVisibility(View.VISIBLE);
			recordListView.setVisibility(View.GONE);
			footView.setVisibility(View.GONE);
		} else {
			progressDialog.show();
			nullDataRLayout.setVisibility(View.GONE);
			recordListView.setVisibility(View.VISIBLE);
			footView.setVisibility(View.VISIBLE);
			init_get_record(1);
		}

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Drops a pending load-more runnable; otherwise it would run after the reset and
				// raise the page of the new tab.
				handler.removeCallbacksAndMessages(null);
				switch (checkedId) {
				case R.id.leftRadioBtn:
					flag = 0;
					num_list_ye = 1;// 记录查看订单的页数
					zuidazhi = 0;// 存储数据列表最大页
					if (Constants.monthly_cardRecordsCount == 0) {
						nullDataRLayout.setVisibility(View.VISIBLE);
						nullDataText.setText("还没有停车月卡记录");
						recordListView.setVisibility(View.GONE);
						footView.setVisibility(View.GONE);
					} else {
						progressDialog.show();
						nullDataRLayout.setVisibility(View.GONE);
						recordListView.setVisibility(View.VISIBLE);
						footView.setVisibility(View.VISIBLE);
						// Cleared before the asynchronous fetch, and the notify below shows the
						// list empty until rows arrive.
						arraylist.clear();
						init_get_record(1);
						simpleAdapter.notifyDataSetChanged();
					}
					break;

				case R.id.rightRadioBtn:
					flag = 1;
					num_list_ye = 1;// 记录查看订单的页数
					zuidazhi = 0;// 存储数据列表最大页
					if (Constants.washcar_cardRecordsCount == 0) {
						nullDataRLayout.setVisibility(View.VISIBLE);
						nullDataText.setText("还没有洗车月卡记录");
						recordListView.setVisibility(View.GONE);
						footView.setVisibility(View.GONE);
					} else {
						progressDialog.show();
						nullDataRLayout.setVisibility(View.GONE);
						recordListView.setVisibility(View.VISIBLE);
						footView.setVisibility(View.VISIBLE);
						arraylist.clear();
						init_get_record(2);
						simpleAdapter.notifyDataSetChanged();
					}
					break;
				}
			}
		});

		loadMoreBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button is hidden to stop repeat taps; it comes back on the last page or when
				// the listener runs.
				pdia.show();
				loadMoreBtn.setVisibility(View.GONE);
				handler.postDelayed(new Runnable() {
					public void run() {
						if (flag == 0) {
							// 设置最大数据
							if (Constants.monthly_cardRecordsCount % 10 == 0) {
								zuidazhi = Constants.monthly_cardRecordsCount / 10;
							} else {
								zuidazhi = Constants.monthly_cardRecordsCount / 10 + 1;
							}
							Log.e("slx", "zuidazhi_flag == 0--->" + zuidazhi);
						} else if (flag == 1) {
							// 设置最大数据
							if (Constants.washcar_cardRecordsCount % 10 == 0) {
								zuidazhi = Constants.washcar_cardRecordsCount / 10;
							} else {
								zuidazhi = Constants.washcar_cardRecordsCount / 10 + 1;
							}
							Log.e("slx", "zuidazhi_flag == 1--->" + zuidazhi);
						}

						// num_list_ye counts pages already loaded; with 25 records and page 3
						// loaded, 3 >= 3 and nothing more is fetched.
						if (num_list_ye >= zuidazhi) {
							Log.e("slx", "没有下一页");
							pdia.dismiss();
							loadMoreBtn.setVisibility(View.VISIBLE);
							Toast.makeText(MyDingDanActivity.this, "数据全部加载完",
									Toast.LENGTH_SHORT).show();
						} else {
							// Raised before the fetch, because init_get_record reads num_list_ye
							// into the URL.
							num_list_ye++;
							if (flag == 0) {
								init_get_record(1);
							} else {
								init_get_record(2);

							}
						}
					}
				}, 2000);
			}
		});
		recordListView.setOnScrollListener(this);

		recordListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> paramAdapterView,
							View paramView, int paramInt, long paramLong) {
						// The footer row is ignored; other positions index arraylist directly, as
						// the list has no header.
						if (paramView == footView) {
							return;
						}
						HashMap<String, String> map = arraylist.get(paramInt);
						// Only rows of this type open a detail screen, which gets the value parsed
						// from the record's "ID" field.
						if (map.get("type").equals("月卡预约")) {
							Intent intent = new Intent(
									getApplicationContext(),
									YueKaDetailActivity.class);
							intent.putExtra("yueka_recode_id", map.get("id"));
							startActivity(intent);
						}
					}
				});
	}

	public void initView() {
		backImgView = (ImageView) this.findViewById(R.id.backImgView);
		backImgView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		titleText = (TextView) this.findViewById(R.id.titleText);
		titleText.setText("我的订单");
		radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
		parkcarCardRadioBtn = (RadioButton) this.findViewById(R.id.leftRadioBtn);
		parkcarCardRadioBtn.setText("停车月卡记录");
		washcarCardRadioBtn = (RadioButton) this
				.findViewById(R.id.rightRadioBtn);
		washcarCardRadioBtn.setText("洗车月卡记录");

		nullDataRLayout = (RelativeLayout) this
				.findViewById(R.id.nullDataRLayout);
		nullDataText = (TextView) this.findViewById(R.id.nullDataText);
		nullDataBackBtn = (Button) this.findViewById(R.id.nullDataBackBtn);
		nullDataBackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Starts with "?" and puts "&" before every pair after the first; values are encoded as UTF-8
	 * and keys are not, so {a: "x y"} gives "?a=x+y", and an empty map gives "?".
	 */
	private String buildUrlParams(Map<String, Object> params) {
		String urlParams = "?";
		Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();
		Map.Entry<String, Object> entry;
		while (iter.hasNext()) {
			entry = iter.next();
			if (urlParams.length() > 1)
				urlParams += "&";
			try {
				urlParams += entry.getKey().toString()
						+ "="
						+ URLEncoder.encode(entry.getValue().toString(),
								"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return urlParams;
	}

	private ProgressDialog progressDialog;

	/**
	 * 查询消费记录
	 */
	private void init_get_record(int lx) {

		// The page size of 10 matches the /10 page arithmetic in load-more; lx selects the card
		// kind and uid comes from Constants.UserId.
		String url = "http://api.parking-service.example/upload/home/interface/member/ReserveList.php?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&page="
				+ num_list_ye + "&perpage=10&uid=" + Constants.UserId + "&LX=" + lx;
		Log.e("slx", "获取消费记录的url--->" + url);
		Log.e("slx", "url-->" + url);

		do_get_order(url);

	}

	/**
	 * The most recently started request, kept so that do_get_order can cancel it while it is still
	 * running.
	 */
	do_record task;

	private void do_get_order(String url) {
		TaskParams params = new TaskParams();
		params.put("url", url);
		// Cancel any running request before starting a new one
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
		task = new do_record();
		task.setListener(do_record_listener);

		task.execute(params);

	}

	private int visibleItemCount;
	private int visibleLastIndex = 0;

	/** 从网络获取信息的回调 */
	private TaskListener do_record_listener = new TaskAdapter() {
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult results) {
			// On OK the shared result is parsed; on failure both dialogs close, the button returns
			// and the list stays as it was.
			if (results == TaskResult.OK) {
				pdia.dismiss();
				loadMoreBtn.setVisibility(View.VISIBLE);
				// 在这里解析
				Log.e("slx", "result00000000--->" + result);
				parseParkJson(result);
				Log.e("slx", "arraylist99999999--->" + arraylist.size());

			} else {
				pdia.dismiss();
				progressDialog.dismiss();
				loadMoreBtn.setVisibility(View.VISIBLE);
			}
		}

		// Reads pageinfo.count as a string and, unless it is "0", turns each info entry into a row
		// map with the keys DDH, parkname, time, type, kssj, jssj, money and id. Any exception
		// ends the loop, and rows added before it stay in the list.
		private void parseParkJson(JSONObject result) {
			progressDialog.dismiss();
			footView.setVisibility(View.VISIBLE);
			// 刷新数据适配器
			simpleAdapter.notifyDataSetChanged();

			HashMap<String, String> map;

			try {
				JSONObject jsonObject = result.getJSONObject("pageinfo");
				if (!jsonObject.getString("count").equals("0")) {
					JSONArray array = result.getJSONArray("info");
					for (int i = 0; i < array.length(); i++) {
						map = new HashMap<String, String>();// 构造新的Map对象
						JSONObject obj = array.getJSONObject(i);
						String type = obj.getString("type");
						String money = obj.getString("money");
						String ddh = obj.getString("orderlistnumber");
						String parkname = obj.getString("name");
						// Order numbers longer than 17 characters are cut to their first 17; a
						// 20-character number keeps characters 0 to 16.
						if (ddh.length() > 17) {
							ddh = ddh.substring(0, 17);
						}
						String sj = obj.getString("time");
						String kssj = obj.getString("ValidBeginDate");
						String jssj = obj.getString("ValidEndDate");
						map.put("DDH", ddh);
						map.put("parkname", parkname);
						Log.e("slx", "ddh-->" + ddh);
						map.put("time", sj);
						map.put("type", type);
						map.put("kssj", kssj);
						map.put("jssj", jssj);
						// The currency unit is added to the text here, so the adapter receives a
						// display string.
						map.put("money", money + "元");
						map.put("id", obj.getString("ID"));
						simpleAdapter.addNewsItem(map);// 导入到适配器中
						simpleAdapter.notifyDataSetChanged();
						Log.e("slx", "money--->" + money +"元");

					}

				} else {
					Log.e("slx", "获取的数据条数为---->" + jsonObject.getString("count"));
				}
			} catch (Exception e) {

			}
		}

	};

	/**
	 * Fetches the URL off the main thread and turns a 200 reply into the shared result; any other
	 * status gives FAILED.
	 */
	class do_record extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			String url = (String) params[0].get("url");

			Log.e("slx", "url0000000--->" + url);
			httpClient = new CustomHttpClient();

			try {
				HttpResponse response = httpClient.get(url);
				if (response.getStatusLine().getStatusCode() == 200) {
					String result_string;
					try {
						result_string = EntityUtils.toString(response
								.getEntity());
					} catch (ParseException e) {
						throw new HttpException("ParseException" + e);
					} catch (IOException e) {
						throw new HttpException("IOException" + e);
					}

					// Drops any text before the first "{"; if there is no "{", indexOf returns -1,
					// substring throws and the outer catch returns FAILED.
					String string = result_string.substring(result_string
							.indexOf("{"));

					// CRLF line ends become LF before the JSON is parsed.
					string = string.replace("\r\n", "\n");
					result = new JSONObject(string);
				} else {
					return TaskResult.FAILED;
				}
			} catch (Exception e) {
				// Network, parse and JSON errors, including the HttpExceptions thrown above, all
				// end as FAILED.
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}

	}

	/** 初始化进度条 */
	private void initProgress() {
		// Indeterminate spinner; the progress and max values set below do not change how the
		// spinner style is drawn.
		pdia = new ProgressDialog(this);
		pdia.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
		pdia.setMessage("正在加载订单信息");// 设置进度条的提示信息
		pdia.setProgress(0);// 设置进度条的初始进度为0
		pdia.setMax(100);// 设置进度条的最大进度为100
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = simpleAdapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Index of the last visible row, counting the footer; with firstVisibleItem 3 and 5 rows
		// visible it is 7.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

		Log.e("========================= ", "========================");
		Log.e("slx ", firstVisibleItem + "");
		Log.e("slx ", visibleItemCount + "");
		Log.e("slx ", totalItemCount + "");
		Log.e("========================= ", "========================");
		Log.e("slx", "count--->" + Constants.monthly_cardRecordsCount);

		int count = Constants.monthly_cardRecordsCount;
	}

	protected void onResume() {
		super.onResume();
		// JPushInterface.onResume here is paired with JPushInterface.onPause in onPause.
		JPushInterface.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * Shows the message in a dialog whose one button only closes it.
	 */
	public void showDialog(String string) {
		new AlertDialog.Builder(mContext).setMessage(string)
				.setPositiveButton("确定", null).show();
	}
}
