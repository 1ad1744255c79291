/*
 * Adapter that feeds a list view with one row per map. Each row shows the "orderno", "money" and
 * "time" values and a paid or unpaid icon chosen from "ispay". getView reuses recycled rows
 * through a HolderView kept in the view tag, so the child views are looked up only once per row.
 * addNewsItem appends to the same list the adapter reads.
 */
package cn.com.vellera.mine.park_record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.vellera.R;

import java.util.HashMap;
import java.util.List;

public class ParkRecordAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List<HashMap<String, String>> list;

	public ParkRecordAdapter(Context context, List<HashMap<String, String>> list) {
		this.inflater = LayoutInflater.from(context);
		// The list is kept by reference, so the caller's later changes to it show up here.
		this.list = list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holderView = null;
		View view;
		// A recycled row already carries the HolderView set as its tag below.
		if (convertView != null) {
			view = convertView;
			holderView = (HolderView) view.getTag();
		} else {
			view = inflater.inflate(R.layout.park_record_item, null);
			holderView = new HolderView();
			holderView.dingdanhaoma_record = (TextView) view
					.findViewById(R.id.dingdanhaoma_record);
			holderView.money_num_record = (TextView) view
					.findViewById(R.id.money_num_record);
			holderView.time_record = (TextView) view
					.findViewById(R.id.time_record);
			holderView.ispay = (ImageView) view.findViewById(R.id.is_pay);
			view.setTag(holderView);
		}
		// Any other value, such as "0", gets the unpaid icon.
		String ispay = list.get(position).get("ispay");

		// "1" marks a paid record
		if (ispay.equals("1")) {
			holderView.ispay.setBackgroundResource(R.drawable.ispay_icon);
		} else {
			holderView.ispay.setBackgroundResource(R.drawable.nopay_icon);
		}
		holderView.dingdanhaoma_record.setText(list.get(position).get("orderno"));
		holderView.money_num_record.setText(list.get(position).get("money"));
		holderView.time_record.setText(list.get(position).get("time"));

		return view;
	}

	/**
	 * The list view does not redraw until notifyDataSetChanged is called after adding.
	 */
	public void addNewsItem(HashMap<String, String> map) {
		list.add(map);
	}

	/**
	 * Caches a row's four child views.
	 */
	private class HolderView {
		TextView dingdanhaoma_record;
		TextView money_num_record;
		TextView time_record;
		ImageView ispay;
	}
}
