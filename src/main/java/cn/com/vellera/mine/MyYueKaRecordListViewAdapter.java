/*
 * Feeds a ListView with one row per map in the given list, showing the values stored under the
 * keys "parkname", "money", "time", "kssj" and "jssj". getView reuses recycled row views through a
 * HolderView tag, so findViewById runs only when a row is first inflated.
 */
package cn.com.vellera.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.vellera.R;

import java.util.HashMap;
import java.util.List;

public class MyYueKaRecordListViewAdapter extends BaseAdapter {
	/**
	 * Held by reference and not copied, so the caller's list and addNewsItem work on the same
	 * rows.
	 */
	private List<HashMap<String, String>>list=null;
	private LayoutInflater inflater = null;
	
	public MyYueKaRecordListViewAdapter(Context context,List<HashMap<String, String>> list){
		inflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView != null) {
			holderView = (HolderView) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.myyueka_list_item,
					null);
			holderView = new HolderView();
			holderView.park_name = (TextView) convertView
					.findViewById(R.id.park_name);
			holderView.money_num_record = (TextView) convertView
					.findViewById(R.id.money_num_record);
			holderView.time_record = (TextView) convertView.findViewById(R.id.time_record);
			holderView.kssj = (TextView) convertView.findViewById(R.id.kaishidate);
			holderView.jssj = (TextView) convertView.findViewById(R.id.jieshudate);
			convertView.setTag(holderView);
		}
		holderView.park_name.setText(list.get(position).get("parkname"));
		holderView.money_num_record.setText(list.get(position).get("money"));
		holderView.time_record.setText(list.get(position).get("time"));
		holderView.kssj.setText(list.get(position).get("kssj"));
		holderView.jssj.setText(list.get(position).get("jssj"));
		return convertView;
	}
	private class HolderView {
		TextView park_name,type,money_num_record,time_record,kssj,jssj;
	}
	/**
	 * Appends to the shared list but does not notify observers, so the list view shows the new row
	 * only after notifyDataSetChanged is called.
	 */
	public void addNewsItem(HashMap<String, String> item) {
		list.add(item);
	}
}
