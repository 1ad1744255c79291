/*
 * Shows a list of web activity pages that the user can refresh or load more of. onCreate wires the
 * list to an adapter over the static list, then fetches JSON with AQuery. The callback stores href
 * URLs in resultStr and src URLs in AppSettings.WebSrcUrlListDatas, then hands resultStr to
 * loadData. loadData waits 700 ms on a worker thread and posts to the static handler. The handler
 * replaces (what 0) or appends to (what 1) the shared list and notifies the adapter. State is
 * static, so the handler and callback act on the views of the most recently created activity.
 */
package cn.com.vellera.mine.active_area;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.com.vellera.main.WebViewEntity;
import cn.jpush.android.api.JPushInterface;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.obmelix.lib.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveAreaActivity extends BaseActivity implements MyAutoListView.OnRefreshListener, MyAutoListView.OnLoadListener{
	
	private ImageView backImgView;
	private TextView titleText;
	/**
	 * Set in initView and read by the static handler, so initView must run before any message is
	 * handled.
	 */
	private static MyAutoListView activeAreaLstv;
	private static ActiveAreaAdapter adapter;
	/**
	 * The same instance the adapter holds. The handler mutates it, then calls
	 * notifyDataSetChanged.
	 */
	private static List<String> list = new ArrayList<String>();
	private static Context context;

	public static List<WebViewEntity> webviewListDatas;
	
	/**
	 * Href URLs in the same order as AppSettings.WebSrcUrlListDatas holds src URLs. The adapter
	 * pairs the two lists by row position.
	 */
	public static List<String> resultStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.active_area_main);
		// Must be set before getActivityWebResource, which builds its AQuery from this context.
		context = ActiveAreaActivity.this;

		// initView comes first so that the adapter and list exist when results arrive.
		initView();
		initData();
	}

	public void initView() {
		backImgView = (ImageView) findViewById(R.id.backImgView);
		backImgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActiveAreaActivity.this.finish();
			}
		});
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("活动专区");
		
		activeAreaLstv = (MyAutoListView) findViewById(R.id.activeAreaLstv);
		adapter = new ActiveAreaAdapter(ActiveAreaActivity.this, list);
		activeAreaLstv.setAdapter(adapter);
		activeAreaLstv.setOnRefreshListener(this);
		activeAreaLstv.setOnLoadListener(this);
	}

	private void initData() {
		getActivityWebResource();
	}
	
    private static Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a non-null List<String>. The size() call below dereferences it for
            // every message.
            List<String> result = (List<String>)msg.obj;

            switch (msg.what) {

                case 0: // 刷新

                    activeAreaLstv.onRefreshComplete();
                    list.clear();
                    list.addAll(result);
                    break;

                case 1: // 加载更多

                    activeAreaLstv.onLoadComplete();
                    list.addAll(result);
                    break;

                default:
                    break;
            }
            // Reports the size of this batch only. Load-more always posts an empty list, so it
            // reports 0.
            activeAreaLstv.setResultSize(result.size());
            adapter.notifyDataSetChanged();
        };
    };

    /**
     * Delivers the result through the handler, so list changes happen on the handler's looper
     * thread rather than the worker thread. An interrupted sleep is only logged, and the message
     * is still sent.
     */
    private static void loadData(final int what, final List<String> resultStr){ 
        new Thread(){      
            @Override
            public void run() {
                    try {
                        Thread.sleep(700);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = what;
                    msg.obj = resultStr;
                    handler.sendMessage(msg);
            };
        }.start();
    };
	
    @Override
    protected void onResume() {
        super.onResume();
        // JPush resume and pause calls are paired with the activity lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

	@Override
	public void onRefresh() {
    	// Refresh reposts the current resultStr; load-more has no further entries to append.
    	loadData(0, resultStr != null ? resultStr : new ArrayList<String>());
	}
	@Override
	public void onLoad() {
		// An empty list means the append adds nothing and the result size is 0.
		loadData(1, new ArrayList<String>());
	}
	
	/**
	 * A null json (failed request) returns silently. Only ChkApi "2" with a nonzero count
	 * proceeds, and it replaces all three lists with new ones.
	 */
	protected static void getActivityWebResource() {
		String url = "http://parking.example/interface/member/ActivityNew2.php?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY";
		Map<String, Object> params = new HashMap<String, Object>();
		final AQuery aq = new AQuery(context);
		aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
	        @Override
	        public void callback(String url, JSONObject json, AjaxStatus status) {
	            try {
	            	if (json == null) {
	            		return;
	            	}
	            	Log.e("activeArea", "json---->"+ json.toString());
					if (json.getString("ChkApi").equals("2")) {
						int String_Activity_count = json.getInt("count");
						if (String_Activity_count != 0) {
							JSONArray mJsonArray = json.getJSONArray("info");
							webviewListDatas = new ArrayList<WebViewEntity>();
							resultStr = new ArrayList<String>();
							AppSettings.WebSrcUrlListDatas = new ArrayList<String>();
							// Iterates to count, not to the array length. If count exceeds the
							// entries in info, getJSONObject throws JSONException, which is
							// caught, and loadData is never reached.
							for (int i = 0; i < String_Activity_count; i++) {
								JSONObject weburlobject = mJsonArray.getJSONObject(i);
								WebViewEntity webview = new WebViewEntity();
								webview.setSrcUrl(weburlobject.getString("src"));
								webview.setHrefUrl(weburlobject.getString("href"));
								webviewListDatas.add(webview);
							}
							
							// Fills both lists at the same index. Example: count 2 gives resultStr
							// [href0, href1] and WebSrcUrlListDatas [src0, src1].
							for(int k = 0; k < webviewListDatas.size(); k++){
								resultStr.add(webviewListDatas.get(k).getHrefUrl());
								AppSettings.WebSrcUrlListDatas.add(webviewListDatas.get(k).getSrcUrl());
							}
							
							 // what 0, so the handler replaces the list rather than appending.
							 loadData(0, resultStr);

						}
					}
	            } catch (JSONException e) {
					e.printStackTrace();
				}
	        }
		});
	}
}
