/*
 * AQuery callback that, when a JSON reply arrives, tells the activity's news adapter to redraw. A
 * null reply, as from a failed request, leaves the list untouched.
 */
package cn.com.vellera.news;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/**
 * 路况资讯接口的回调：收到应答后刷新列表．应答中各条资讯的字段名随旧版本的这个类一起丢失，
 * 所以资讯不加入列表．
 */
public class NewsResponseCallback extends AjaxCallback<JSONObject> {
	private final NewsListActivity activity;

	public NewsResponseCallback(NewsListActivity activity, AQuery aq) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		if (json != null) {
			activity.newsAdapter.notifyDataSetChanged();
		}
	}
}
