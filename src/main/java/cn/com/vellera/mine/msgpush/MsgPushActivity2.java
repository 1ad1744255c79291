/*
 * Shows the same notice list eight per page, with a footer button for the next page and a swipe
 * gesture for reloading. An AsyncTask fetches a page through getNewsList on a worker thread,
 * appends it to list on the main thread, then sends the whole list to the Handler, which updates
 * the footer button and redraws. The adapter is created once over list, so list must stay the same
 * object for new rows to appear. Handler case 3 reassigns list only to the object it was sent,
 * which is that same list. Tapping a row marks its key read in the local database and opens the
 * detail screen.
 */
package cn.com.vellera.mine.msgpush;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.com.vellera.application.BaseActivitys;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.mine.MsgDBOpenHelper;
import cn.com.vellera.mine.utils.MsgDBUtils;
import cn.com.vellera.util.HttpUtil;
import cn.com.vellera.util.ToolUtil;

import com.androidquery.AQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 * 
 */
public class MsgPushActivity2 extends BaseActivitys implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout swipeLayout;
	private Context mContext;
	private List<MsgPushEntity> list;
	private ListView mListView;
	private int page = 1;
	private int sum;
	private MsgPushAdapter adapter;
	private TextView nullDataLLayout;

	// 底部布局
	private View footView;
	private Button loadMoreBtn;
	// 加载更多搜索
	private ProgressBar loadMordSearch;
	private Dialog MoreDialog;

	private SQLiteDatabase db;
	private String SDCardRoot;
	private MsgDBOpenHelper dbHelper;

	private boolean isRefesh = true;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.msgpush_main2);
		// 把activity放到application中管理
		ParkApplication.addActivity(this);
		aQuery = new AQuery(activity);
		mContext = this;
		// MoreDialog is shown by the load-more button and dismissed by every Handler branch and by
		// the no-network path.
		MoreDialog = ToolUtil.loadProgress(mContext, "正在加载...");
		list = new ArrayList<MsgPushEntity>();
	}

	@Override
	public void initView() {
		((AQuery) aQuery.find(R.id.backImgView)).clicked(context,
				"onClickEvent");
		((AQuery) aQuery.find(R.id.titleText)).text("消息中心");

		// 下拉刷新
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipeLayout.setColorSchemeResources(R.color.orange_near,
				R.color.green_near, R.color.red_near, R.color.purple_near);
		swipeLayout.setOnRefreshListener(this);
		// The swipe gesture starts disabled, so onRefresh runs only after something enables it.
		swipeLayout.setEnabled(false);

		nullDataLLayout = (TextView) findViewById(R.id.nullDataLLayout);
		mListView = (ListView) findViewById(R.id.xListView);
		mListView.setOnItemClickListener(this);

		// 添加底部布局，加载更多
		footView = getLayoutInflater().inflate(
				R.layout.park_record_prepaid_lstv_footer, null);
		loadMoreBtn = (Button) footView.findViewById(R.id.load_more_bottom);
		loadMordSearch = (ProgressBar) footView
				.findViewById(R.id.load_more_search);
		// The footer sits below the rows; onItemClick ignores taps on it.
		mListView.addFooterView(footView);
		footView.setVisibility(View.VISIBLE);

		initDB();
		// dbHelper must exist before the adapter is built, hence initDB first.
		adapter = new MsgPushAdapter(list, context, dbHelper);
		mListView.setAdapter(adapter);

		notification_List();

		loadMoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MoreDialog.show();
				// The button stays disabled and hidden until the Handler decides whether another
				// page exists, so a second tap cannot request the same page again.
				loadMoreBtn.setEnabled(false);
				loadMoreBtn.setVisibility(View.INVISIBLE);
				// The request starts two seconds after the tap while the dialog stays up.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						notification_List();
					}
				}, 2000);
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.backImgView:
			finish();
			break;
		}
	}

	@Override
	public void onResume() {
		if (ParkApplication.isMsgDetail) {
			adapter.notifyDataSetChanged();
			ParkApplication.isMsgDetail = false;
		}
		super.onResume();
	}

	private void notification_List() {
		if (!isNetConn()) {
			// Without a network the dialog is closed here, because no Handler message will arrive
			// to close it.
			if (MoreDialog.isShowing()) {
				MoreDialog.dismiss();
			}
			showToastNetError();
		} else {
			new NewsListAsyncTask().execute();
		}
	}

	@Override
	protected void onDestroy() {
		changeFirstIn();
		super.onDestroy();
	}

	private void changeFirstIn() {
		SharedPreferences sp = this.getSharedPreferences("isFirstIn",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("firstin", false);
		edit.commit();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 空数据
			case 1:
				Log.e("slx", "1");
				if (MoreDialog.isShowing()) {
					MoreDialog.dismiss();
				}
				// After a failed or empty later page the loaded rows stay visible; the empty view
				// appears only when nothing was loaded.
				if (list.isEmpty()) {
					mListView.setVisibility(View.GONE);
					nullDataLLayout.setVisibility(View.VISIBLE);
				}
				break;
			// 更多数据
			case 2:
				if (MoreDialog.isShowing()) {
					MoreDialog.dismiss();
				}
				Log.e("slx", "2");
				List<MsgPushEntity> mList = (List<MsgPushEntity>) msg.obj;
				// mList is the whole accumulated list; e.g. with count 20 and pages of 8 the sizes
				// run 8, 16, 20, and the button is hidden after the third page.
				if (mList.size() == sum) {
					loadMoreBtn.setVisibility(View.GONE);
				} else {
					loadMoreBtn.setEnabled(true);
					loadMoreBtn.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				mListView.setSelection(mListView.getBottom());
				break;
			// 首次进入刷新界面
			case 3:
				if (MoreDialog.isShowing()) {
					MoreDialog.dismiss();
				}
				Log.e("slx", "3");
				list = (ArrayList<MsgPushEntity>) msg.obj;
				// With eight or fewer messages in total the first page holds them all, so no
				// load-more button is shown.
				if (sum <= 8) {
					loadMoreBtn.setVisibility(View.GONE);
				} else {
					loadMoreBtn.setEnabled(true);
					loadMoreBtn.setVisibility(View.VISIBLE);
				}
				mListView.setVisibility(View.VISIBLE);
				nullDataLLayout.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();

				// Re-arms onRefresh, which ignores pulls until the first page has come back.
				isRefesh = true;
				break;
			}
		}
	};

	private void initDB() {
		// 取得SD卡目录
		SDCardRoot = Environment.getExternalStorageDirectory().toString()
				+ "/51Park/maps/";
		File f = new File(SDCardRoot);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& !f.exists()) { /* 检查目录是否存在 */
			f.mkdirs();
		}
		dbHelper = new MsgDBOpenHelper(mContext, SDCardRoot + "message.db",
				null, 1);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView,
			int position, long id) {

		if (itemView == footView) {
			return;
		}
		// There is no header row here, so position maps straight onto list.
		MsgPushEntity meg = list.get(position);

		db = dbHelper.getWritableDatabase();
		String keyID = ParkApplication.userId + "_" + meg.getId();

		MsgDBUtils.update(keyID, "1", db);
		ParkApplication.isRed = ParkApplication.isRed.replace(keyID, "");

		Intent IntentDesc = new Intent(context, MsgPushDetailActivity.class);
		IntentDesc.putExtra("id", meg.getId());
		startActivity(IntentDesc);

	}

	/**
	 * doInBackground runs the HTTP request off the main thread, and onPostExecute runs on the main
	 * thread, so list is changed only there.
	 */
	class NewsListAsyncTask extends AsyncTask<Void, Void, List<MsgPushEntity>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<MsgPushEntity> result) {
			if (result != null) {
				// 本页在主线程并入列表
				list.addAll(result);
				// 发消息，刷新界面
				if (page == 1) {
					Log.e("slx", "mJsonObject1");
					handler.sendMessage(handler.obtainMessage(3, list));
				} else {
					Log.e("slx", "mJsonObject2");
					handler.sendMessage(handler.obtainMessage(2, list));
				}
				Log.e("slx", "page" + page);
				// page advances only after a non-null page, so a failed request retries the same
				// page next time.
				page++;
			} else {
				// A null result covers a failed reply, a zero count, an empty array and a JSON
				// error alike.
				handler.sendEmptyMessage(1);
			}
			super.onPostExecute(result);
		}

		@Override
		protected List<MsgPushEntity> doInBackground(Void... params) {
			List<MsgPushEntity> mList = getNewsList();
			return mList;
		}
	}

	// 参数：page Int，第几页，perpage Int，每页记录数，type String， 默认取1
	public List<MsgPushEntity> getNewsList() {
		JSONObject json = new JSONObject();
		List<MsgPushEntity> mList = null;
		// This runs on the worker thread, where it writes sum and clears isRed. It returns null
		// unless msg is "success", count is non-zero and the list has entries.
		try {
			json.put("type", "1");
			json.put("page", page);
			// Eight per page, which matches the sum <= 8 test in Handler case 3.
			json.put("perpage", "8");

			// 向服务器发送数据
			String jsonStr = HttpUtil.post(json.toString(),
					"http://api.parking.example/member/noticelist.php");
			JSONObject mJsonObject = new JSONObject(jsonStr);
			Log.e("slx", "mJsonObject" + mJsonObject);
			ParkApplication.isRed = "";
			if (mJsonObject.getString("msg").equals("success")) {
				JSONObject data = mJsonObject.getJSONObject("data");
				sum = data.getInt("count");
				if (sum != 0) {
					JSONArray arrayList = data.getJSONArray("list");
					if (arrayList.length() > 0) {
						mList = new ArrayList<MsgPushEntity>();
						for (int i = 0; i < arrayList.length(); i++) {
							JSONObject mObject = arrayList.getJSONObject(i);
							MsgPushEntity entity = new MsgPushEntity();
							entity.setId(mObject.getString("id"));
							entity.setTitle(mObject.getString("title"));
							entity.setTime(mObject.getString("time")); 
							mList.add(entity);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	@Override
	public void onRefresh() {
		// isRefesh is cleared before the request, so further pulls are ignored until case 3 sets
		// it again; page goes back to one and the old rows are dropped.
		if (isRefesh) {
			swipeLayout.setRefreshing(true);
			Log.e("slx", "onRefresh");
			isRefesh = false;
			page = 1;
			if (list.size() != 0) {
				list.clear();
			}
			notification_List();
		}
	}
}
