/*
 * Shows traffic news in a ListView. onCreate calls loadNews, which starts an AQuery request with
 * appid and appkey parameters and returns the newsItems list at once. That list is still unchanged
 * by the request when it reaches the adapter. The request's callback is given this activity and
 * the AQuery instance. On destroy the list is cleared and released.
 */
package cn.com.vellera.news;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.com.vellera.application.ParkApplication;

import com.androidquery.AQuery;
import com.obmelix.lib.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import cn.com.vellera.R;

public class NewsListActivity extends BaseActivity {
	
	/**
	 * Raw list handed to NewsAdapter; the same object is returned by loadNews.
	 */
	ArrayList newsItems = new ArrayList();

	NewsAdapter newsAdapter ;
	
	private ListView newsList;

	/**
	 * AQuery's ajax is asynchronous, so this returns before any response arrives and the caller
	 * gets newsItems as it stands.
	 */
	private ArrayList loadNews() {
		AQuery http = new AQuery(this);
		
		Map params = new HashMap();
		params.put("appid", ParkApplication.appId);
		params.put("appkey", ParkApplication.appKey);

        // Prints only the parameter names, not their values.
        System.out.println("params<<<<"+params.keySet());
		// The query asks for page 1 with 100 items per page; no other page is requested anywhere
		// in this class.
		String url = ParkApplication.api_url + "upload/home/interface/message/TrafficNewsList.php"+"?page=1&perpage=100";
		
		http.ajax(url, params, JSONObject.class, new NewsResponseCallback(this, http));
		
		return newsItems;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The hardware-acceleration window flag exists only from Honeycomb on, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow()
                    .setFlags(
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
		
		setContentView(R.layout.news_list);
		
		ImageButton backButton= (ImageButton)findViewById(R.id.old_title_back);
		backButton.setOnClickListener(new BackClickListener(this));
		
		newsList = (ListView)this.findViewById(R.id.news_list_view);
		
		// Must run before the adapter is built, so the adapter is given the list object that
		// loadNews returned.
		newsItems = loadNews();

	    newsAdapter = new NewsAdapter(newsItems,this);
		
		newsList.setAdapter(newsAdapter);

		newsList.setOnItemClickListener(new ItemClickListener(this));
		newsList.setOnItemLongClickListener(new ItemLongClickListener(this));
		
		newsList.setOnLongClickListener(new ListLongClickListener(this));		
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are inflated, yet returning true still allows the menu to be shown.
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// From here on newsItems is null, so any later use in this instance must check for null.
		newsItems.clear();
		newsItems = null;
	}
	
	@Override
    public void onPause() {
         super.onPause();
    }

    @Override
    public void onResume() {
         super.onResume();
    }
	
}
