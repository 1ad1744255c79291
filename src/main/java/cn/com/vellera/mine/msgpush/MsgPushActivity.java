/*
 * Shows a paged list of notices fetched from the server, ten per page, with pull-to-refresh and
 * pull-to-load-more. A background Runnable posts a JSON request, copies the rows already shown,
 * adds the new page to the copy and hands it to the main-thread Handler. On page one the Handler
 * installs the copy with a fresh adapter; on later pages it appends only the new tail. The page
 * counter and the total count are shared between the worker and the Handler. Tapping a row marks
 * its key read in the local message database before opening the detail screen.
 */
package cn.com.vellera.mine.msgpush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.com.vellera.application.BaseActivitys;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.define.CustomProgressDialog;
import cn.com.vellera.mine.MsgDBOpenHelper;
import cn.com.vellera.mine.utils.MsgDBUtils;
import cn.com.vellera.util.HttpUtil;

import com.androidquery.AQuery;
import com.xlist.view.XListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 * 
 */
public class MsgPushActivity extends BaseActivitys implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private Context mContext;
	private List<MsgPushEntity> list;
	private XListView mListView;
	private int page = 1;
	private int sum;
	private MsgPushAdapter adapter;
	private TextView nullDataLLayout;

	private SQLiteDatabase db;
	private String SDCardRoot;
	private MsgDBOpenHelper dbHelper;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.msgpush_main);
		// 把activity放到application中管理
		ParkApplication.addActivity(this);
		// aQuery and customDialog are created here because initView and notification_List use
		// them.
		aQuery = new AQuery(activity);
		customDialog = new CustomProgressDialog(context);
		list = new ArrayList<MsgPushEntity>();
		mContext = this;
	}

	/**
	 * The back image is bound to onClickEvent by method name through AQuery, so that method must
	 * keep its name.
	 */
	@Override
	public void initView() {
		((AQuery) aQuery.find(R.id.backImgView)).clicked(context,
				"onClickEvent");
		((AQuery) aQuery.find(R.id.titleText)).text("消息中心");

		nullDataLLayout = (TextView) findViewById(R.id.nullDataLLayout);
		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setPullLoadEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		// initDB must run before the first request, since the adapter built when page one arrives
		// needs dbHelper.
		initDB();
		notification_List();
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
		// When the shared isMsgDetail flag is raised, rows are redrawn so read markers update,
		// then the flag is lowered; this relies on adapter having been built by a first-page
		// message.
		if (ParkApplication.isMsgDetail) {
			adapter.notifyDataSetChanged();
			ParkApplication.isMsgDetail = false;
		}
		super.onResume();
	}

	private void notification_List() {
		if (!isNetConn()) {
			showToastNetError();
		} else {
			customDialog.show();
			new Thread(new MyThread()).start();
		}
	}

	@Override
	protected void onDestroy() {
		// Writing firstin false on leaving ends the adapter's first-run mode, in which only the
		// top row is marked unread; later visits read markers from the database.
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

	class MyThread implements Runnable {
		@Override
		public void run() {
			JSONObject json = new JSONObject();
			try {
				// Request body: type "1", the current page and ten per page; page is incremented
				// only after a non-empty page has been posted.
				json.put("type", "1");
				json.put("page", page);
				json.put("perpage", "10");

				// 向服务器发送数据
				String jsonStr = HttpUtil.post(json.toString(),
						"http://api.parking.example/member/noticelist.php");
				JSONObject mJsonObject = new JSONObject(jsonStr);
				Log.e("slx", "mJsonObject" + mJsonObject);
				// isRed is emptied before parsing; the adapter rebuilds it as rows are drawn.
				ParkApplication.isRed = "";
				customDialog.dismiss();
				if (mJsonObject.getString("msg").equals("success")) {
					JSONObject data = mJsonObject.getJSONObject("data");
					sum = data.getInt("count");
					if (sum != 0) {
						// 本页加在已有消息之后，由主线程换入列表
						List<MsgPushEntity> rows = new ArrayList<MsgPushEntity>(list);
						JSONArray arrayList = data.getJSONArray("list");
						if (arrayList.length() > 0) {
							for (int i = 0; i < arrayList.length(); i++) {
								JSONObject mObject = arrayList.getJSONObject(i);
								MsgPushEntity entity = new MsgPushEntity();
								entity.setId(mObject.getString("id"));
								entity.setTitle(mObject.getString("title"));
								entity.setTime(mObject.getString("time")); // 消息中心时间不用处理
								rows.add(entity);
							}
							// 发消息，刷新界面
							if (page == 1) {
								Log.e("slx", "mJsonObject1");
								handler.sendMessage(handler.obtainMessage(3,
										rows));
							} else {
								Log.e("slx", "mJsonObject2");
								handler.sendMessage(handler.obtainMessage(2,
										rows));
							}
							Log.e("slx", "page" + page);
							page++;
						} else {
							Log.e("slx", "mJsonObject3");
						}
					} else {
						handler.sendEmptyMessage(1);
					}
				} else {
					Log.e("slx", "mJsonObject5");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				customDialog.dismiss();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 空数据
			case 1:
				Log.e("slx", "1");
				mListView.setVisibility(View.GONE);
				nullDataLLayout.setVisibility(View.VISIBLE);
				break;
			// 更多数据
			case 2:
				Log.e("slx", "2");
				List<MsgPushEntity> mList = (List<MsgPushEntity>) msg.obj;
				// Only the part beyond the rows already shown is appended: a list of 10 and an
				// mList of 20 gives subList(10, 20).
				list.addAll(mList.subList(list.size(), mList.size()));
				// 刷新界面
				adapter.notifyDataSetChanged();
				// Load-more is switched off once the rows equal the server's count, e.g. count 20
				// after two full pages.
				if (mList.size() == sum) {
					// 没有更多数据
					mListView.setPullLoadEnable(false);
				}
				break;
			// 首次进入刷新界面
			case 3:
				Log.e("slx", "3");
				// The first page replaces list and gets a new adapter; fewer than ten rows means
				// there is no second page.
				list = (ArrayList<MsgPushEntity>) msg.obj;
				if (list.size() < 10) {
					// 没有更多数据
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}
				adapter = new MsgPushAdapter(list, context, dbHelper);
				mListView.setVisibility(View.VISIBLE);
				nullDataLLayout.setVisibility(View.GONE);
				mListView.setAdapter(adapter);
				break;
			}
		}
	};

	// 更新时间
	private void onLoad() {
		// This runs right after the request starts, so the spinners stop and the time is stamped
		// without waiting for the reply.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date data = new Date();
		SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mListView.setRefreshTime(myFmt1.format(data));
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh() {
		page = 1;
		// Clearing list and redrawing empties the screen before page one is fetched again; case 3
		// then swaps in the new list.
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		notification_List();
		onLoad();
	}

	/** 上拉加载更多 */
	@Override
	public void onLoadMore() {
		notification_List();
		onLoad();
	}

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

		// position is shifted by one to skip the list's header row.
		MsgPushEntity meg = list.get(position - 1);

		db = dbHelper.getWritableDatabase();
		// Keys take the form userId_messageId; storing "1" marks the row read, and removing the
		// key from isRed drops it from the unread set.
		String keyID = ParkApplication.userId + "_" + meg.getId();

		MsgDBUtils.update(keyID, "1", db);
		ParkApplication.isRed = ParkApplication.isRed.replace(keyID, "");

		Intent IntentDesc = new Intent(context, MsgPushDetailActivity.class);
		IntentDesc.putExtra("id", meg.getId());
		startActivity(IntentDesc);

	}

}
