/*
 * Shows consumption records in park_record_item rows. Each record is a map of strings, and seven
 * of its values are copied into seven text views. addNewsItem appends a record to the caller's own
 * list and redraws.
 */
package cn.com.vellera.mine.consume_pay.consume;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.vellera.R;

import java.util.HashMap;
import java.util.List;

/**
 * 消费记录列表：每行是 ConsumePayActivity 拼好的一个 map
 */
public class ConsumeRecordAdapter extends BaseAdapter {
	/**
	 * FROM and TO are parallel arrays: the value under FROM[i] goes into the view TO[i], so both
	 * must keep the same length and order. For example, "jine" at index 4 fills money_record.
	 */
	private static final String[] FROM = { "dingdanhao", "DDH", "xiadan", "time", "jine", "money", "type" };
	private static final int[] TO = { R.id.dingdanhao_record, R.id.dingdanhaoma_record, R.id.riqi_xiadan,
			R.id.riqi_record, R.id.money_record, R.id.money_num_record, R.id.fuwu_style };

	private LayoutInflater inflater;
	private List<HashMap<String, String>> list;

	public ConsumeRecordAdapter(Context context, List<HashMap<String, String>> list) {
		this.inflater = LayoutInflater.from(context);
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
			convertView = inflater.inflate(R.layout.park_record_item, null);
		}
		HashMap<String, String> map = list.get(position);
		for (int i = 0; i < FROM.length; i++) {
			((TextView) convertView.findViewById(TO[i])).setText(map.get(FROM[i]));
		}
		return convertView;
	}

	/** 追加一行并刷新列表 */
	public void addNewsItem(HashMap<String, String> item) {
		// This is the same list the constructor received, so the caller sees the new row as well.
		// notifyDataSetChanged makes the ListView redraw with the larger count.
		list.add(item);
		notifyDataSetChanged();
	}
}
