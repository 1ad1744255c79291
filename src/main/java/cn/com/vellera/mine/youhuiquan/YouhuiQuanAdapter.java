/*
 * Lists parking coupons from server maps in youhuiquan_list_item_new rows. One view shows the
 * amount; another shows the validity period plus any minimum spend.
 */
package cn.com.vellera.mine.youhuiquan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.vellera.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 停车券列表：面额、有效期和使用门槛
 */
public class YouhuiQuanAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<HashMap<String, String>> list;

	public YouhuiQuanAdapter(Activity context, ArrayList<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated through the Activity's own inflater, which is why the adapter takes an
			// Activity rather than any Context.
			convertView = context.getLayoutInflater().inflate(R.layout.youhuiquan_list_item_new, null);
		}
		HashMap<String, String> map = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_youhuijine)).setText(map.get("type_money"));
		String date = "有效期：" + map.get("use_start_date") + " 至 " + map.get("use_end_date");
		String min = map.get("min_goods_amount");
		// The minimum-spend line is added only for a non-empty value above zero: "50" adds
		// "满50元可用", while "0" or "" adds nothing. A non-numeric value throws
		// NumberFormatException.
		if (min != null && min.length() > 0 && Double.parseDouble(min) > 0) {
			date += "\n满" + min + "元可用";
		}
		((TextView) convertView.findViewById(R.id.tv_date)).setText(date);
		return convertView;
	}
}
